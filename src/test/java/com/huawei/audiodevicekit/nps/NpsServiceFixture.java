package com.huawei.audiodevicekit.nps;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.nps.NpsService;
import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.utils.VersionUtils;

import org.junit.After;
import org.junit.Before;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * What the survey service's tests share: the service from the app's locator, the stand-in headset
 * connected, the local survey server, and the states and contents the service reports.
 */
public abstract class NpsServiceFixture extends LocalCloudFixture {
    protected StandInHeadset headset;

    protected NpsService nps;

    protected final List<Integer> states = new ArrayList<>();

    protected final List<String> contents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        VersionUtils.setVersion("1.0.9.305");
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
}
