package com.huawei.audiodevicekit.bigdata;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import com.huawei.hianalytics.process.HiAnalyticsInstance;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * From the app's start on a phone in China (analytics are off in the oversea version): agreeing at first run
 * joins the experience plan, and the time the user stays on the headset's settings page is recorded for
 * the analytics SDK when the user leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AnalyticsFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void stayOnTheSettingsPageIsRecordedOnLeaving() throws Exception {
        Activity home = LaunchApp.openHome();
        Activity settings = LaunchApp.openDeviceSettings(home);
        int before = stayRecords();

        // the user leaves the page (Android pauses it)
        ReflectionHelpers.callInstanceMethod(Activity.class, settings, "performPause");
        idleUntil(() -> stayRecords() > before);
        assertTrue(stayRecords() > before);
    }

    /** Stay-time records of the stand-in headset (product ZAA7) queued for the analytics SDK. */
    private static int stayRecords() {
        int count = 0;
        for (HiAnalyticsInstance.Event event : HiAnalyticsInstance.getQueued()) {
            if ("key_device_statistic".equals(event.eventId) && "ZAA7".equals(event.data.get("device_product_id"))) {
                count++;
            }
        }
        return count;
    }
}
