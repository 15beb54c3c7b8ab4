/*
 * Checks that ApiProxy refuses to build a proxy for a CloudApi interface that has no @ApiServer
 * annotation, throwing a CloudBaseException whose message says so. Before each test the app
 * context is set to the Robolectric application and ApiProxy.reset() is called.
 */
package com.huawei.audiodevicekit.cloudbase;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.cloudbase.exception.CloudBaseException;
import com.huawei.audiodevicekit.utils.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Cloud API proxy rule (its from-start path: CloudFromStartTest): an API that names no server is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiProxyTest {
    /**
     * A cloud API that names no server.
     */
    interface UnannotatedApi extends CloudApi {
    }

    @Before
    public void setUp() {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        ApiProxy.reset();
    }

    @Test
    public void apiWithoutServerAnnotationIsRefused() {
        try {
            ApiProxy.getApi(UnannotatedApi.class);
            // Reaching this line means getApi returned instead of throwing, and fail turns that
            // into a test failure.
            fail("expected CloudBaseException");
        } catch (CloudBaseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("is not annotated with @ApiServer"));
        }
    }
}
