package com.huawei.audiodevicekit.devicecenter;

import static org.junit.Assert.assertNull;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.devicecenter.SyncService;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;

import router.core.service.api.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The sync service other parts reach by its route, with the stand-in headset stored as an added device.
 */
public class SyncServiceTest extends DeviceCenterFixture {
    private StandInHeadset headset;

    @Before
    public void setUp() throws Exception {
        headset = StandInLink.connect();
        storeHeadset();
    }

    @After
    public void tearDown() {
        headset.stop();
    }

    @Test
    public void syncSettingsDisconnectsAndDeletesTheRecord() {
        SyncService sync = (SyncService) ServiceLocator.getService("/devicecenter/service/SyncRouterApi");
        AudioBluetoothApi api = AudioBluetoothApi.getInstance();
        sync.syncSettings(StandInHeadset.MAC, null);
        StandInLink.idleUntil(() -> DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC) == null);
        // the data channel is closed; the bond removal (a hidden API) is asked for last
        StandInLink.idleUntil(() -> api.getDeviceSppState(StandInHeadset.MAC) <= 0);
        assertNull(DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC));
    }
}
