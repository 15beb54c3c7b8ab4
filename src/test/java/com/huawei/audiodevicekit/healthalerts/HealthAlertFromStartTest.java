package com.huawei.audiodevicekit.healthalerts;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearTimeNotifyQueryResult;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.devicesettings.view.MoreSettingsRowsFromStartTest;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * From the app's start: Device settings, Settings, the health alerts switch shows the
 * headset's state, and a tap switches it on the headset (read back from it) and off again.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthAlertFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void switchIsSetOnTheHeadsetAndReadBack() throws Exception {
        Activity home = LaunchApp.openHome();
        Activity settings = LaunchApp.openRow(LaunchApp.openDeviceSettings(home), "Settings");
        String title = settings.getString(R.string.healthh_alerts_title);
        // scrolled to as a user does when it is below the screen
        LaunchApp.scrollTo(settings.findViewById(R.id.recycle_setting), title);
        MultiUsageTextView row = MoreSettingsRowsFromStartTest.row(settings, title);
        assertEquals(0, alerts());
        assertFalse(row.getCheckedState());

        row.findViewById(R.id.multi_usage_hot_zone).performClick();
        idleUntil(() -> StandInHeadset.current().get("health.alerts") == 1);
        idleUntil(row::getCheckedState);
        assertEquals(1, alerts());

        row.findViewById(R.id.multi_usage_hot_zone).performClick();
        idleUntil(() -> StandInHeadset.current().get("health.alerts") == 0);
        idleUntil(() -> !row.getCheckedState());
        assertEquals(0, alerts());
    }

    /** The headset's health alerts switch, as the app reads it over its link: 1 on, 0 off. */
    private static int alerts() {
        AtomicInteger value = new AtomicInteger(-1);
        MbbCmdApi.getDefault().getHealthAlertsSwitch(new IRspListener<WearTimeNotifyQueryResult>() {
            @Override
            public void onSuccess(WearTimeNotifyQueryResult result) {
                value.set(result.isOpen() ? 1 : 0);
            }

            @Override
            public void onFailed(int errorCode) {
                value.set(-2);
            }
        }, StandInHeadset.MAC);
        idleUntil(() -> value.get() != -1);
        return value.get();
    }

}
