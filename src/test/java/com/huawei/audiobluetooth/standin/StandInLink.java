package com.huawei.audiobluetooth.standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothActionReceiver;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: pairs the stand-in headset and connects the app's Bluetooth layer to it (profiles, then the
 * data channel), as the app does when the headset connects.
 */
public final class StandInLink {
    private StandInLink() {
    }

    public static StandInHeadset connect() throws Exception {
        return connect(() -> { });
    }

    /**
     * Connects; beforeDataChannel runs once the device is registered, before the data channel opens.
     */
    public static StandInHeadset connect(Runnable beforeDataChannel) throws Exception {
        StandInHeadset headset = StandInHeadset.pair().startLink();
        AudioBluetoothApi api = AudioBluetoothApi.getInstance();
        api.initBluetooth(RuntimeEnvironment.getApplication(), null);
        // The Bluetooth layer lives for the process and caches profile states of earlier tests:
        // the phone announces the headset's profiles as connected, as on a real connect.
        for (String action : new String[] {BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED,
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED}) {
            new BluetoothActionReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(action)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, headset.getDevice())
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        }
        idleUntil(() -> api.getDeviceHfpState(StandInHeadset.MAC) == 2);
        api.registerDevice(StandInHeadset.MAC, true);
        beforeDataChannel.run();
        api.connectDeviceSppAnyway(StandInHeadset.MAC);
        idleUntil(() -> api.getDeviceSppState(StandInHeadset.MAC) == 3);
        return headset;
    }

    /**
     * Runs the main looper (and lets the link threads work) until the condition holds, 30 s at most.
     */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
