package com.huawei.audiodevicekit.devicesettings.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CompoundButton;

import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** From the home screen's account entry to the app settings, where the experience plan is joined or left. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void experiencePlanSwitchIsStored() throws Exception {
        Activity home = LaunchApp.openHome();
        home.findViewById(R.id.device_image).performClick();
        Activity account = nextScreen();
        idle(60);
        account.findViewById(R.id.mltv_settings).performClick();
        Activity settings = nextScreen();
        assertEquals(AudioAppSettingActivity.class, settings.getClass());
        idle(20);

        boolean joined = SpUtils.getInstance().getBoolean("isJoinExperienceProgram", false);
        CompoundButton experience = settings.findViewById(R.id.hwswitch);
        assertEquals(joined, experience.isChecked());
        experience.performClick();
        idle(20);
        assertEquals(!joined, SpUtils.getInstance().getBoolean("isJoinExperienceProgram", false));
    }

    /** Pages opened by route start from ARouter's pool thread: waits for the start, then shows the page. */
    private static Activity nextScreen() throws InterruptedException {
        for (int i = 0; i < 300 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            idle(1);
        }
        return LaunchApp.nextScreen();
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
