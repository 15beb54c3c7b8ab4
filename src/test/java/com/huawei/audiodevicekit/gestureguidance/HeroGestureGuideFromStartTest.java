package com.huawei.audiodevicekit.gestureguidance;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static com.huawei.audiodevicekit.gestureguidance.GuideSteps.current;
import static com.huawei.audiodevicekit.gestureguidance.GuideSteps.waitForStep;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.gestureguidance.view.HeroGestureGuidanceActivity;
import com.huawei.audiodevicekit.gestureguidance.view.HeroPracticeFragment;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceResultFragment;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceTakeOutFragment;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the app's start with the stand-in headset as a FreeBuds 4E (ZAA4): the Hero touch page
 * shows the gesture guide link (config_zaa4.json allows the guide, the product pack holds the take-out
 * video); the guide opens on the take-out step, whose title shows on a phone-sized screen, then the
 * wear check; while the practice runs the headset's double click is play/pause and its long hold the
 * noise control of both ears, and the presses, slides and long holds lead to the result page, which
 * gives back the functions it had.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeroGestureGuideFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void touchPageOpensTheGuideWhosePracticeSetsAndRestoresTheGestures() throws Exception {
        Activity page = GuideSteps.openTouchPage(ProductBasics.HEROE);

        LaunchApp.shown(page.findViewById(R.id.tv_how_to_hold)).performClick();
        Activity guide = LaunchApp.nextScreen();
        assertTrue(guide instanceof HeroGestureGuidanceActivity);
        idleUntil(() -> current(guide) instanceof GuidanceTakeOutFragment
            && guide.findViewById(R.id.tv_title).isLaidOut());
        LaunchApp.assertShown(guide.findViewById(R.id.tv_title), guide.findViewById(R.id.tv_content));
        LaunchApp.writePng(guide, "guide-take-out");
        LaunchApp.shown(guide.findViewById(R.id.btn_token_done)).performClick();
        // the wear page shows the earbuds it dims
        GuideSteps.startPractice(guide, R.id.left_ear, R.id.right_ear);
        String pause = guide.getString(R.string.hero_press_once_to_pause);
        StandInHeadset headset = StandInHeadset.current();
        idleUntil(() -> current(guide) instanceof HeroPracticeFragment && pause.equals(GuideSteps.title(guide))
            && headset.get("gesture.double.right") == 1 && headset.get("gesture.long.left") == 3
            && headset.get("gesture.long.right") == 3);

        GuideSteps.pressAndSlide(guide, headset);
        waitForStep(guide, R.string.hero_long_press_open_close_title);
        headset.notifyNoiseMode(1);
        waitForStep(guide, R.string.hero_long_press_close_title);
        headset.notifyNoiseMode(0);
        idleUntil(() -> current(guide) instanceof GuidanceResultFragment
            && headset.get("gesture.double.right") == 2 && headset.get("gesture.double.left") == 1
            && headset.get("gesture.long.left") == 1 && headset.get("gesture.long.right") == 1);
    }
}
