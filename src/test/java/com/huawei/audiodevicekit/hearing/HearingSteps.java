package com.huawei.audiodevicekit.hearing;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.audiodevicekit.hearing.customsettings.HearingCustomAppraiseFragment;
import com.huawei.audiodevicekit.hearing.customsettings.HearingCustomAppraisePresenter;
import com.huawei.audiogenesis.start.LaunchApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Test helper: the user's steps through the custom hearing test page, as the from-start tests
 * take them.
 */
final class HearingSteps {
    private HearingSteps() {
    }

    /**
     * Home's device settings, then the settings page's hearing card; returns the hearing page.
     */
    static Activity openHearingPage(Activity home) {
        home.findViewById(com.huawei.audiogenesis.R.id.widget_settings_item)
            .findViewById(com.huawei.audiogenesis.R.id.arrow_layout).performClick();
        Activity settings = LaunchApp.nextScreen();
        idleUntil(() -> LaunchApp.findText(settings.getWindow().getDecorView(), "Hearing enhancement") != null);
        LaunchApp.tapText(settings, "Hearing enhancement");
        return LaunchApp.nextScreen();
    }

    /**
     * The hearing page's "Custom hearing test" entry, with the host playing any sound for two seconds (the result
     * page's sample sound); returns the test page.
     */
    static Activity openCustomTest(Activity home) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity hearing = openHearingPage(home);
        LaunchApp.tapText(hearing, "Custom hearing test");
        return LaunchApp.nextScreen();
    }

    /**
     * Start (the user allows the permissions asked and starts again), then Continue once the page offers it
     * (room measured quiet, both earbuds worn, no call); returns the permissions allowed.
     */
    static Set<String> startTest(Activity test) {
        LaunchApp.tapText(test, "Start");
        Set<String> allowed = allowAskedPermissions(test);
        LaunchApp.tapText(test, "Start");
        View next = test.findViewById(R.id.bt_continue);
        idleUntil(() -> next.getAlpha() == 1.0F);
        LaunchApp.tapText(test, "Continue");
        idleUntil(() -> LaunchApp.findText(test.getWindow().getDecorView(), "I can hear it") != null);
        return allowed;
    }

    /**
     * Waits until the tones play (the earbuds reported worn to the test page), then gives the same answer
     * to each tone until the test ends; returns the hints and frequencies shown meanwhile.
     */
    static Set<String> answerEachTone(Activity test, String answer) {
        HearingCustomAppraisePresenter tones = ReflectionHelpers.getField(((FragmentActivity) test)
            .getSupportFragmentManager().getFragments().stream()
            .filter(HearingCustomAppraiseFragment.class::isInstance).findFirst().get(), "presenter");
        idleUntil(tones::isTesting);
        Set<String> shown = new HashSet<>();
        View root = test.getWindow().getDecorView();
        android.widget.TextView hint = test.findViewById(R.id.hearing_appraise_hint);
        android.widget.TextView frequency = test.findViewById(R.id.tv_hearing_appraise_hz);
        for (int i = 0; i < 100 && LaunchApp.findText(root, answer) != null; i++) {
            LaunchApp.tapText(test, answer);
            shown.add(hint.getText().toString());
            shown.add(frequency.getText().toString());
        }
        return shown;
    }

    /**
     * The system's permission dialog: the user allows each permission the page asks for; returns them.
     */
    private static Set<String> allowAskedPermissions(Activity page) {
        Set<String> allowed = new HashSet<>();
        ShadowActivity.PermissionsRequest answered = null;
        for (int i = 0; i < 4; i++) {
            ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
            if (asked == null || asked == answered) {
                return allowed;
            }
            allowed.addAll(Arrays.asList(asked.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            ShadowLooper.idleMainLooper();
            answered = asked;
        }
        return allowed;
    }
}
