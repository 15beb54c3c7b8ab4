package com.huawei.audiodevicekit.net;

import android.app.Application;

import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Test fixture for the tests of the app's cloud calls: before each test, the app's context and trusted
 * certificates as MyApplication sets them up, and the local servers up with nothing recorded; they stop after
 * the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class LocalCloudFixture {
    protected Application app;

    protected LocalServers servers;

    @Before
    public void startCloud() {
        app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        NetConfig.initCerts(app);
        servers = LocalServers.start();
        servers.reset();
    }

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }
}
