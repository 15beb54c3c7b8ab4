/*
 * Walks from the home screen through the account page to the app settings page, then checks that
 * the experience plan switch mirrors the stored "isJoinExperienceProgram" preference and that one
 * tap stores the opposite value.
 */
package com.huawei.audiodevicekit.devicesettings.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CompoundButton;

import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the home screen's account entry to the app settings, where the experience plan is joined or left. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsFromStartTest {
    /**
     * Runs once after every test in the class, stopping the local servers that the app's start
     * relies on.
     */
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void experiencePlanSwitchIsStored() throws Exception {
        Activity home = LaunchApp.openHome();
        home.findViewById(R.id.device_image).performClick();
        Activity account = LaunchApp.nextScreen();
        account.findViewById(R.id.mltv_settings).performClick();
        Activity settings = LaunchApp.nextScreen();
        // Guards the navigation: if the settings entry led elsewhere, the switch lookup below
        // would run on the wrong page.
        assertEquals(AudioAppSettingActivity.class, settings.getClass());
        StandInLink.idle(20);

        // Read before the tap; an unset flag counts as false, so a fresh store expects an
        // unchecked switch.
        boolean joined = SpUtils.getInstance().getBoolean("isJoinExperienceProgram", false);
        CompoundButton experience = settings.findViewById(R.id.hwswitch);
        assertEquals(joined, experience.isChecked());
        experience.performClick();
        // The stored value can change after the click returns, so this waits for the flip, e.g.
        // joined false waits until the store holds true.
        StandInLink.idleUntil(() -> SpUtils.getInstance().getBoolean("isJoinExperienceProgram", false) == !joined);
        assertEquals(!joined, SpUtils.getInstance().getBoolean("isJoinExperienceProgram", false));
    }
}
