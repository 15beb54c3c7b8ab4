package com.huawei.audiodevicekit.dualconnect;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInHeadset;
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
 * From the app's start: Device settings shows dual connection, and its paired devices page lists the phones
 * the headset keeps and connects one tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DualConnectFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void deviceSettingsListsAndConnectsPairedPhones() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        Activity settings = LaunchApp.openDeviceSettings(home);
        View root = settings.getWindow().getDecorView();
        idleUntil(() -> LaunchApp.findText(root, "Dual connection") != null);
        assertEquals(1, headset.get("dual.connect"));

        LaunchApp.tapText(settings, "Paired devices");
        Activity paired = LaunchApp.nextScreen();
        assertNotNull("Paired devices opens no page", paired);
        View list = paired.findViewById(R.id.recycler_pdl_devices);
        idleUntil(() -> headset.getPairedPhones().stream().allMatch(phone -> LaunchApp.findText(list, phone) != null));
        for (String phone : headset.getPairedPhones()) {
            assertNotNull(phone + " not listed", LaunchApp.findText(list, phone));
        }
        // on a phone: each row's settings button beside the phone's name carries its word
        LaunchApp.writePng(paired, "paired-devices");
        LaunchApp.assertShown(LaunchApp.findInRowOf(list, "Tablet", R.id.list_item_right_icon));

        // tapping a paired phone that is not connected connects it (the page asks first while the headset's
        // dual-connect answer has not come yet) and its row says so
        assertEquals(0, headset.getPhoneConnState("Tablet"));
        LaunchApp.tapText(paired, "Tablet");
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask != null && ask.isShowing() && LaunchApp.findText(ask.getWindow().getDecorView(), "Connect") != null) {
            LaunchApp.findText(ask.getWindow().getDecorView(), "Connect").performClick();
        }
        idleUntil(() -> headset.getPhoneConnState("Tablet") == 1 && rowSays(list, "Tablet", "Connected"));
        assertEquals(1, headset.getPhoneConnState("Tablet"));
        assertTrue("the row does not say connected", rowSays(list, "Tablet", "Connected"));
    }

    private static boolean rowSays(View list, String phone, String state) {
        View name = LaunchApp.findText(list, phone);
        return name != null && LaunchApp.findText((View) name.getParent(), state) != null;
    }
}
