package com.huawei.audiodevicekit.gestureguidance;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static com.huawei.audiodevicekit.gestureguidance.GuideSteps.current;
import static com.huawei.audiodevicekit.gestureguidance.GuideSteps.waitForStep;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.gestureguidance.view.OrangeGuidanceActivity;
import com.huawei.audiodevicekit.gestureguidance.view.OrangePracticeFragment;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceResultFragment;
import com.huawei.audiodevicekit.touchsettings.orangetouchsettings.OrangeTouchSettingSlideFragment;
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
 * From the app's start with the stand-in headset as a FreeBuds 5i (ZAA9): the Orange touch page
 * shows the gesture guide link (config_zaa9.json allows the guide, the product pack holds the guide's
 * music); with no function chosen for a slide on its slide tab, the guide opens on the wear check; while
 * the practice runs the headset's double click is play/pause and its slide the volume on both ears; the
 * close button asks whether to leave, and going on keeps the first step; the presses, slides and long
 * holds lead to the result page, which gives back the double click and slide the headset had.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrangeGestureGuideFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void touchPageOpensTheGuideWhosePracticeSetsAndRestoresTheGestures() throws Exception {
        Activity page = GuideSteps.openTouchPage(ProductBasics.ORANGE);
        StandInHeadset headset = StandInHeadset.current();
        // the slide tab: no function on a slide
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        View slideTab = ((FragmentActivity) page).getSupportFragmentManager().getFragments().stream()
            .filter(f -> f instanceof OrangeTouchSettingSlideFragment).findFirst().get().getView();
        LaunchApp.shown(slideTab.findViewById(R.id.tv_orange_optional_tips)).performClick();
        LaunchApp.dialogRow(1).performClick();
        idleUntil(() -> headset.get("gesture.slide.left") == 255 && headset.get("gesture.slide.right") == 255);

        LaunchApp.shown(slideTab.findViewById(R.id.tv_how_to_hold)).performClick();
        Activity guide = LaunchApp.nextScreen();
        assertTrue(guide instanceof OrangeGuidanceActivity);
        // the wear page shows the earbuds it dims
        GuideSteps.startPractice(guide, R.id.left_ear, R.id.right_ear);
        String pause = guide.getString(R.string.hero_press_once_to_pause);
        // the practice's slides change the volume
        idleUntil(() -> current(guide) instanceof OrangePracticeFragment && pause.equals(GuideSteps.title(guide))
            && headset.get("gesture.double.right") == 1 && headset.get("gesture.slide.left") == 0
            && headset.get("gesture.slide.right") == 0);

        // the close button asks first; going on leaves the practice where it was
        LaunchApp.shown(guide.findViewById(R.id.iv_close)).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        idleUntil(() -> exit.isShowing() && LaunchApp.findText(exit.getWindow().getDecorView(),
            guide.getString(R.string.mermaid_exit_practice_or_not)) != null);
        LaunchApp.findText(exit.getWindow().getDecorView(), guide.getString(R.string.m1_fit_level_continue_btn))
            .performClick();
        idleUntil(() -> !exit.isShowing());

        GuideSteps.pressAndSlide(guide, headset);
        waitForStep(guide, R.string.mermaid_long_press_to_switch);
        headset.notifyNoiseMode(1);
        waitForStep(guide, R.string.orange_long_press_exchange_again_title);
        headset.notifyNoiseMode(2);
        idleUntil(() -> current(guide) instanceof GuidanceResultFragment
            && headset.get("gesture.double.right") == 2 && headset.get("gesture.double.left") == 1
            && headset.get("gesture.slide.left") == 255 && headset.get("gesture.slide.right") == 255);
    }
}
