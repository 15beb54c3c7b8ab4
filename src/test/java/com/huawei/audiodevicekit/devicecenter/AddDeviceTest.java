package com.huawei.audiodevicekit.devicecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.devicecenter.view.AudioAppAddDeviceActivity;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Add device, as the home screen's "add device" opens it: the scan lists the stand-in headset, a tap
 * connects it, reads its device info and stores it.
 */
public class AddDeviceTest extends DeviceCenterFixture {
    private StandInHeadset headset;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION);
        canScan();
        headset = StandInHeadset.pair().startLink();
        AudioBluetoothApi.getInstance().initBluetooth(app, null);
    }

    @After
    public void tearDown() {
        headset.stop();
    }

    @Test
    public void scanListsTheHeadsetAndATapAddsIt() {
        ActivityController<AudioAppAddDeviceActivity> controller =
            Robolectric.buildActivity(AudioAppAddDeviceActivity.class).setup();
        AudioAppAddDeviceActivity activity = controller.get();
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        ScanCallback callback = shadowOf(scanner).getScanCallbacks().iterator().next();
        callback.onScanResult(1, advert(StandInHeadset.MAC));

        // the headset is bonded already, so it shows in the list of paired devices
        RecyclerView paired = activity.findViewById(R.id.bonded_interconnected_scan_result);
        StandInLink.idleUntil(() -> paired.getAdapter().getItemCount() == 1);
        paired.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        paired.layout(0, 0, 1080, 1920);
        paired.getChildAt(0).findViewById(R.id.bt_device_conn).performClick();

        StandInLink.idleUntil(() -> DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC) != null);
        assertEquals("ZAA7", DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC).getProductId());
        // the device info read from the headset over MBB
        assertEquals(StandInHeadset.FIRMWARE,
            DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC).getDeviceSoftVersion());
        // then it hands over to the home screen (/genesisapp/activity/GenesisHomeActivity) and closes
        StandInLink.idleUntil(activity::isFinishing);
    }

    /**
     * The headset's BLE advert: service data under 0xFDEE with model id 000131 (product ZAA7, one of
     * the products this app supports; the add flow takes product and model from the advert).
     */
    private static ScanResult advert(String mac) {
        byte[] record = {
            0x0E, 0x16, (byte) 0xEE, (byte) 0xFD, 0x01, 0x01, 0x01, 0x03, 0x00, 0x01, 0x31, 0x04, 0x01, 0x02,
            (byte) 0xC5};
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac),
            ScanRecord.parseFromBytes(record), -50, 0L);
    }
}
