package com.huawei.audiodevicekit.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.nps.bean.NpsDataBean;
import com.huawei.audiodevicekit.storage.ability.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The survey round by days since first use, and a round the user answered, against the stand-in
 * headset and the local survey server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class NpsRoundTest extends NpsServiceFixture {
    @Test
    public void roundFollowsDaysSinceFirstUseAndAnAnsweredRoundIsNotOfferedAgain() {
        // first used 40 days ago: the second round
        CacheManager.getInstance(app).putString(StandInHeadset.SERIAL + "_activation_time",
            String.valueOf(System.currentTimeMillis() - 40L * 86400000L));
        nps.checkNps(app, StandInHeadset.MAC);
        StandInLink.idleUntil(() -> states.size() == 1);
        assertEquals(1, (int) states.get(0));
        assertTrue(contents.get(0), contents.get(0).startsWith("Round 2"));

        // the user answers the round: it is not offered again
        NpsDataBean data = CacheManager.getObject(StandInHeadset.SERIAL + "CN", NpsDataBean.class, app);
        data.setUserAcceptPeriod(data.getCurrentInterval());
        CacheManager.saveObject(StandInHeadset.SERIAL + "CN", data, app);
        nps.checkNps(app, StandInHeadset.MAC);
        StandInLink.idleUntil(() -> states.size() == 2);
        assertEquals(0, (int) states.get(1));
    }
}
