package com.huawei.audiogenesis.api;

import static org.junit.Assert.assertEquals;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The app's device and consent hub, as MyApplication sets it up at start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageApiTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    @Test
    public void chosenDeviceIsRememberedByItsStoredRow() throws Exception {
        DeviceMessage headset = new DeviceMessage();
        headset.setDeviceMac(MAC);
        headset.setDeviceName("Buds");
        DbDeviceMessageDaoManager.insertDeviceMessage(headset);

        DeviceManageApi.getInstance().setCurrentDeviceMac(MAC);
        DeviceManageApi.getInstance().getWorkingThread().submit(() -> { }).get(5, TimeUnit.SECONDS);

        assertEquals(MAC, DeviceManageApi.getInstance().getCurrentDeviceMacFromSp());
    }
}
