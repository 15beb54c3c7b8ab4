package com.huawei.audiodevicekit.hearing;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.hearing.customsettings.HearingCustomSettingsActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/**
 * From the app's start: the hearing page's "custom test" entry, a user who hears none of the tones:
 * the parameters go to the headset, which loses a packet and asks for them again, then the result page
 * without apply; Done closes the test, turns enhancement off and the hearing page's switch shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class HearingCustomTestFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void userHearingNoToneFinishesWithoutApplyAfterTheHeadsetAskedForTheParametersAgain() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        Activity hearing = HearingSteps.openHearingPage(home);
        MultiUsageTextView hearingSwitch = hearing.findViewById(R.id.mlt_switch);

        LaunchApp.tapText(hearing, "Custom hearing test");
        Activity test = LaunchApp.nextScreen();
        assertEquals(HearingCustomSettingsActivity.class, test.getClass());
        View testRoot = test.getWindow().getDecorView();
        HearingSteps.startTest(test);
        // the radio loses a packet of the parameters once
        headset.set("hearing.lost", 1);
        HearingSteps.answerEachTone(test, "I can't hear it");
        assertNotNull(LaunchApp.findText(testRoot, "The test is complete."));

        // the headset asked for the parameters again and holds them whole; the result page has no apply
        idleUntil(() -> test.findViewById(R.id.bt_finish) != null);
        assertEquals(0, headset.get("hearing.lost"));
        assertEquals(6504, headset.getHearingParameters().length);
        assertTrue(test.findViewById(R.id.gl_appraise_line).isShown());
        assertEquals(null, test.findViewById(R.id.bt_finish_with_apply));

        // Done: the test closes with enhancement off, in the headset too
        idleUntil(() -> headset.get("hearing.aid") == 1);
        LaunchApp.tapText(test, "Done");
        assertTrue(test.isFinishing());
        assertEquals(0, shadowOf(test).getResultIntent().getIntExtra("HEARING_MODEL", -1));
        idleUntil(() -> headset.get("hearing.aid") == 0);
        shadowOf(hearing).receiveResult(test.getIntent(), shadowOf(test).getResultCode(),
            shadowOf(test).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertFalse(hearingSwitch.getCheckedState());
    }
}
