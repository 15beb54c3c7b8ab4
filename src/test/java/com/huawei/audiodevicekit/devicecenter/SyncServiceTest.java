package com.huawei.audiodevicekit.devicecenter;

import static org.junit.Assert.assertNull;

import android.app.Application;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.devicecenter.SyncService;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;

import router.core.service.api.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The sync service other parts reach by its route, with the stand-in headset stored as an added device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncServiceTest {
    private StandInHeadset headset;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        ServiceLocator.init(app, ProductInfo.ProductType.AUDIO_GENESIS.getAppId(), true, false, true);
        ProductInfo.getInstance().setProductType(ProductInfo.ProductType.AUDIO_GENESIS);
        headset = StandInLink.connect();
        DeviceMessage stored = new DeviceMessage();
        stored.setDeviceMac(StandInHeadset.MAC);
        stored.setProductId("ZAA7");
        stored.setModelId("000131");
        stored.setDeviceName(StandInHeadset.NAME);
        DbDeviceMessageDaoManager.insertDeviceMessage(stored);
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
