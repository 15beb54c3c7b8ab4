package com.huawei.audiodevicekit.hearing.common;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiodevicekit.core.hearing.HearingService;

import org.junit.Before;
import org.junit.Test;

import router.core.service.api.ServiceLocator;

/**
 * The hearing service found by its route, from its host: the capability query. Its one caller is the older
 * settings page's hearing card, which ZAA7's settings list does not offer; the switch state and "supported"
 * run from the start (HearingFromStartTest, the settings page's hearing card).
 */
public class HearingApiTest extends ConnectedHeadsetFixture {
    private HearingService service;

    @Before
    public void findService() {
        service = (HearingService) ServiceLocator.getService("/hearing/service/HearingApi");
    }

    @Test
    public void capabilityComesFromTheHeadset() {
        Boolean[] cap = {null};
        service.queryHearing(MAC, supported -> cap[0] = supported);
        idleUntil(() -> cap[0] != null);
        assertEquals(Boolean.TRUE, cap[0]);
    }
}
