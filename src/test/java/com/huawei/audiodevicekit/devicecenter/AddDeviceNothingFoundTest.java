package com.huawei.audiodevicekit.devicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.devicecenter.view.AudioAppAddDeviceActivity;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;

import router.core.service.api.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Add device when the scan ends without a headset: "no device found" and the help link show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddDeviceNothingFoundTest {
    @Test
    public void scanWithoutHeadsetShowsTheHelpLink() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        ServiceLocator.init(app, ProductInfo.ProductType.AUDIO_GENESIS.getAppId(), true, false, true);
        ProductInfo.getInstance().setProductType(ProductInfo.ProductType.AUDIO_GENESIS);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        StandInHeadset.pair();
        AudioBluetoothApi.getInstance().initBluetooth(app, null);

        AudioAppAddDeviceActivity activity = Robolectric.buildActivity(AudioAppAddDeviceActivity.class).setup().get();
        BaseTextView help = activity.findViewById(R.id.not_found_device_help);
        assertEquals(View.GONE, help.getVisibility());
        // no advert arrives before the scan's timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        BaseTextView status = activity.findViewById(R.id.scan_status);
        assertEquals(activity.getString(R.string.hwmusic_device_not_found), status.getText().toString());
        assertEquals(View.VISIBLE, help.getVisibility());
        assertTrue(help.getText().toString().contains(activity.getString(R.string.not_found_device_help)));
    }
}
