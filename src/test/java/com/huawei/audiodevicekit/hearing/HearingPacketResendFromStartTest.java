package com.huawei.audiodevicekit.hearing;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbHearingCacheInfoManager;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start: the hearing page's "custom test" entry; the radio loses packet 4 of the
 * parameters and the headset asks for that packet alone by its number: the app sends it again and the
 * headset holds the parameters the app saved for it.
 */
@RunWith(RobolectricTestRunner.class)
public class HearingPacketResendFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void theHeadsetAskingForOneLostPacketGetsThatPacket() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        Activity test = HearingSteps.openCustomTest(home);
        HearingSteps.startTest(test);
        headset.set("hearing.ask", 4);
        HearingSteps.answerEachTone(test, "I can hear it");

        idleUntil(() -> headset.getHearingParameters() != null);
        assertEquals(0, headset.get("hearing.ask"));
        assertArrayEquals(DbHearingCacheInfoManager.getLastInsertCacheInfo().wdrc, headset.getHearingParameters());
    }
}
