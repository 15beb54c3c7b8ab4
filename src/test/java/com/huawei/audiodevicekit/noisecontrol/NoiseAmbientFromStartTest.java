package com.huawei.audiodevicekit.noisecontrol;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertTrue;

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
 * From the app's start: when the headset announces dynamic noise cancelling (switched elsewhere),
 * the home asks it for the depth it chose for the surroundings and its noise widget names both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class NoiseAmbientFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void dynamicModeShowsTheChosenDepth() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        View widget = home.findViewById(R.id.widget_noise_item);
        headset.set("anc.ambient", 1);
        headset.set("anc.level", 3);
        headset.notifyNoiseMode(1);
        idleUntil(() -> LaunchApp.findText(widget, "Dynamic · Mild") != null);
        assertTrue(headset.getReceived().contains("2B2C"));
    }
}
