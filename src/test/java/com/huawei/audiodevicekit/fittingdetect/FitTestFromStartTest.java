package com.huawei.audiodevicekit.fittingdetect;

import static com.huawei.audiobluetooth.standin.StandInLink.idle;
import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.fittingdetect.view.MermaidFitLevelActivity;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;

/**
 * From the app's start: Device settings, Settings, the ear tip fit test: start it with both earbuds worn,
 * the test sound plays, the stand-in headset reports each ear (left sealed, right not), the result page shows it;
 * a second test whose exit the headset answers with result 0 ends without its sound again; Done leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FitTestFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void fitTestShowsEachEarAsTheHeadsetReportsIt() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        headset.set("fit.right", 1);
        // the headset's audio is routed over A2DP; the player knows the pack's one-second tone
        AudioManager audio = (AudioManager) home.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audio.setBluetoothA2dpOn(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        Activity settings = LaunchApp.openRow(LaunchApp.openDeviceSettings(home), "Settings");
        idleUntil(() -> LaunchApp.findText(settings.getWindow().getDecorView(),
            settings.getString(R.string.m1_fit_level_main)) != null);
        LaunchApp.tapText(settings, settings.getString(R.string.m1_fit_level_main));
        Activity fit = LaunchApp.nextScreen();
        assertTrue(fit instanceof MermaidFitLevelActivity);

        LaunchApp.tapText(fit, fit.getString(R.string.m1_fit_level_continue_btn));
        View start = fit.findViewById(R.id.btn_testing);
        idleUntil(start::isEnabled);
        start.performClick();
        View result = fit.findViewById(R.id.ll_fit_level_result);
        idleUntil(() -> result.getVisibility() == View.VISIBLE);
        TextView left = result.findViewById(R.id.tv_fit_level_left);
        TextView right = result.findViewById(R.id.tv_fit_level_right);
        idleUntil(() -> fit.getString(R.string.m1_fit_level_result_adjust_or_try_other_size_earplug)
            .equals(right.getText().toString()));
        assertEquals(fit.getString(R.string.m1_fit_level_result_good_short), left.getText().toString());
        // each result stands under its earbud's name, on a phone's screen
        LaunchApp.writePng(fit, "fit-test-result");
        LaunchApp.assertShown(LaunchApp.findText(result, fit.getString(R.string.m1_touch_settings_pressed_left_subtitle_new)),
            left, LaunchApp.findText(result, fit.getString(R.string.m1_touch_settings_pressed_right_subtitle_new)), right);

        // test again; the headset leaves the exit unanswered, then answers it with result 0: the test is over
        // and its sound does not start again
        LaunchApp.tapText(fit, fit.getString(R.string.re_detection));
        idleUntil(start::isEnabled);
        start.performClick();
        AudioPlayerManager player = AudioPlayerManager.getInstance(fit);
        idleUntil(player::isPlaying);
        headset.setSilent(true);
        idleUntil(() -> result.getVisibility() == View.VISIBLE
            && Collections.frequency(headset.getReceived(), "2B26") == 4);
        headset.push(0x2B, 0x26, new byte[] {2, 1, 0});
        idle(300);
        assertFalse(player.isPlaying());
        assertEquals(4, Collections.frequency(headset.getReceived(), "2B26"));

        LaunchApp.tapText(fit, fit.getString(R.string.factory_reset_done));
        assertTrue(fit.isFinishing());
    }
}
