package com.huawei.audiodevicekit.cloudbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.huawei.audiodevicekit.audiocloud.api.PlaylistApi;
import com.huawei.audiodevicekit.audiocloud.server.AudioCloudServer;
import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.cloudbase.exception.CloudBaseException;
import com.huawei.audiodevicekit.cloudbase.http.annotation.ApiServer;
import com.huawei.audiodevicekit.cloudbase.server.ServerOption;
import com.huawei.audiodevicekit.cloudbase.server.ServerType;
import com.huawei.audiodevicekit.cloudbase.server.ServerUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Cloud API proxy: the server an API's annotation names, resolved through GRS for the current environment.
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

    @After
    public void tearDown() {
        Environment.switchTo(ServerType.RELEASE);
    }

    @Test
    public void apiWithoutServerAnnotationIsRefused() {
        try {
            ApiProxy.getApi(UnannotatedApi.class);
            fail("expected CloudBaseException");
        } catch (CloudBaseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("is not annotated with @ApiServer"));
        }
    }

    @Test
    public void audioCloudServerFollowsTheEnvironment() {
        ApiServer server = ApiProxyUtils.resolveApiServer(PlaylistApi.class);
        assertEquals(AudioCloudServer.class, server.target());
        ServerOption release = ServerUtils.resolveOption(server);
        assertTrue(release.getBaseUrl(), release.getBaseUrl().matches("https://localhost:\\d+/"));
        Environment.switchTo(ServerType.TEST);
        assertEquals("https://localhost:9443/", ServerUtils.resolveOption(server).getBaseUrl());
    }
}
