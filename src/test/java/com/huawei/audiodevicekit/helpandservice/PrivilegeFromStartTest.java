package com.huawei.audiodevicekit.helpandservice;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.huawei.audiodevicekit.helpandservice.ui.view.DevicePrivilegeDetailActivity;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        idleUntil(() -> LaunchApp.findText(root, "Under warranty") != null);
        LaunchApp.tapText(home, "Under warranty");
        Activity page = LaunchApp.nextScreen();
        assertEquals(DevicePrivilegeDetailActivity.class, page.getClass());
        TextView warranty = page.findViewById(R.id.warranty_period);
        idleUntil(() -> warranty.isShown() && page.getString(R.string.help_under_warranty)
            .contentEquals(warranty.getText()));
        assertEquals(page.getString(R.string.help_under_warranty), warranty.getText().toString());
    }
}
