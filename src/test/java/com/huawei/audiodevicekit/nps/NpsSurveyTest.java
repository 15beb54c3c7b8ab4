package com.huawei.audiodevicekit.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The satisfaction survey service's offering rules (once per round, only where supported), against the
 * stand-in headset and the local survey server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class NpsSurveyTest extends NpsServiceFixture {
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
