/*
 * Takes saved headsets through the device list's whole life in audio_device_kit.db. Two rows are
 * inserted, counted and looked up; one is renamed and given a software version; then rows are
 * removed, first by the cloud-device delete and then by MAC. A helper builds each row with the
 * same fixed serial number, so the rows differ only in MAC, name, device id and creation time.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The list of known headsets in audio_device_kit.db, through the manager the app calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbDeviceMessageDaoManagerTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        FreshDatabase.open();
    }

    private static DeviceMessage headset(String mac, String name, String devId, long createTime) {
        DeviceMessage message = new DeviceMessage();
        message.setDeviceMac(mac);
        message.setDeviceName(name);
        message.setDevId(devId);
        message.setSn("SN0001");
        message.setCreateTime(createTime);
        return message;
    }

    @Test
    public void headsetIsSavedRenamedUpdatedAndDeleted() {
        // The first headset has no device id and the later creation time; the second has a device
        // id and the earlier time.
        DbDeviceMessageDaoManager.insertDeviceMessage(headset(MAC, "Buds", null, 2000L));
        DbDeviceMessageDaoManager.insertDeviceMessage(headset("AA:BB:CC:DD:EE:02", "Cloud", "dev-2", 1000L));

        assertEquals(2, DbDeviceMessageDaoManager.queryAllDeviceCount());
        assertEquals("Buds", DbDeviceMessageDaoManager.queryDevice(MAC).getDeviceName());
        // MAC was inserted first yet counts as last inserted, so the answer follows creation time,
        // 2000 against 1000, not the order of the inserts.
        assertEquals(MAC, DbDeviceMessageDaoManager.getLastInsertDeviceMac());

        DbDeviceMessageDaoManager.updateDeviceName(MAC, "My buds");
        DbDeviceMessageDaoManager.updateDeviceSoftVersion(MAC, "1.0.0.128");
        // clearData runs before the read, so the asserted name and version must come from the
        // stored row.
        DbDeviceMessageDaoManager.clearData();
        DeviceMessage stored = DbDeviceMessageDaoManager.queryDevice(MAC);
        assertEquals("My buds", stored.getDeviceName());
        assertEquals("1.0.0.128", stored.getDeviceSoftVersion());

        // Only the row with a device id is checked gone here; the count after deleteDevice covers
        // the remaining row.
        DbDeviceMessageDaoManager.deleteCloudDevices();
        assertNull(DbDeviceMessageDaoManager.queryDevice("AA:BB:CC:DD:EE:02"));
        DbDeviceMessageDaoManager.deleteDevice(MAC);
        assertEquals(0, DbDeviceMessageDaoManager.queryAllDevice().size());
    }
}
