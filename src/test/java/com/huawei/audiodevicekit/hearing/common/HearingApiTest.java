package com.huawei.audiodevicekit.hearing.common;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** The hearing service found by its route: capability and switch state read from the stand-in headset. */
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
    public void capabilityAndSwitchStateComeFromTheHeadsetWithoutTheSystemService() {
        // No audio accessory manager on this phone: the state is asked of the earbuds.
        assertFalse(service.isHearingSupported(RuntimeEnvironment.getApplication()));

        Boolean[] cap = {null};
        service.queryHearing(MAC, supported -> cap[0] = supported);
        idleUntil(() -> cap[0] != null);
        assertEquals(Boolean.TRUE, cap[0]);

        Boolean[] state = {null};
        service.queryHearingState(MAC, opened -> state[0] = opened);
        idleUntil(() -> state[0] != null);
        assertEquals(Boolean.FALSE, state[0]);

        headset.set("hearing.aid", 1);
        state[0] = null;
        service.queryHearingState(MAC, opened -> state[0] = opened);
        idleUntil(() -> state[0] != null);
        assertEquals(Boolean.TRUE, state[0]);
    }
}
