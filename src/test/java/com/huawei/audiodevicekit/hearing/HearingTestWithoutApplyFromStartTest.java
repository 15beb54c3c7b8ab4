package com.huawei.audiodevicekit.hearing;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start: the hearing page's "custom test" entry, a user who hears every tone and then,
 * on the result page that offers to apply, finishes without applying: the test closes with enhancement off,
 * in the headset too, and is kept as done for the device.
 */
@RunWith(RobolectricTestRunner.class)
public class HearingTestWithoutApplyFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void finishingWithoutApplyLeavesEnhancementOff() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        Activity test = HearingSteps.openCustomTest(home);
        HearingSteps.startTest(test);
        HearingSteps.answerEachTone(test, "I can hear it");

        // the parameters went to the headset, whose enhancement the test turned on for the result page
        idleUntil(() -> test.findViewById(R.id.tv_finish_without_apply) != null && headset.get("hearing.aid") == 1);
        LaunchApp.tapText(test, "Finish without applying");
        assertTrue(test.isFinishing());
        assertEquals(0, shadowOf(test).getResultIntent().getIntExtra("HEARING_MODEL", -1));
        assertTrue(SpUtils.getInstance().getBoolean(test.getIntent().getStringExtra("hearingTestKey"), false));
        idleUntil(() -> headset.get("hearing.aid") == 0);
    }
}
