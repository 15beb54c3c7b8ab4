package com.huawei.audiodevicekit.devicesettings.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.devicesettings.R;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import router.core.service.api.ServiceLocator;

/** The app settings page and the device information page, opened by their routes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceSettingsPagesTest {
    @Before
    public void init() {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        ServiceLocator.init(RuntimeEnvironment.getApplication(), "appId", true, false, true);
    }

    /**
     * Returns the started intent rather than an activity: each test builds the page itself, and
     * can add extras first, since only one extra goes through the route.
     */
    private static Intent route(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation(RuntimeEnvironment.getApplication());
        // ARouter runs its interceptors off the main thread, then starts the page on it
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda store the intent, and the short-circuit on
        // started[0] keeps the first intent found instead of taking the next one on a later poll.
        StandInLink.idleUntil(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication())
            .getNextStartedActivity()) != null);
        // Confirms the extra survived routing, e.g. "mac" still holds StandInHeadset.MAC.
        assertEquals(value, started[0].getStringExtra(key));
        return started[0];
    }

    @Test
    public void deviceSettingsLeadToDeviceInfoAndVersionInfo() throws Exception {
        // The finally block disconnects the headset even when an assertion fails.
        StandInHeadset headset = StandInLink.connect();
        try {
            Intent intent = route("/devicesettings/activity/DeviceSettingsActivity", "mac", StandInHeadset.MAC)
                .putExtra("deviceName", StandInHeadset.NAME);
            ActivityController<DeviceSettingsActivity> settings =
                Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup();
            MultiUsageTextView name = settings.get().findViewById(R.id.device_name);
            assertEquals(StandInHeadset.NAME, name.getInfoTextView().getText().toString());

            settings.get().findViewById(R.id.device_info).performClick();
            // Robolectric records the started intent but does not open the page, so each next page
            // is built by hand from the recorded intent.
            Intent infoIntent = shadowOf(settings.get()).getNextStartedActivity();
            // The info page gets the address under "device_mac", not the "mac" key the route used.
            assertEquals(StandInHeadset.MAC, infoIntent.getStringExtra("device_mac"));
            ActivityController<DeviceInfoActivity> info =
                Robolectric.buildActivity(DeviceInfoActivity.class, infoIntent).setup();
            MultiUsageTextView sn = info.get().findViewById(R.id.sn);
            // The serial number reaches the page from the headset later, hence the wait instead of
            // an assertion.
            StandInLink.idleUntil(() -> StandInHeadset.SERIAL.contentEquals(sn.getInfoTextView().getText()));

            info.get().findViewById(R.id.version_info).performClick();
            Intent versionIntent = shadowOf(info.get()).getNextStartedActivity();
            ActivityController<VersionInfoActivity> version =
                Robolectric.buildActivity(VersionInfoActivity.class, versionIntent).setup();
            MultiUsageTextView firmware = version.get().findViewById(R.id.firmware_version);
            assertEquals(StandInHeadset.FIRMWARE, firmware.getInfoTextView().getText().toString());
        } finally {
            StandInLink.disconnect(headset);
        }
    }

    @Test
    public void clearingLocalDataAsksFirstThenEmptiesThePreferences() {
        // Set true first so that clearing has a value to remove.
        SpUtils.getInstance().putBoolean("isJoinExperienceProgram", true);
        Intent intent = route("/devicesettings/activity/DeviceSettingsActivity", "mac", StandInHeadset.MAC);
        ActivityController<DeviceSettingsActivity> settings =
            Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup();

        settings.get().findViewById(R.id.clear_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Still true while the dialog shows: nothing is cleared before the positive button.
        assertTrue(SpUtils.getInstance().getBoolean("isJoinExperienceProgram", false));
        dialog.findViewById(R.id.dialog_title_message_positive_button).performClick();
        // Runs the main looper's queued work so the clearing finishes before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SpUtils.getInstance().getBoolean("isJoinExperienceProgram", false));
    }

    @Test
    public void renameIsRefusedUntilTheStatementIsAgreed() {
        Intent intent = route("/devicesettings/activity/DeviceSettingsActivity", "mac", StandInHeadset.MAC)
            .putExtra("deviceName", StandInHeadset.NAME);
        ActivityController<DeviceSettingsActivity> settings =
            Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup();
        MultiUsageTextView name = settings.get().findViewById(R.id.device_name);
        name.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.common_ui_name_edittext);
        // The dialog starts with the name passed in the deviceName extra.
        assertEquals(StandInHeadset.NAME, edit.getText().toString());

        edit.setText("My buds");
        dialog.findViewById(R.id.common_ui_name_ok_btn).performClick();
        // Drains the main looper so the failure toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal shows as the modify_fail toast, and the row below keeps the old name.
        assertEquals(settings.get().getString(R.string.modify_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(StandInHeadset.NAME, name.getInfoTextView().getText().toString());
    }
}
