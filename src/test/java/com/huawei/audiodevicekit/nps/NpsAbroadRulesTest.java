package com.huawei.audiodevicekit.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.nps.activity.NpsWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The survey service's offering rules abroad before the user's consent, against the stand-in headset and the
 * local survey server: the round's pop-up once, then only the entry; a round declined on the welcome page is not
 * offered again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "en-rGB")
public class NpsAbroadRulesTest extends NpsServiceFixture {
    @Test
    public void roundPopsUpOnceAndADeclinedRoundIsNotOfferedAgain() {
        assertTrue(nps.isSupportRegion());
        nps.checkNps(app, StandInHeadset.MAC);
        StandInLink.idleUntil(() -> states.size() == 1);
        assertEquals(1, (int) states.get(0));
        nps.checkNps(app, StandInHeadset.MAC);
        StandInLink.idleUntil(() -> states.size() == 2);
        assertEquals(2, (int) states.get(1));

        // the user declines on the welcome page
        Intent intent = new Intent(app, NpsWelcomeActivity.class).putExtra("sn", StandInHeadset.SERIAL)
            .putExtra("firmware", headset.getFirmware());
        Robolectric.buildActivity(NpsWelcomeActivity.class, intent).setup().get()
            .findViewById(R.id.nps_welcome_reject_button1).performClick();
        nps.checkNps(app, StandInHeadset.MAC);
        StandInLink.idleUntil(() -> states.size() == 3);
        assertEquals(0, (int) states.get(2));
    }
}
