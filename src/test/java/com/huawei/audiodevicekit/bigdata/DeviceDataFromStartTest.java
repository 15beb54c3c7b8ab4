package com.huawei.audiodevicekit.bigdata;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertTrue;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.utils.ByteStringUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import com.huawei.hianalytics.process.HiAnalyticsInstance;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * From the app's start on a phone in China (analytics are off overseas): once the home screen has the
 * headset, a usage (UE) record the headset sends on its big-data channel is handed to the analytics SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DeviceDataFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void headsetUsageRecordIsForwarded() throws Exception {
        LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        // a UE record (0A 0D, type 3, event 42), sent again each second until the app has taken it
        byte[] param = "{\"ver\":\"0.1\",\"code\":\"0x1F\"}".getBytes(StandardCharsets.UTF_8);
        byte[] record = StandInHeadset.frame(ByteStringUtils.concat(
            new byte[] {0x0A, 0x0D, 0x01, 0x01, 0x03, 0x02, 0x04, 0x00, 0x00, 0x00, 0x2A, 0x04, (byte) param.length},
            param));
        int[] polls = new int[1];
        idleUntil(() -> {
            if (polls[0]++ % 100 == 0) {
                headset.sendRaw(record);
            }
            return forwarded() != null;
        });
        assertTrue(forwarded(), forwarded().contains("\"data_type\":\"ue\"") && forwarded().contains("\"event_id\":\"42\""));
    }

    /** The headset data last handed over by the analytics SDK, or null. */
    private static String forwarded() {
        String upload = null;
        for (HiAnalyticsInstance.Event event : HiAnalyticsInstance.getReported()) {
            upload = "key_smartaccessory_upload".equals(event.eventId) ? event.data.get("smartaccessory_upload") : upload;
        }
        return upload;
    }
}
