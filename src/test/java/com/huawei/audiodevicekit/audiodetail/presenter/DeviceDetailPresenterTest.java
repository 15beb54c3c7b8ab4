/*
 * Checks the device page's presenter on the connection set up by DeviceDetailPageTestBase. Each
 * test calls one presenter query, waits until the matching view method appears in viewCalls, and
 * checks the first argument recorded, or asks a pairing or connection question directly.
 */
package com.huawei.audiodevicekit.audiodetail.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;

import org.junit.Test;

/** The device page's presenter with the stand-in headset connected. */
public class DeviceDetailPresenterTest extends DeviceDetailPageTestBase {
    @Test
    public void connectedHeadsetsBatteryReachesThePage() {
        assertTrue(presenter.isConnected());

        presenter.queryBatteryInfo();

        StandInLink.idleUntil(() -> viewCalls.containsKey("onBatteryChanged"));
        // The first recorded argument of the latest onBatteryChanged call.
        BatteryPercent battery = (BatteryPercent) viewCalls.get("onBatteryChanged")[0];
        // The three percentages reported by the StandInHeadset, in the order of its battery array.
        assertArrayEquals(new int[] {80, 75, 60}, battery.getArrayBattery());
    }

    @Test
    public void onlyThePairedHeadsetCountsAsPaired() {
        assertTrue(presenter.isDevicePaired(StandInHeadset.MAC));
        // Any other MAC is not paired, even though it is well formed.
        assertFalse(presenter.isDevicePaired("00:11:22:33:44:55"));
    }

    @Test
    public void headsetWithItsDataChannelUpCountsAsConnectable() {
        assertTrue(presenter.isConnectable(false));
    }

    @Test
    public void wearDetectionCapabilityReachesThePage() {
        presenter.queryWearDetection();

        StandInLink.idleUntil(() -> viewCalls.containsKey("onWearDetectChanged"));
        // Takes the first recorded argument as a Boolean; it must be true for the StandInHeadset.
        assertTrue((Boolean) viewCalls.get("onWearDetectChanged")[0]);
    }

    @Test
    public void noiseModesOfTheHeadsetReachThePage() {
        presenter.queryAncState();

        StandInLink.idleUntil(() -> viewCalls.containsKey("onAncModeInfo"));
        // Only requires a non-empty mode array, not particular modes.
        assertTrue(((int[]) viewCalls.get("onAncModeInfo")[0]).length > 0);
    }
}
