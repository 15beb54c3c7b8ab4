package com.huawei.audiodevicekit.noisecontrol;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * From the app's start: while the headset runs dynamic noise cancelling, it announces (2B 2C) the depth it
 * now chooses for the surroundings, and the home's noise widget follows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class NoiseNotifyFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void announcedDepthReachesTheHomeWidget() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        View widget = home.findViewById(R.id.widget_noise_item);
        headset.set("anc.level", 3);
        headset.notifyNoiseMode(1);
        idleUntil(() -> LaunchApp.findText(widget, "Dynamic · Balanced") != null);

        // the surroundings got louder: the headset goes deep (type 1, one byte: 2)
        headset.push(0x2B, 0x2C, new byte[] {1, 1, 2});
        idleUntil(() -> LaunchApp.findText(widget, "Dynamic · Deep") != null);
        assertNotNull(LaunchApp.findText(widget, "Dynamic · Deep"));
    }
}
