/*
 * Drives the big-volume service, taken from the router's ServiceLocator, against the headset that
 * ConnectedHeadsetFixture keeps connected. The registered listener writes each callback into a map
 * under its own key. The test waits with idleUntil for the key each step expects: the set callback
 * after enabling, then the state callback after a query. In between, it checks that the fixture's
 * headset holds 1 for big.volume.
 */
package com.huawei.audiodevicekit.bigvolume.api;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiodevicekit.core.bigvolume.BigVolumeService;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import router.core.service.api.ServiceLocator;

/**
 * Big volume switch through the routed BigVolumeApi on a headset without the new commands (old ones).
 */
public class BigVolumeApiTest extends ConnectedHeadsetFixture {
    /**
     * A ConcurrentHashMap lets the listener callbacks write while idleUntil polls the map from the
     * test thread.
     */
    private final Map<String, Boolean> results = new ConcurrentHashMap<>();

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
        // The wait is on the key being present, not on its value, so assertTrue then checks the
        // value that was actually reported; the query is sent only after the set has been
        // answered.
        idleUntil(() -> results.containsKey("set"));
        assertTrue(results.get("set"));
        assertEquals(1, headset.get("big.volume"));

        service.queryBigVolume(MAC);
        idleUntil(() -> results.containsKey("state"));
        assertTrue(results.get("state"));
    }
}
