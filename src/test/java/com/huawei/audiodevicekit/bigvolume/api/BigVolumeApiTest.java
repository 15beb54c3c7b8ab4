package com.huawei.audiodevicekit.bigvolume.api;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.bigvolume.BigVolumeService;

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
 * Big volume switch through the routed BigVolumeApi on a headset without the new commands (old ones).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigVolumeApiTest {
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
        BigVolumeService service = ServiceLocator.getService(BigVolumeService.class);
        service.registerListener(new BigVolumeService.Listener() {
            @Override
            public void onEnabledChanged(String address, boolean enabled) {
                results.put("state", enabled);
            }

            @Override
            public void onSwitchChanged(String address, boolean enabled) {
                results.put("support", enabled);
            }

            @Override
            public void onBigVolumeChanged(String address, boolean enabled) {
                results.put("set", enabled);
            }

            @Override
            public void onResult(String address, boolean isBigVolumeOpened) {
                results.put("unknown", isBigVolumeOpened);
            }
        });

        service.setBigVolumeEnabled(MAC, true);
        idleUntil(() -> results.containsKey("set"));
        assertTrue(results.get("set"));
        assertEquals(1, headset.get("big.volume"));

        service.queryBigVolume(MAC);
        idleUntil(() -> results.containsKey("state"));
        assertTrue(results.get("state"));
    }
}
