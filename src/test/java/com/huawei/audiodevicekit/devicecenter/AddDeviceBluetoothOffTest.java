/*
 * Disables the default adapter's shadow and then builds the add-device page. The test checks that
 * the scan tips name the Bluetooth service and that a dialog is showing. It then clicks the
 * dialog's allow text and checks that the adapter reports itself enabled. The fixture's @Before
 * has already set up the app context, services and product type.
 */
package com.huawei.audiodevicekit.devicecenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.devicecenter.view.AudioAppAddDeviceActivity;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Add device with Bluetooth off: the page says so and asks to turn it on; "Allow" turns it on.
 */
public class AddDeviceBluetoothOffTest extends DeviceCenterFixture {
    @Test
    public void bluetoothOffAsksToTurnItOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        // The adapter is disabled first, so the Bluetooth API is initialised while it is off.
        AudioBluetoothApi.getInstance().initBluetooth(app, null);

        AudioAppAddDeviceActivity activity = Robolectric.buildActivity(AudioAppAddDeviceActivity.class).setup().get();
        BaseTextView tips = activity.findViewById(R.id.scan_tips);
        assertTrue(tips.getText().toString().contains(activity.getString(R.string.device_bluetooth_service)));
        // getLatestDialog returns the most recently shown dialog, which here is the one the page
        // opened during setup().
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // findText locates the allow button in the dialog's window by its visible string, and the
        // click goes to that view.
        LaunchApp.findText(dialog.getWindow().getDecorView(), activity.getString(R.string.request_allow_text)).performClick();
        assertTrue(adapter.isEnabled());
    }
}
