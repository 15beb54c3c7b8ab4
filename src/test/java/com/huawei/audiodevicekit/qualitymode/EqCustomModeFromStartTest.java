/*
 * Launches the app to its home screen, opens the sound quality page from the sound effect widget's
 * arrow and waits for its effect list. It then tells the EqCustomModeView that loading failed with
 * no effects, checks that the card is gone, and pauses and resumes the page through
 * Instrumentation. After the resume the card must show the effects again.
 */
package com.huawei.audiodevicekit.qualitymode;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * From the app's start: the sound quality page's sound effect card, hidden while the sound effects are reported
 * unavailable, shows them again once the page resumes and the headset reports them available.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class EqCustomModeFromStartTest {
    @AfterClass
    public static void stop() {
        // Stops the local servers once the class's tests are done.
        LocalServers.stop();
    }

    @Test
    public void cardHiddenWhileUnavailableShowsTheSoundEffectsAgainOnResume() throws Exception {
        Activity home = LaunchApp.openHome();
        Activity page = LaunchApp.openFrom(
            home.findViewById(R.id.widget_sound_effect_item).findViewById(R.id.arrow_layout));
        idleUntil(() -> LaunchApp.findText(page.getWindow().getDecorView(), "Bass boost") != null);
        EqCustomModeView card = page.findViewById(R.id.eq_custom_mode);
        // A failed load with an empty list is fed to the card directly, as if the effects were
        // reported unavailable.
        card.onEqModesLoaded(false, 1, new ArrayList<>());
        assertEquals(View.GONE, card.getVisibility());

        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Pause followed by resume is what makes the page ask again; the wait ends only when the
        // card itself, not just the page, shows Bass boost.
        host.callActivityOnPause(page);
        host.callActivityOnResume(page);
        idleUntil(() -> LaunchApp.findText(card, "Bass boost") != null);
    }
}
