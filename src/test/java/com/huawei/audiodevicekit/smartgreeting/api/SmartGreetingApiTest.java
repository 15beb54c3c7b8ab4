/*
 * Sets the smart greeting switch through GreetingModelImpl, then reads it back through the
 * SmartGreetingService taken from ServiceLocator, against the headset that the fixture keeps
 * connected. Both callbacks write into one map, each under its own key. Each step waits with
 * idleUntil until its key appears, then asserts the value stored under it.
 */
package com.huawei.audiodevicekit.smartgreeting.api;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiodevicekit.core.smartgreeting.SmartGreetingService;
import com.huawei.audiodevicekit.smartgreeting.model.GreetingModel;
import com.huawei.audiodevicekit.smartgreeting.model.GreetingModelImpl;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import router.core.service.api.ServiceLocator;

/**
 * Smart greeting switch: set by the greeting model, read back through the routed SmartGreetingApi.
 */
public class SmartGreetingApiTest extends ConnectedHeadsetFixture {
    /**
     * A key is present only after its callback has run: "set" for the model's result and "state"
     * for the service's result.
     */
    private final Map<String, Boolean> results = new ConcurrentHashMap<>();

    @Test
    public void switchSetByTheModelIsReadBackThroughTheService() {
        // Only the set result is recorded; the other model callbacks stay empty because this test
        // never triggers them.
        new GreetingModelImpl(new GreetingModel.ModelCallback() {
            @Override
            public void onSetGreetingStateResult(boolean object) {
                results.put("set", object);
            }

            @Override
            public void onGetGreetingStateResult(boolean object) {
            }

            @Override
            public void onGetDeviceLanguageResult(String language) {
            }

            @Override
            public void onSetDeviceLanguageResult(boolean object) {
            }
        }).setGreetingEnabled(true);
        idleUntil(() -> results.containsKey("set"));
        assertTrue(results.get("set"));
        assertEquals(1, headset.get("smart.greeting"));

        SmartGreetingService service = ServiceLocator.getService(SmartGreetingService.class);
        service.setListener(new SmartGreetingService.GreetingCallback() {
            @Override
            public void onGreetingStateResult(boolean isEnabled) {
                results.put("state", isEnabled);
            }

            @Override
            public void onExecuteResult(String executeResult) {
            }
        });
        // The listener is set before startGreeting, so the state reported in response is stored in
        // the map.
        service.startGreeting();
        idleUntil(() -> results.containsKey("state"));
        assertTrue(results.get("state"));
    }
}
