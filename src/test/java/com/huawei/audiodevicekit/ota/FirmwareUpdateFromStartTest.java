package com.huawei.audiodevicekit.ota;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * From the app's start: the home screen offers the newer firmware; Device settings checks the local OTA server, finds the newer firmware, and the
 * upgrade page shows its change log, downloads it and hands it to the headset, which then runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirmwareUpdateFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void deviceSettingsUpdatesTheHeadsetsFirmware() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        // the home screen offers the server's newer firmware
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(LaunchApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
            "New version 1.9.0.300 is available for HUAWEI FreeBuds Pro 2 (183 B)."));
        // the phone is on Wi-Fi (on mobile data the download asks first)
        ConnectivityManager network = home.getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity settings = LaunchApp.openDeviceSettings(home);
        Activity check = LaunchApp.openRow(settings, "Check for updates");
        TextView newVersion = check.findViewById(R.id.tv_new_version);
        idleUntil(() -> newVersion.getText().length() > 0);
        assertEquals(StandInHeadset.FIRMWARE, ((TextView) check.findViewById(R.id.tv_current_version)).getText()
            .toString());
        assertEquals("1.9.0.300", newVersion.getText().toString());

        // a newer version opens the upgrade page
        Activity upgrade = LaunchApp.nextScreen();
        assertNotNull("no change log", LaunchApp.findText(upgrade.getWindow().getDecorView(), "Firmware 1.9.0.300"));
        upgrade.findViewById(R.id.btn_download_and_install).performClick();
        // once the headset has answered the upgrade's terms, the tip names the battery level it needs
        TextView tip = upgrade.findViewById(R.id.tv_ota_tips);
        idleUntil(() -> tip.isShown() && tip.getText().toString().startsWith("Keep the device charged"));
        LaunchApp.writePng(upgrade, "firmware-update");
        idleUntil(() -> "1.9.0.300".equals(headset.getFirmware()));
        assertEquals("1.9.0.300", headset.getFirmware());
        assertTrue(LocalServers.start().requests("/ota/2001/full/firmware_1.9.0.300.zip") > 0);
    }
}
