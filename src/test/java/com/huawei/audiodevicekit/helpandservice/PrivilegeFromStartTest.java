package com.huawei.audiodevicekit.helpandservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huawei.audiodevicekit.helpandservice.ui.view.DevicePrivilegeDetailActivity;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * From the app's start: the Discovery tab's My devices card opens the headset's privilege page, which shows the
 * warranty the service gives for its serial number.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void myDevicesCardOpensThePrivilegePage() throws Exception {
        Activity home = LaunchApp.openHome();
        home.findViewById(com.huawei.audiogenesis.R.id.rb_discovery).performClick();
        View root = home.getWindow().getDecorView();
        waitFor(() -> LaunchApp.findText(root, "Under warranty") != null);
        LaunchApp.tapText(home, "Under warranty");
        Activity[] page = new Activity[1];
        waitFor(() -> (page[0] = LaunchApp.nextScreen()) != null);
        assertEquals(DevicePrivilegeDetailActivity.class, page[0].getClass());
        TextView warranty = page[0].findViewById(R.id.warranty_period);
        waitFor(() -> warranty.isShown() && page[0].getString(R.string.help_under_warranty)
            .contentEquals(warranty.getText()));
        assertEquals(page[0].getString(R.string.help_under_warranty), warranty.getText().toString());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
