package com.huawei.audiodevicekit.gestureguidance;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static com.huawei.audiodevicekit.gestureguidance.GuideSteps.current;

import android.app.Activity;
import android.app.Dialog;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.gestureguidance.view.HeroPracticeFragment;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceResultFragment;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the app's start with the stand-in headset as a FreeBuds 5 (ZAAB): the earbuds leave the
 * phone's range during the gesture guide's practice; once the link stays down the guide says so, and
 * leaving there ends the practice on the result page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideDisconnectFromStartTest {
    @AfterClass
    public static void stop() {
        // Runs once, after every test in the class has finished.
        LocalServers.stop();
    }

    @Test
    public void earbudsOutOfRangeEndThePractice() throws Exception {
        Activity page = GuideSteps.openTouchPage(ProductBasics.HONEY);
        // The link is checked as shown before the guide is opened from it.
        Activity guide = LaunchApp.openFrom(LaunchApp.shown(page.findViewById(R.id.tv_how_to_hold)));
        GuideSteps.startPractice(guide);
        idleUntil(() -> current(guide) instanceof HeroPracticeFragment);

        // Range is dropped only once the practice fragment is current, so the disconnect happens
        // during practice.
        StandInHeadset.current().setInRange(false);
        String text = guide.getString(R.string.mermaid_earbuds_disconnected);
        // All three checks are needed: an earlier dialog, or one that is no longer showing, does
        // not match.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            && LaunchApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        // Read after the wait, so this is the dialog that held the disconnected text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        LaunchApp.tapText(dialog.getWindow().getDecorView(), guide.getString(R.string.mermaid_exit));
        // The wait ends when the result fragment fills the guide's fragment container.
        idleUntil(() -> current(guide) instanceof GuidanceResultFragment);
    }
}
