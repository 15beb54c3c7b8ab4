package com.huawei.audiodevicekit.devicecenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * From the app's start: Bluetooth is turned off while the add-device page scans; the page keeps asking for it
 * when the scan ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceBluetoothOffFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void bluetoothTurnedOffDuringTheScanKeepsItsHint() throws Exception {
        Activity home = LaunchApp.openHome();
        Activity add = LaunchApp.openFrom(home.findViewById(com.huawei.audiogenesis.R.id.menu_button));
        LaunchApp.allowLocation(add);

        // Bluetooth goes off while the scan runs: the page asks for it, and the scan's end does not cover that
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        StandInLink.idle(20);
        TextView tips = add.findViewById(R.id.scan_tips);
        assertTrue(tips.getText().toString().contains(add.getString(R.string.device_bluetooth_service)));
        assertFalse(add.findViewById(R.id.bt_scann_again).isShown());
    }
}
