/*
 * Walks from launch through device settings and settings to the smart pass-through page. It then
 * flips the switch and picks revert times, checking each change both on screen and by reading the
 * headset over its link. The page is reached through the help_noise_control title and must turn
 * out to be SmartPassThroughActivity. Each step waits with idleUntil for the shown text or switch
 * state, then calls the private read helper, which formats the headset's answer as switch/time.
 * The screen qualifiers fix the size and density for the run.
 */
package com.huawei.audiodevicekit.smartpassthrough;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.SmartPassThrough;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.smartpassthrough.view.SmartPassThroughActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * From the app's start: Device settings, Settings, Smart pass-through: the page shows the
 * headset's switch and revert time; switched on, with 15 and then 10 minutes chosen, the headset holds
 * them (read back from it); switched off, the time row is disabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class PassThroughFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void switchAndRevertTimeAreSetOnTheHeadset() throws Exception {
        Activity home = LaunchApp.openHome();
        Activity settings = LaunchApp.openRow(LaunchApp.openDeviceSettings(home), "Settings");
        String title = settings.getString(R.string.help_noise_control);
        LaunchApp.scrollTo(settings.findViewById(R.id.recycle_setting), title);
        LaunchApp.tapText(settings, title);
        Activity page = LaunchApp.nextScreen();
        assertTrue(page instanceof SmartPassThroughActivity);

        MultiUsageTextView state = page.findViewById(R.id.passThrough_state);
        MultiUsageTextView time = page.findViewById(R.id.passThrough_time);
        // Starting state: the shown time is 5 minutes, the switch is off and the time row is
        // disabled.
        idleUntil(() -> "5 minutes".equals(String.valueOf(time.getInfoTextView().getText())));
        assertFalse(state.getCheckedState());
        assertFalse(time.isEnabled());

        // Turning the switch on enables the time row; read() then gives switch 1 with the time
        // still at 5.
        state.getSwitchViewHotZone().performClick();
        idleUntil(state::getCheckedState);
        assertTrue(time.isEnabled());
        assertEquals("1/5", read());

        time.performClick();
        // Going by the waits that follow each tap, dialog row 0 is the 15 minute choice and row 1
        // is the 10 minute choice.
        LaunchApp.dialogRow(0).performClick();
        idleUntil(() -> "15 minutes".equals(String.valueOf(time.getInfoTextView().getText())));
        assertEquals("1/15", read());
        // the row takes one tap in half a second
        StandInLink.idle(60);
        time.performClick();
        LaunchApp.dialogRow(1).performClick();
        idleUntil(() -> "10 minutes".equals(String.valueOf(time.getInfoTextView().getText())));
        assertEquals("1/10", read());

        // Switching off keeps the chosen time on the headset: it reads 0/10, not 0/5, while the
        // row becomes disabled.
        state.getSwitchViewHotZone().performClick();
        idleUntil(() -> !state.getCheckedState());
        assertFalse(time.isEnabled());
        assertEquals("0/10", read());
    }

    /** The headset's pass-through switch and revert time, as the app reads them over its link. */
    private static String read() {
        // Stays null until a listener method runs; a failure is stored as text so the equality
        // check shows the code.
        AtomicReference<String> value = new AtomicReference<>();
        MbbCmdApi.getDefault().getSmartPassThrough(StandInHeadset.MAC, new IRspListener<SmartPassThrough>() {
            @Override
            public void onSuccess(SmartPassThrough result) {
                // Gives switch/time, for example 1/15 once the switch is on and 15 minutes has
                // been chosen.
                value.set(result.getResult() + "/" + result.getTime());
            }

            @Override
            public void onFailed(int errorCode) {
                value.set("failed " + errorCode);
            }
        });
        // Runs the looper until the answer arrives, so the caller gets the headset's answer and
        // not null.
        idleUntil(() -> value.get() != null);
        return value.get();
    }

}
