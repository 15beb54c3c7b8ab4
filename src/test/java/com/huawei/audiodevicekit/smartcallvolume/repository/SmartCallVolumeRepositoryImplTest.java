package com.huawei.audiodevicekit.smartcallvolume.repository;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
        headset = StandInLink.connect();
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
}
