package com.huawei.audiodevicekit.devicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * From the app's start: the user adds the stand-in headset from the home menu: the scan lists it among the
 * paired devices, a tap connects it, reads its device info and stores it, and the home screen shows again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceFromStartTest {
    private final List<String> started = new ArrayList<>();

    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void headsetIsAddedFromTheHomeMenu() throws Exception {
        Activity home = LaunchApp.openHome();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInHeadset.MAC);
        long stored = DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC).getUpdateTime();

        home.findViewById(com.huawei.audiogenesis.R.id.menu_button).performClick();
        Activity add = LaunchApp.nextScreen();
        // the user turns location on and allows it, as the page's dialog asks
        ShadowActivity.PermissionsRequest asked = LaunchApp.allowLocation(add);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // the radar's rings (126 dp around its centre) fit in its view
        View radar = add.findViewById(R.id.scan_radar);
        LaunchApp.writePng(add, "add-device-scanning");
        LaunchApp.assertShown(radar);
        assertEquals(Math.round(252 * add.getResources().getDisplayMetrics().density), radar.getHeight());
        ScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
            .getScanCallbacks().iterator().next();
        scan.onScanResult(1, advert(device));
        // paired already, so it is listed among the paired devices; the scan ends with Search again beside Add manually
        RecyclerView paired = add.findViewById(R.id.bonded_interconnected_scan_result);
        StandInLink.idleUntil(() -> paired.getAdapter().getItemCount() == 1 && add.findViewById(R.id.bt_scann_again).isShown());
        LaunchApp.writePng(add, "add-device-scanned");
        View connect = paired.getChildAt(0).findViewById(R.id.bt_device_conn);
        LaunchApp.assertShown(add.findViewById(R.id.bt_scann_again), add.findViewById(R.id.bt_manually_add), connect);
        connect.performClick();
        // connected, its device info read and stored anew, then back to the home screen (singleTask: the one open)
        StandInLink.idleUntil(add::isFinishing);
        StandInLink.idleUntil(() -> started(home.getClass()));
        assertTrue(DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC).getUpdateTime() > stored);
        assertEquals(StandInHeadset.FIRMWARE,
            DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC).getDeviceSoftVersion());
    }

    /** Whether the app has started this Activity so far. */
    private boolean started(Class<?> cls) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
            if (next.getComponent() != null) {
                started.add(next.getComponent().getClassName());
            }
        }
        return started.contains(cls.getName());
    }

    /** The headset's BLE advert: service data under 0xFDEE with its model id 000131 (ZAA7). */
    public static ScanResult advert(BluetoothDevice device) {
        byte[] record = {
            0x0E, 0x16, (byte) 0xEE, (byte) 0xFD, 0x01, 0x01, 0x01, 0x03, 0x00, 0x01, 0x31, 0x04, 0x01, 0x02,
            (byte) 0xC5};
        return new ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0L);
    }
}
