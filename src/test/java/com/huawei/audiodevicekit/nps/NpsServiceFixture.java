package com.huawei.audiodevicekit.nps;

import android.app.Application;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.nps.NpsService;
import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * What the survey service's tests share: the service from the app's locator, the stand-in headset
 * connected, the local survey server, and the states and contents the service reports.
 */
public abstract class NpsServiceFixture {
    protected Application app;

    protected StandInHeadset headset;

    protected NpsService nps;

    protected final List<Integer> states = new ArrayList<>();

    protected final List<String> contents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        NetConfig.initCerts(app);
        VersionUtils.setVersion("1.0.9.305");
        LocalServers.start().reset();
        ServiceLocator.init(app, "appId", true, false, true);
        headset = StandInLink.connect();
        nps = (NpsService) ServiceLocator.getService("/nps/service/NpsServiceApi");
        nps.setNpsStateListener((state, content) -> {
            contents.add(content);
            states.add(state);
        });
    }

    @After
    public void tearDown() {
        headset.stop();
    }

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }
}
