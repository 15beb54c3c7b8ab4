/*
 * Walks the app from its home screen into the headset's settings page with LaunchApp, using a
 * fixed phone screen size and native graphics so the views lay out and can be written as PNG
 * files. Each step waits with idleUntil for the text it needs before asserting. The steps check
 * the firmware card's red mark, the device information page, and wear detection toggled on the
 * headset from the settings list. They then check the touch settings launch and a rename stored in
 * the device database. Later steps tap entries on the same page object, and the headset state read
 * through StandInHeadset.current() carries from one step to the next.
 */
package com.huawei.audiodevicekit.detailsettings.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.detailsettings.view.baseview.AudioCardView;
import com.huawei.audiodevicekit.devicesettings.view.AudioAppDeviceInfoActivity;
import com.huawei.audiodevicekit.devicesettings.view.AudioSettingActivity;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.NemoTouchSettingsActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** From the home screen's "Device settings" entry to the headset's settings page and its entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceSettingsFromStartTest {
    /**
     * Runs once after all the class's tests, not after each one.
     */
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void deviceSettingsEntryOpensTheHeadsetSettingsWhoseEntriesWork() throws Exception {
        Activity home = LaunchApp.openHome();
        Activity page = LaunchApp.openDeviceSettings(home);
        assertEquals(DetailSettingsActivity.class, page.getClass());
        View root = page.getWindow().getDecorView();
        // The title and the headset's name are polled for because they can appear after the
        // activity is shown.
        idleUntil(() -> LaunchApp.findText(root, "Device settings") != null && LaunchApp.findText(root, StandInHeadset.NAME) != null);
        assertNotNull(LaunchApp.findText(root, "Device settings"));
        assertNotNull(LaunchApp.findText(root, StandInHeadset.NAME));

        // the firmware card is marked red: the update server has a newer version than the headset runs
        View firmware = LaunchApp.findText(root, "Check for updates");
        // Climbs the parents from the label until it reaches the AudioCardView that holds it,
        // whose own views are then searched.
        while (!(firmware instanceof AudioCardView)) {
            firmware = (View) firmware.getParent();
        }
        View redMark = firmware.findViewById(R.id.multi_usage_info);
        // The mark is polled for, since it becomes visible only after the page has shown.
        idleUntil(() -> redMark.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, redMark.getVisibility());
        // the card opens a page: one arrow shows at its end
        assertNotEquals(firmware.findViewById(R.id.multi_usage_arrow).isShown(),
            firmware.findViewById(R.id.multi_usage_right_image).isShown());
        // Saves the rendered page under target, next to the dialog image written below.
        LaunchApp.writePng(root, new File("target/device-settings.png"));

        // device information: the headset's serial number under its label
        LaunchApp.tapText(page, "Device information");
        Activity info = LaunchApp.nextScreen();
        assertEquals(AudioAppDeviceInfoActivity.class, info.getClass());
        idleUntil(() -> LaunchApp.findText(info.getWindow().getDecorView(), "Serial number") != null);
        assertNotNull(LaunchApp.findText(info.getWindow().getDecorView(), "Serial number"));

        // more settings: the rows of the product's setting list; wear detection switched on the headset
        LaunchApp.tapText(page, "Settings");
        Activity more = LaunchApp.nextScreen();
        assertEquals(AudioSettingActivity.class, more.getClass());
        idleUntil(() -> LaunchApp.findText(more.getWindow().getDecorView(), "Wear detection") != null);
        View wear = LaunchApp.findText(more.getWindow().getDecorView(), "Wear detection");
        // Climbs to the MultiUsageTextView row that holds the label, because the hot zone to click
        // is inside that row.
        while (!(wear instanceof MultiUsageTextView)) {
            wear = (View) wear.getParent();
        }
        // The value is read before the click so the change can be detected; the switch flips
        // between 0 and 1, hence the check against 1 - before.
        int before = StandInHeadset.current().get("wear.detection");
        wear.findViewById(R.id.multi_usage_hot_zone).performClick();
        idleUntil(() -> StandInHeadset.current().get("wear.detection") != before);
        assertEquals(1 - before, StandInHeadset.current().get("wear.detection"));

        // the touch settings card starts the product's gesture page
        LaunchApp.tapText(page, "Touch settings");
        // Touch settings is checked as a started intent rather than a shown activity: the test
        // polls the application's started-activity queue and compares the component's class name.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent touch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NemoTouchSettingsActivity.class.getName(), touch.getComponent().getClassName());

        // rename: the new name shows on the card and is stored for the headset
        LaunchApp.tapText(page, "Device name");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog.getWindow().getDecorView();
        // its title keeps off the dialog's edge
        int[] titleAt = new int[2];
        // getLocationInWindow fills x then y, so an x above 0 means the title does not sit on the
        // dialog's left edge.
        LaunchApp.findText(dialogRoot, "Device name").getLocationInWindow(titleAt);
        assertTrue(titleAt[0] > 0);
        LaunchApp.writePng(dialogRoot, new File("target/rename-dialog.png"));
        LaunchApp.findView(dialogRoot, EditText.class).setText("My buds");
        LaunchApp.findText(dialogRoot, "OK").performClick();
        // Both the card text and the stored name are polled for, since the page and the database
        // are updated separately.
        idleUntil(() -> LaunchApp.findText(root, "My buds") != null
            && "My buds".equals(DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC).getDeviceName()));
        assertNotNull(LaunchApp.findText(root, "My buds"));
        assertEquals("My buds", DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC).getDeviceName());
    }
}
