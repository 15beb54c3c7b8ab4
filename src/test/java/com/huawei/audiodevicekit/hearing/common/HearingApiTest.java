package com.huawei.audiodevicekit.hearing.common;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.hearing.HearingService;
import com.huawei.audiodevicekit.utils.ContextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

/**
 * The hearing service found by its route, from its host: the capability query. Its one caller is the older
 * settings page's hearing card, which ZAA7's settings list does not offer; the switch state and "supported"
 * run from the start (HearingFromStartTest, the settings page's hearing card).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HearingApiTest {
    private static final String MAC = StandInHeadset.MAC;

    private StandInHeadset headset;

    private HearingService service;

    @Before
    public void connect() throws Exception {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        headset = StandInLink.connect();
        ServiceLocator.init(RuntimeEnvironment.getApplication(), "appId", true, false, true);
        service = (HearingService) ServiceLocator.getService("/hearing/service/HearingApi");
    }

    @After
    public void disconnect() {
        StandInLink.disconnect(headset);
    }

    @Test
    public void capabilityComesFromTheHeadset() {
        Boolean[] cap = {null};
        service.queryHearing(MAC, supported -> cap[0] = supported);
        idleUntil(() -> cap[0] != null);
        assertEquals(Boolean.TRUE, cap[0]);
    }
}
