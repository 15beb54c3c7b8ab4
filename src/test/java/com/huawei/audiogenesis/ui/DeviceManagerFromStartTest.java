package com.huawei.audiogenesis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import com.huawei.audiogenesis.ui.view.DeviceManagerActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device manager from the app's start: opening it refreshes the stored-device list, which lists the
 * headset, and leaves the headset's link up.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerFromStartTest {
    /** SPP link state "connected" */
    private static final int CONNECTED = 3;

    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void openingTheManagerListsTheHeadsetAndKeepsItsLink() throws Exception {
        Activity home = LaunchApp.openHome();
        AudioBluetoothApi link = AudioBluetoothApi.getInstance();
        // the device tab shows the connected headset
        StandInLink.idleUntil(() -> LaunchApp.findText(home.getWindow().getDecorView(), "Noise cancelling") != null);
        assertEquals(CONNECTED, link.getDeviceSppState(StandInHeadset.MAC));

        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            // what the home page opened on its own
            LaunchApp.nextScreen();
        }
        home.findViewById(R.id.device_text).performClick();
        Activity manager = LaunchApp.nextScreen();
        assertEquals(DeviceManagerActivity.class, manager.getClass());
        StandInLink.idleUntil(() -> LaunchApp.findText(manager.getWindow().getDecorView(), "My device (1)") != null);
        assertNotNull(LaunchApp.findText(manager.getWindow().getDecorView(), StandInHeadset.NAME));
        assertEquals(CONNECTED, link.getDeviceSppState(StandInHeadset.MAC));
    }
}
