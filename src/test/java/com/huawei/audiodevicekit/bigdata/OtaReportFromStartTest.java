package com.huawei.audiodevicekit.bigdata;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import com.huawei.hianalytics.process.HiAnalyticsInstance;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * From the app's start on a phone in China (the HOTA report is off overseas): a firmware update through
 * Device settings reports its finish to the update server's report path, and its result to the analytics SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class OtaReportFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void firmwareUpdateIsReportedToTheUpdateServer() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        ConnectivityManager network = home.getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity settings = LaunchApp.openDeviceSettings(home);
        LaunchApp.openRow(settings, "Check for updates");
        // the check finds the newer firmware and opens the upgrade page
        Activity upgrade = LaunchApp.nextScreen();
        upgrade.findViewById(R.id.btn_download_and_install).performClick();
        idleUntil(() -> "1.9.0.300".equals(headset.getFirmware()));

        // step 3: the finished update, and its result among the analytics events
        idleUntil(() -> finishReport() != null);
        assertEquals("2001", finishReport().getAsJsonObject("updateLog").get("versionID").getAsString());
        idleUntil(() -> otaResult() != null);
        assertTrue(otaResult(), otaResult().contains("\"updateResult\":\"0\"")
            && otaResult().contains("\"targetDevFwv\":\"1.9.0.300\""));
    }

    private static JsonObject finishReport() {
        for (JsonObject report : LocalServers.start().getUpdateReports()) {
            if ("3".equals(report.get("operateType").getAsString())) {
                return report;
            }
        }
        return null;
    }

    /** The OTA result event (943937889) handed over by the analytics SDK, or null. */
    private static String otaResult() {
        for (HiAnalyticsInstance.Event event : HiAnalyticsInstance.getReported()) {
            if ("943937889".equals(event.eventId)) {
                return event.data.get("param");
            }
        }
        return null;
    }
}
