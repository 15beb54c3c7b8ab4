package com.huawei.audiodevicekit.detailsettings.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.huawei.audiobluetooth.standin.StandInHeadset;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** From the home screen's "Device settings" entry to the headset's settings page and its entries. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void deviceSettingsEntryOpensTheHeadsetSettingsWhoseEntriesWork() throws Exception {
        Activity home = LaunchApp.openHome();
        home.findViewById(R.id.widget_settings_item).findViewById(R.id.arrow_layout).performClick();
        idle(50);
        Activity page = nextScreen();
        assertEquals(DetailSettingsActivity.class, page.getClass());
        idle(50);
        View root = page.getWindow().getDecorView();
        assertNotNull(LaunchApp.findText(root, "Device settings"));
        assertNotNull(LaunchApp.findText(root, StandInHeadset.NAME));

        // device information: the headset's serial number under its label
        LaunchApp.tapText(page, "Device information");
        Activity info = nextScreen();
        assertEquals(AudioAppDeviceInfoActivity.class, info.getClass());
        idle(50);
        assertNotNull(LaunchApp.findText(info.getWindow().getDecorView(), "Serial number"));

        // more settings: the rows of the product's setting list; wear detection switched on the headset
        idle(60);
        LaunchApp.tapText(page, "Settings");
        Activity more = nextScreen();
        assertEquals(AudioSettingActivity.class, more.getClass());
        idle(50);
        View wear = LaunchApp.findText(more.getWindow().getDecorView(), "Wear detection");
        while (!(wear instanceof MultiUsageTextView)) {
            wear = (View) wear.getParent();
        }
        int before = StandInHeadset.current().get("wear.detection");
        wear.findViewById(R.id.multi_usage_hot_zone).performClick();
        for (int i = 0; i < 300 && StandInHeadset.current().get("wear.detection") == before; i++) {
            idle(1);
        }
        assertEquals(1 - before, StandInHeadset.current().get("wear.detection"));

        // the touch settings card starts the product's gesture page
        idle(60);
        LaunchApp.tapText(page, "Touch settings");
        waitForStart();
        Intent touch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NemoTouchSettingsActivity.class.getName(), touch.getComponent().getClassName());

        // rename: the new name shows on the card and is stored for the headset
        idle(60);
        LaunchApp.tapText(page, "Device name");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog.getWindow().getDecorView();
        findEditText(dialogRoot).setText("My buds");
        LaunchApp.findText(dialogRoot, "OK").performClick();
        idle(20);
        assertNotNull(LaunchApp.findText(root, "My buds"));
        assertEquals("My buds", DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC).getDeviceName());
    }

    /** Pages opened by route start from ARouter's pool thread: waits for the start, then shows the page. */
    private static Activity nextScreen() throws InterruptedException {
        waitForStart();
        return LaunchApp.nextScreen();
    }

    private static void waitForStart() throws InterruptedException {
        for (int i = 0; i < 300 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            idle(1);
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
