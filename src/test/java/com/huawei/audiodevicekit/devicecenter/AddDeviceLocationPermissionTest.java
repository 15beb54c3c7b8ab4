package com.huawei.audiodevicekit.devicecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Add device without the location permission: no scan, the reason is shown and the permission asked for;
 * once granted, the scan starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddDeviceLocationPermissionTest {
    @Test
    public void missingPermissionIsExplainedAndRequestedBeforeScanning() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        ServiceLocator.init(app, ProductInfo.ProductType.AUDIO_GENESIS.getAppId(), true, false, true);
        ProductInfo.getInstance().setProductType(ProductInfo.ProductType.AUDIO_GENESIS);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        StandInHeadset.pair();
        AudioBluetoothApi.getInstance().initBluetooth(app, null);

        AudioAppAddDeviceActivity activity = Robolectric.buildActivity(AudioAppAddDeviceActivity.class).setup().get();
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        assertTrue(shadowOf(scanner).getScanCallbacks().isEmpty());
        BaseTextView tips = activity.findViewById(R.id.scan_tips);
        assertTrue(tips.getText().toString().contains(activity.getString(R.string.device_location_permission)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            new int[] {PackageManager.PERMISSION_GRANTED});
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(scanner).getScanCallbacks().isEmpty());
    }
}
