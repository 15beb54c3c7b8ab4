/*
 * Grants location, enables scanning, pairs the headset, then opens the add-device page without
 * ever feeding it a scan result. The help view starts gone. After the main looper has run through
 * 15 seconds of scheduled time, the status must read the not-found string and the help view must
 * be visible and contain its help text.
 */
package com.huawei.audiodevicekit.devicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.devicecenter.view.AudioAppAddDeviceActivity;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Add device when the scan ends without a headset: "no device found" and the help link show.
 */
public class AddDeviceNothingFoundTest extends DeviceCenterFixture {
    @Test
    public void scanWithoutHeadsetShowsTheHelpLink() {
        // Permission, LE support and location are all set up first, so the scan itself is what
        // runs and ends, not a permission or Bluetooth prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        canScan();
        StandInHeadset.pair();
        AudioBluetoothApi.getInstance().initBluetooth(app, null);

        AudioAppAddDeviceActivity activity = Robolectric.buildActivity(AudioAppAddDeviceActivity.class).setup().get();
        BaseTextView help = activity.findViewById(R.id.not_found_device_help);
        assertEquals(View.GONE, help.getVisibility());
        // no advert arrives before the scan's timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        // Read only after idleFor has moved the main looper's clock 15 seconds forward, which runs
        // every delayed task posted within that span.
        BaseTextView status = activity.findViewById(R.id.scan_status);
        assertEquals(activity.getString(R.string.hwmusic_device_not_found), status.getText().toString());
        assertEquals(View.VISIBLE, help.getVisibility());
        assertTrue(help.getText().toString().contains(activity.getString(R.string.not_found_device_help)));
    }
}
