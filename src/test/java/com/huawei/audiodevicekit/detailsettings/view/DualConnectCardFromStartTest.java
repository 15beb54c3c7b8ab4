package com.huawei.audiodevicekit.detailsettings.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the home screen's "Device settings" entry: the dual connection switch leaves the page while the headset
 * keeps one phone only, and comes back once the headset offers two phones again.
 */
@RunWith(RobolectricTestRunner.class)
public class DualConnectCardFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void theSwitchComesBackWhenTheHeadsetOffersItAgain() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        headset.set("dual.ability", 1);
        Activity page = LaunchApp.openDeviceSettings(home);
        assertTrue(page instanceof DetailSettingsActivity);
        View root = page.getWindow().getDecorView();
        idleUntil(() -> headset.getReceived().contains("2B2D") && LaunchApp.findText(root, "Dual connection") == null);
        assertNull(LaunchApp.findText(root, "Dual connection"));

        // two phones again: the page, back in front, asks again and shows the switch
        headset.set("dual.ability", 2);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(page);
        host.callActivityOnResume(page);
        idleUntil(() -> LaunchApp.findText(root, "Dual connection") != null);
        assertNotNull(LaunchApp.findText(root, "Dual connection"));
    }
}
