/*
 * Initialises ServiceLocator, fetches the device detail service by its route path, sets a callback
 * that collects states, and checks that DeviceDetailApi.notifyDeviceState delivers only states
 * sent after the callback is set.
 */
package com.huawei.audiodevicekit.audiodetail.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.huawei.audiodevicekit.core.pagerender.DeviceDetailService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/** The device page's service, found by its route as the device list finds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceDetailApiHelperTest {
    @Test
    public void deviceStatesReachTheCallbackSetThroughTheRoutedService() {
        ServiceLocator.init(RuntimeEnvironment.getApplication(), "appId", true, false, true);
        // Sent before any callback is set; the one-entry expected list shows this state is neither
        // kept nor replayed later.
        DeviceDetailApi.getInstance().notifyDeviceState("dropped before any callback");
        DeviceDetailService service =
            (DeviceDetailService) ServiceLocator.getService("/pagerender/service/DeviceDetailApiHelper");
        assertNotNull(service);
        List<String> states = new ArrayList<>();
        // The method reference appends each delivered state to the list.
        service.setCallback(states::add);

        DeviceDetailApi.getInstance().notifyDeviceState("AA:BB:CC:DD:EE:FF");

        List<String> expected = new ArrayList<>();
        expected.add("AA:BB:CC:DD:EE:FF");
        assertEquals(expected, states);
    }
}
