package com.huawei.audiodevicekit.devicecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

/**
 * Test fixture for the device centre's pages and services: before each test, the app's context, services and
 * product type as MyApplication sets them up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class DeviceCenterFixture {
    protected Application app;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        ServiceLocator.init(app, ProductInfo.ProductType.AUDIO_GENESIS.getAppId(), true, false, true);
        ProductInfo.getInstance().setProductType(ProductInfo.ProductType.AUDIO_GENESIS);
    }

    /**
     * The phone can scan for headsets: it has Bluetooth LE and its location is on.
     */
    protected void canScan() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The stand-in headset stored as an added device.
     */
    protected static void storeHeadset() {
        DeviceMessage stored = new DeviceMessage();
        stored.setDeviceMac(StandInHeadset.MAC);
        stored.setProductId("ZAA7");
        stored.setModelId(StandInHeadset.MODEL_ID);
        stored.setDeviceName(StandInHeadset.NAME);
        DbDeviceMessageDaoManager.insertDeviceMessage(stored);
    }
}
