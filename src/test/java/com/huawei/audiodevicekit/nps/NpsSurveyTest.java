package com.huawei.audiodevicekit.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The satisfaction survey service's offering rules (once per round, only where supported), against the
 * stand-in headset and the local survey server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class NpsSurveyTest {
    private Application app;

    private StandInHeadset headset;

    private NpsService nps;

    private final List<Integer> states = new ArrayList<>();

    private final List<String> contents = new ArrayList<>();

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

    @Test
    public void surveyIsOfferedOncePerRoundOnlyWhereSupported() {
        assertTrue(nps.isSupportRegion());

        // first use today: round 1 of the server's intervals; the survey is offered
        nps.checkNps(app, StandInHeadset.MAC);
        StandInLink.idleUntil(() -> states.size() == 1);
        assertEquals(1, (int) states.get(0));
        // the same round again: only the cached survey (no new pop-up)
        nps.checkNps(app, StandInHeadset.MAC);
        StandInLink.idleUntil(() -> states.size() == 2);
        assertEquals(2, (int) states.get(1));


        // Chinese phones in another language get none
        RuntimeEnvironment.setQualifiers("en-rCN");
        assertFalse(nps.isSupportRegion());
    }
}
