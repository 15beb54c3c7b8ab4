package com.huawei.audiodevicekit.wearsetting.api;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.core.wearsetting.WearSettingService;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import router.core.service.api.ServiceLocator;

/**
 * Wear detection through the routed WearApi: the system switch is unavailable here, so MBB answers.
 */
public class WearApiTest extends ConnectedHeadsetFixture {
    /**
     * A concurrent map, because the callbacks write to it and may do so from threads other than
     * the test's.
     */
    private final Map<String, Integer> results = new ConcurrentHashMap<>();

    @Test
    public void wearDetectionIsSetOverMbbAndReadBack() {
        WearSettingService service = ServiceLocator.getService(WearSettingService.class);
        service.setWearEnabled(true, MAC, (mac, result) -> results.put("set", result));
        idleUntil(() -> results.containsKey("set"));
        // Result 1 from the callback, together with the headset's "wear.detection" value of 1,
        // shows the switch reached the device.
        assertEquals(1, (int) results.get("set"));
        assertEquals(1, headset.get("wear.detection"));

        service.queryWear(MAC, (mac, result) -> results.put("state", result));
        idleUntil(() -> results.containsKey("state"));
        assertEquals(1, (int) results.get("state"));
    }

    @Test
    public void aFailedCapabilityQueryReachesTheCaller() {
        // With the headset set silent, the callback must still be called, with the result -1.
        headset.setSilent(true);
        WearSettingService service = ServiceLocator.getService(WearSettingService.class);
        service.setWearConfig(MAC, StandInHeadset.MODEL_ID, (mac, result) -> results.put("cap", result));
        idleUntil(() -> results.containsKey("cap"));
        assertEquals(-1, (int) results.get("cap"));
    }

    @Test
    public void productsListedInTheAssetAreNotAlwaysSupported() {
        assertFalse(WearApi.isAlwaysSupportWearDetect(StandInHeadset.MODEL_ID));
        assertTrue(WearApi.isAlwaysSupportWearDetect("000000"));
    }
}
