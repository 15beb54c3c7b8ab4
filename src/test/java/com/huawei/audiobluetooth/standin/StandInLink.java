package com.huawei.audiobluetooth.standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothActionReceiver;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import router.core.service.api.ServiceLocator;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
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
     * Sets up what the application sets up as it starts (context, settings file, services), then connects.
     */
    public static StandInHeadset connectApp() throws Exception {
        startApp();
        return connect();
    }

    /**
     * Sets up what the application sets up as it starts: its context, settings file and services.
     */
    public static void startApp() {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        SpUtils.init("Genesis");
        ServiceLocator.init(RuntimeEnvironment.getApplication(), "appId", true, false, true);
    }

    /**
     * Opens the page for the stand-in headset as the device page does: its mac in the intent, beside the extras.
     */
    public static <T extends Activity> T open(Class<T> page, Intent extras) {
        return Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page).putExtras(extras)
            .putExtra("mac", StandInHeadset.MAC)).setup().get();
    }

    /**
     * Closes the app's data channel to the headset, forgets the device and stops the stand-in.
     */
    public static void disconnect(StandInHeadset headset) {
        AudioBluetoothApi api = AudioBluetoothApi.getInstance();
        api.disconnectDeviceSpp(StandInHeadset.MAC);
        idleUntil(() -> api.getDeviceSppState(StandInHeadset.MAC) <= 0);
        api.unregisterDevice(StandInHeadset.MAC);
        headset.stop();
    }

    /**
     * Runs the main looper (and lets the link threads work) until the condition holds, 30 s at most. The
     * condition is asked once a round, so it may take what it waits for (the next started Activity).
     */
    public static void idleUntil(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 3000 && !met; i++) {
            idle(1);
            met = condition.getAsBoolean();
        }
        assertTrue("condition not reached", met);
    }

    /**
     * Runs the main looper for rounds of 10 ms, each followed by 10 ms of real time for the other threads.
     */
    public static void idle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // an interrupt left on the test thread by the app's code would end each sleep at once
            Thread.interrupted();
            LockSupport.parkNanos(10_000_000L);
        }
    }
}
