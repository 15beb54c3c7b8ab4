package com.huawei.audiodevicekit.smartcallvolume.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import router.core.service.api.ServiceLocator;

/**
 * Smart call volume switch: the repository finds SmartCallVolumeApi through ServiceLocator and talks
 * to the stand-in headset over MBB.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartCallVolumeRepositoryImplTest {
    private static final String MAC = StandInHeadset.MAC;

    private StandInHeadset headset;

    private final Map<String, Boolean> results = new ConcurrentHashMap<>();

    @Before
    public void connect() throws Exception {
        ServiceLocator.init(RuntimeEnvironment.getApplication(), "appId", true, false, true);
        headset = StandInHeadset.pair().startLink();
        AudioBluetoothApi api = AudioBluetoothApi.getInstance();
        api.initBluetooth(RuntimeEnvironment.getApplication(), null);
        idleUntil(() -> api.getDeviceHfpState(MAC) == 2);
        api.registerDevice(MAC, true);
        api.connectDeviceSppAnyway(MAC);
        idleUntil(() -> api.getDeviceSppState(MAC) == 3);
    }

    @After
    public void disconnect() {
        AudioBluetoothApi.getInstance().disconnectDeviceSpp(MAC);
        headset.stop();
    }

    @Test
    public void switchIsSetOnTheHeadsetAndReadBack() {
        SmartCallVolumeRepositoryImpl repository = new SmartCallVolumeRepositoryImpl(
            new SmartCallVolumeRepository.SmartCallVolumeCallback() {
                @Override
                public void onSmartVolumeSupportResult(String mac, boolean isSupport) {
                    results.put("support", isSupport);
                }

                @Override
                public void onSmartVolumeStateResult(String mac, boolean isEnabled) {
                    results.put("state", isEnabled);
                }

                @Override
                public void onSmartGreetingStateResult(String mac, boolean isSuccess) {
                    results.put("set", isSuccess);
                }
            });

        repository.setSmartCallVolumeState(MAC, true);
        idleUntil(() -> results.containsKey("set"));
        assertTrue(results.get("set"));
        assertEquals(1, headset.get("smart.call.volume"));

        repository.getSmartCallVolumeState(MAC);
        idleUntil(() -> results.containsKey("state"));
        assertTrue(results.get("support"));
        assertTrue(results.get("state"));
    }

    private static void idleUntil(BooleanSupplier condition) {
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
