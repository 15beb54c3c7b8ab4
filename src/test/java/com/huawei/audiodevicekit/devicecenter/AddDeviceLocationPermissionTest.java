/*
 * Sets up a phone that can scan and a paired headset but grants no location permission, then
 * builds the add-device page. It checks that no LE scan callback was registered, that the tips
 * show the location-permission reason, that a dialog is showing, and that only fine location was
 * requested. It then grants the permission and feeds the result back by hand. After that the
 * dialog must be closed and a scan callback present.
 */
package com.huawei.audiodevicekit.devicecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.pm.PackageManager;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.devicecenter.view.AudioAppAddDeviceActivity;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Add device without the location permission: no scan, the reason is shown and the permission asked for;
 * once granted, the scan starts.
 */
public class AddDeviceLocationPermissionTest extends DeviceCenterFixture {
    @Test
    public void missingPermissionIsExplainedAndRequestedBeforeScanning() {
        // canScan turns on Bluetooth LE and the GPS provider, so the missing permission is the
        // only thing left unmet.
        canScan();
        StandInHeadset.pair();
        AudioBluetoothApi.getInstance().initBluetooth(app, null);

        AudioAppAddDeviceActivity activity = Robolectric.buildActivity(AudioAppAddDeviceActivity.class).setup().get();
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // An empty callback set on the scanner's shadow means no scan was started.
        assertTrue(shadowOf(scanner).getScanCallbacks().isEmpty());
        BaseTextView tips = activity.findViewById(R.id.scan_tips);
        assertTrue(tips.getText().toString().contains(activity.getString(R.string.device_location_permission)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        // Granting on the shadow alone does not call the page back. onRequestPermissionsResult is
        // therefore called directly, with the request's own code and permissions, so the page
        // handles it as the system's answer to that request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            new int[] {PackageManager.PERMISSION_GRANTED});
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(scanner).getScanCallbacks().isEmpty());
    }
}
