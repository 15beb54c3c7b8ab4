package com.huawei.audiodevicekit.qualitymode.api;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The quality-mode service as the device page's quality card uses it: it asks the headset for HD
 * sound support and reports capability and state; this phone offers no HD codec (the hidden A2DP
 * codec API is absent), so the card is told "not supported".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QualityModeHelperTest {
    private StandInHeadset headset;

    @Before
    public void connect() throws Exception {
        headset = StandInLink.connectApp();
    }

    @After
    public void disconnect() {
        headset.stop();
    }

    @Test
    public void capabilityAndStateComeFromTheHeadsetAndThePhone() {
        QualityModeService service = ServiceLocator.getService(QualityModeService.class);
        List<String> results = new ArrayList<>();
        QualityModeService.QualityModeListener listener = new QualityModeService.QualityModeListener() {
            @Override
            public void onCapAndState(boolean isCap, boolean isState, int code) {
                results.add(isCap + "," + isState + "," + code);
            }

            @Override
            public void updateCode(int code) {
            }
        };
        service.initMode(StandInHeadset.MAC);
        service.registerListener(listener);
        service.queryCapAndState(StandInHeadset.MAC);
        idleUntil(() -> !results.isEmpty());
        assertTrue(headset.getReceived().contains("2BA3"));
        assertEquals("false,false,-1", results.get(0));
        assertFalse(service.isEnabled(StandInHeadset.MAC));
        assertEquals(-1, service.getVersion(StandInHeadset.MAC));

        service.unregisterListener(listener);
        service.refresh();
    }
}
