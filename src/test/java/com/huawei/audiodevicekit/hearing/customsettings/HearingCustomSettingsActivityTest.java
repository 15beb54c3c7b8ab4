package com.huawei.audiodevicekit.hearing.customsettings;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The custom hearing test with the stand-in headset worn: start, the quiet-room check, the tones per ear and
 * frequency up to the end of the test, whose parameters then go to the headset, and apply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HearingCustomSettingsActivityTest {
    private StandInHeadset headset;

    @After
    public void disconnect() {
        StandInLink.disconnect(headset);
    }

    @Test
    public void toneTestRunsThroughBothEarsAndSendsTheParametersToTheHeadset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        headset = StandInLink.connectApp();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the finish page plays its sample sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity test = StandInLink.open(HearingCustomSettingsActivity.class, new Intent());

        test.findViewById(R.id.bt_start).performClick();
        // continue goes on once the room is measured quiet and both earbuds report worn; before that it shows a
        // toast, so it is pressed again each second until the first tone comes: left ear, 500 Hz
        int[] ticks = {0};
        idleUntil(() -> {
            View next = test.findViewById(R.id.bt_continue);
            if (next != null && next.isEnabled() && ticks[0]++ % 100 == 0) {
                next.performClick();
            }
            return test.findViewById(R.id.bt_can_listen) != null;
        });
        assertNotNull(LaunchApp.findText(test.getWindow().getDecorView(), "Left ear: can you hear the tone?"));
        assertNotNull(LaunchApp.findText(test.getWindow().getDecorView(), "500 Hz"));

        // the tones play once the earbuds have reported worn to the test page; the user hears each one
        HearingCustomAppraisePresenter tones = ReflectionHelpers.getField(((FragmentActivity) test)
            .getSupportFragmentManager().getFragments().stream()
            .filter(HearingCustomAppraiseFragment.class::isInstance).findFirst().get(), "presenter");
        idleUntil(tones::isTesting);
        View canListen = test.findViewById(R.id.bt_can_listen);
        for (int i = 0; i < 100 && canListen.getVisibility() == View.VISIBLE; i++) {
            canListen.performClick();
        }
        assertNotNull(LaunchApp.findText(test.getWindow().getDecorView(), "The test is complete."));
        // the hearing parameters computed from the answers go to the headset, which takes them all; then
        // the finish page offers to apply them, and apply turns the headset's hearing enhancement on
        idleUntil(() -> test.findViewById(R.id.bt_finish_with_apply) != null);
        assertEquals(6504, headset.getHearingParameters().length);
        test.findViewById(R.id.bt_finish_with_apply).performClick();
        idleUntil(() -> headset.get("hearing.aid") == 1);
        assertTrue(test.isFinishing());
        assertEquals(1, shadowOf(test).getResultIntent().getIntExtra("HEARING_MODEL", -1));
    }
}
