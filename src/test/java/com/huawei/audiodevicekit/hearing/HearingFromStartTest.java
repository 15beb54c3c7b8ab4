package com.huawei.audiodevicekit.hearing;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.hearing.basesettings.HearingBaseSettingsActivity;
import com.huawei.audiodevicekit.hearing.basesettings.HearingBaseSettingsPresenter;
import com.huawei.audiodevicekit.hearing.customsettings.HearingCustomSettingsActivity;
import com.huawei.audiodevicekit.hearing.effectaudition.view.EffectAuditionActivity;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

/**
 * From the app's start, a first use of hearing enhancement: the ZAA7 settings page's hearing card
 * shows the headset's state (hearing service), the hearing page's master switch leads to the custom test
 * (no test on record yet): permissions, the quiet-room check, the tones of each ear and frequency, the result
 * graph with the sample sound standard and enhanced, apply (the parameters go to the headset in chunks); the
 * page again: the switch and scenes as the headset holds them, the scene bits, the last scene off turns
 * enhancement off, the switch on again, then "my effect" plays the sound without and with the effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HearingFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void firstUseRunsTheCustomTestAppliesItAndThenOffersTheScenesAndMyEffect() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        // the host plays any sound for two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        home.findViewById(com.huawei.audiogenesis.R.id.widget_settings_item)
            .findViewById(com.huawei.audiogenesis.R.id.arrow_layout).performClick();
        Activity settings = LaunchApp.nextScreen();
        View settingsRoot = settings.getWindow().getDecorView();
        // the card asks the hearing service, which asks the earbuds (no system hearing service on this phone)
        idleUntil(() -> cardShows(settingsRoot, "Hearing enhancement", "Off"));

        LaunchApp.tapText(settings, "Hearing enhancement");
        Activity hearing = LaunchApp.nextScreen();
        assertEquals(HearingBaseSettingsActivity.class, hearing.getClass());
        // its title bar: the back button with its word and the page's name
        LaunchApp.writePng(hearing, "hearing-settings");
        LaunchApp.assertShown(hearing.findViewById(R.id.iv_back), hearing.findViewById(R.id.tv_back_title));
        assertNotNull(LaunchApp.findText(hearing.getWindow().getDecorView(),
            hearing.getString(R.string.hearing_experience_optimization)));
        // no scene stored in the headset: the page sets all scenes on (it shows call and media: ZAA7 has no
        // conversation scene)
        idleUntil(() -> headset.get("hearing.environment") == bits(true, true, true));
        MultiUsageTextView hearingSwitch = hearing.findViewById(R.id.mlt_switch);
        assertFalse(hearingSwitch.getCheckedState());

        // no test on record: the switch opens the custom test
        hearingSwitch.getSwitchViewHotZone().performClick();
        Activity test = LaunchApp.nextScreen();
        assertEquals(HearingCustomSettingsActivity.class, test.getClass());
        View testRoot = test.getWindow().getDecorView();
        assertNotNull(LaunchApp.findText(testRoot, "Test your hearing"));

        // Start asks for the microphone, then storage; the user allows both and starts again, then continues
        // once the room is measured quiet; the tones: left ear first, from 500 Hz
        assertEquals(Set.of(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            HearingSteps.startTest(test));
        assertNotNull(LaunchApp.findText(testRoot, "Left ear: can you hear the tone?"));
        assertNotNull(LaunchApp.findText(testRoot, "500 Hz"));
        Set<String> shown = HearingSteps.answerEachTone(test, "I can hear it");
        assertTrue(shown.toString(), shown.containsAll(Set.of("Right ear: can you hear the tone?",
            "1000 Hz", "2000 Hz", "4000 Hz", "The test is complete.")));

        // the parameters computed from the answers go to the headset, then the result page shows the curve
        idleUntil(() -> test.findViewById(R.id.bt_finish_with_apply) != null);
        assertEquals(6504, headset.getHearingParameters().length);
        assertTrue(test.findViewById(R.id.gl_appraise_line).isShown());
        // the sample sound: standard turns the headset's enhancement off, enhanced on
        ((MultiUsageTextView) test.findViewById(R.id.hearing_mlt_play_standard)).getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("hearing.aid") == 0);
        ((MultiUsageTextView) test.findViewById(R.id.hearing_mlt_play_custom)).getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("hearing.aid") == 1);

        LaunchApp.tapText(test, "Apply and finish");
        assertTrue(test.isFinishing());
        // the test page's result reaches the hearing page: the switch is on
        shadowOf(hearing).receiveResult(test.getIntent(), shadowOf(test).getResultCode(),
            shadowOf(test).getResultIntent());
        idleUntil(hearingSwitch::getCheckedState);
        assertEquals(View.VISIBLE, hearing.findViewById(R.id.ll_hearing_switch).getVisibility());

        // the page again: switch and scenes as the headset holds them, the scenes now offered
        hearing.findViewById(R.id.iv_back).performClick();
        assertTrue(hearing.isFinishing());
        LaunchApp.tapText(settings, "Hearing enhancement");
        Activity again = LaunchApp.nextScreen();
        MultiUsageTextView onSwitch = again.findViewById(R.id.mlt_switch);
        MultiUsageTextView call = again.findViewById(R.id.mlt_call_enhance);
        MultiUsageTextView read = again.findViewById(R.id.mlt_read_enhance);
        idleUntil(() -> onSwitch.getCheckedState() && call.getCheckedState() && read.getCheckedState());
        assertEquals(1, headset.get("hearing.aid"));

        // call off: the headset keeps the media scene only
        call.getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("hearing.environment") == bits(false, false, true));
        // media is the last scene on: the page asks whether to turn enhancement off, and does
        read.getSwitchViewHotZone().performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(LaunchApp.findText(ask.getWindow().getDecorView(), "Turn off hearing enhancement?"));
        LaunchApp.findText(ask.getWindow().getDecorView(), "CONTINUE").performClick();
        idleUntil(() -> headset.get("hearing.aid") == 0 && headset.get("hearing.environment") == 0);
        assertFalse(onSwitch.getCheckedState());

        // a test is on record now: the switch turns enhancement on without a new test, with the test's
        // parameters sent again
        byte[] applied = headset.getHearingParameters();
        onSwitch.getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("hearing.aid") == 1);
        // the page holds enhancement as on, as the headset took it
        assertTrue(ReflectionHelpers.<HearingBaseSettingsPresenter>getField(again, "presenter").isHearingSwitchOn());

        // my effect at once, while the parameters still go out: the curve of the test, the sound without the
        // effect, then with it
        LaunchApp.tapText(again, "My effect");
        Activity effect = LaunchApp.nextScreen();
        assertEquals(EffectAuditionActivity.class, effect.getClass());
        assertTrue(effect.findViewById(R.id.gl_appraise_line).isShown());
        ((MultiUsageTextView) effect.findViewById(R.id.hearing_mlt_play_standard)).getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("hearing.aid") == 0);
        ((MultiUsageTextView) effect.findViewById(R.id.hearing_mlt_play_custom)).getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("hearing.aid") == 1 && headset.getHearingParameters() != applied);
        assertArrayEquals(applied, headset.getHearingParameters());
        // its title bar: the page's name, and back closes the page
        LaunchApp.writePng(effect, "hearing-my-effect");
        assertNotNull(LaunchApp.findText(effect.getWindow().getDecorView(), "My effect"));
        LaunchApp.shown(effect.findViewById(R.id.tv_back_title));
        LaunchApp.shown(effect.findViewById(R.id.iv_back)).performClick();
        assertTrue(effect.isFinishing());
    }

    /**
     * The card with this title (its row: the title's block and the state beside it) shows this state.
     */
    private static boolean cardShows(View root, String title, String state) {
        View text = LaunchApp.findText(root, title);
        return text != null && LaunchApp.findText((View) text.getParent().getParent(), state) != null;
    }

    private static int bits(boolean enhance, boolean speech, boolean ambient) {
        return ByteUtils.booleanArrayToByte(new boolean[] {enhance, speech, ambient}) & 0xFF;
    }
}
