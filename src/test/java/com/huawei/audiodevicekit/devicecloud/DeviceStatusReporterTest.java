/*
 * Calls reportDeviceStatus once with an empty device id and once with null status data. In both
 * cases the returned stream, observed through test(), must complete without emitting any value.
 */
package com.huawei.audiodevicekit.devicecloud;

import android.app.Application;

import com.huawei.audiodevicekit.devicecloud.entity.DevStatusData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The device-shadow report refuses a request it cannot address before any API is built. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceStatusReporterTest {
    @Test
    public void emptyDeviceIdOrMissingStatusCompletesWithoutReport() {
        // Passes a real but empty status list, so the device id is the only missing input in this
        // call.
        DeviceStatusReporter.reportDeviceStatus("", new DevStatusData(Collections.emptyList()))
                .test().assertNoValues().assertComplete();
        DeviceStatusReporter.reportDeviceStatus("dev-1", null).test().assertNoValues().assertComplete();
    }
}
