package com.huawei.audiodevicekit.gestureguidance;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static com.huawei.audiodevicekit.gestureguidance.GuideSteps.current;
import static com.huawei.audiodevicekit.gestureguidance.GuideSteps.waitForStep;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.gestureguidance.view.HeroPracticeFragment;
import com.huawei.audiodevicekit.gestureguidance.view.HoneyGestureGuidanceActivity;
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

/**
 * From the app's start with the stand-in headset as a FreeBuds 5 (ZAAB): its touch page shows
 * the gesture guide link (config_zaab.json allows the guide, the product pack holds the guide's music);
 * the guide opens on the wear check, which passes with both earbuds worn, and its practice starts at
 * the first step (press once to pause); the presses on the earbuds, which reach the app as media
 * buttons, and the slides and long holds the headset reports move it through every step to the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureGuideFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void touchPageOpensTheGuideWhoseGesturesLeadToTheResult() throws Exception {
        Activity page = GuideSteps.openTouchPage(ProductBasics.HONEY);

        LaunchApp.shown(page.findViewById(R.id.tv_how_to_hold)).performClick();
        Activity guide = LaunchApp.nextScreen();
        assertTrue(guide instanceof HoneyGestureGuidanceActivity);
        // both sides light up once the headset has answered that both earbuds are worn (dimmed until then)
        idleUntil(() -> LaunchApp.findText(guide.getWindow().getDecorView(), "Start practicing") != null);
        GuideSteps.startPractice(guide);
        String pause = guide.getString(R.string.hero_press_once_to_pause);
        idleUntil(() -> current(guide) instanceof HeroPracticeFragment && pause.equals(GuideSteps.title(guide)));

        StandInHeadset headset = StandInHeadset.current();
        GuideSteps.pressAndSlide(guide, headset);
        waitForStep(guide, R.string.hero_long_press_open_close_title);
        headset.notifyNoiseMode(1);
        waitForStep(guide, R.string.hero_long_press_close_title);
        headset.notifyNoiseMode(0);
        idleUntil(() -> current(guide) instanceof GuidanceResultFragment);
        LaunchApp.assertShown(LaunchApp.findText(guide.getWindow().getDecorView(), "Got it"));
        LaunchApp.writePng(guide, "guide-result");
    }
}
