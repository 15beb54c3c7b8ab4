package com.huawei.audiodevicekit.devicesettings.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * From the app's start: Device settings, Settings, pair a new device: the headset says it can pair one
 * more, the page asks, OK puts the headset into pairing mode and the page says it is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void pairNewDevicePutsTheHeadsetIntoPairingMode() throws Exception {
        Activity home = LaunchApp.openHome();
        Activity settings = LaunchApp.openRow(LaunchApp.openDeviceSettings(home), "Settings");
        assertTrue(settings instanceof AudioSettingActivity);
        String pair = settings.getString(R.string.fiji_pair_device_start);
        // the row is the list's last: the user scrolls down to it
        idleUntil(() -> {
            RecyclerView list = LaunchApp.findView(settings.getWindow().getDecorView(), RecyclerView.class);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return LaunchApp.findText(settings.getWindow().getDecorView(), pair) != null;
        });

        // the page asks the headset whether it can pair one more device as it connects; until the answer
        // comes a tap only says to update the earphones
        idleUntil(() -> StandInHeadset.current().getReceived().contains("2B8F"));
        Dialog before = ShadowDialog.getLatestDialog();
        idleUntil(() -> {
            if (ShadowDialog.getLatestDialog() == before) {
                LaunchApp.tapText(settings, pair);
            }
            return ShadowDialog.getLatestDialog() != before;
        });
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(LaunchApp.findText(ask.getWindow().getDecorView(),
            settings.getString(R.string.fiji_pair_device_question)));
        button(ask, settings.getString(R.string.button_ok)).performClick();

        idleUntil(() -> ShadowDialog.getLatestDialog() != ask);
        assertEquals(1, StandInHeadset.current().get("pairing.mode"));
        Dialog ready = ShadowDialog.getLatestDialog();
        assertNotNull(LaunchApp.findText(ready.getWindow().getDecorView(),
            settings.getString(R.string.fiji_pair_device_success)));
        // its button closes it
        button(ready, settings.getString(R.string.accessory_update_state_success)).performClick();
        idleUntil(() -> !ready.isShowing());
    }

    private static View button(Dialog dialog, String text) {
        View button = LaunchApp.findText(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            button = LaunchApp.findText(dialog.getWindow().getDecorView(), text.toUpperCase(Locale.ROOT));
        }
        assertNotNull("no button " + text, button);
        return button;
    }
}
