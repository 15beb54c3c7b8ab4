package com.huawei.audiodevicekit.hearing;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.hearing.customsettings.HearingCustomAppraiseFragment;
import com.huawei.audiodevicekit.hearing.customsettings.HearingCustomAppraisePresenter;
import com.huawei.audiodevicekit.hearing.customsettings.HearingCustomSettingsActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Issue 16 from the app's start: the hearing page's "custom test" entry, a user who hears none of the tones:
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
        home.findViewById(com.huawei.audiogenesis.R.id.widget_settings_item)
            .findViewById(com.huawei.audiogenesis.R.id.arrow_layout).performClick();
        Activity settings = LaunchApp.nextScreen();
        idleUntil(() -> LaunchApp.findText(settings.getWindow().getDecorView(), "Hearing enhancement") != null);
        LaunchApp.tapText(settings, "Hearing enhancement");
        Activity hearing = LaunchApp.nextScreen();
        MultiUsageTextView hearingSwitch = hearing.findViewById(R.id.mlt_switch);

        LaunchApp.tapText(hearing, "Custom hearing test");
        Activity test = LaunchApp.nextScreen();
        assertEquals(HearingCustomSettingsActivity.class, test.getClass());
        View testRoot = test.getWindow().getDecorView();
        LaunchApp.tapText(test, "Start");
        allowAskedPermissions(test);
        LaunchApp.tapText(test, "Start");
        View next = test.findViewById(R.id.bt_continue);
        idleUntil(() -> next.getAlpha() == 1.0F);
        LaunchApp.tapText(test, "Continue");

        idleUntil(() -> LaunchApp.findText(testRoot, "I can't hear it") != null);
        HearingCustomAppraisePresenter tones = ReflectionHelpers.getField(((FragmentActivity) test)
            .getSupportFragmentManager().getFragments().stream()
            .filter(HearingCustomAppraiseFragment.class::isInstance).findFirst().get(), "presenter");
        idleUntil(tones::isTesting);
        // the radio loses a packet of the parameters once
        headset.set("hearing.lost", 1);
        for (int i = 0; i < 100 && LaunchApp.findText(testRoot, "I can't hear it") != null; i++) {
            LaunchApp.tapText(test, "I can't hear it");
        }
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

    /**
     * The system's permission dialog: the user allows each permission the page asks for.
     */
    private static void allowAskedPermissions(Activity page) {
        ShadowActivity.PermissionsRequest answered = null;
        for (int i = 0; i < 4; i++) {
            ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
            if (asked == null || asked == answered) {
                return;
            }
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            ShadowLooper.idleMainLooper();
            answered = asked;
        }
    }
}
