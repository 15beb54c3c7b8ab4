package com.huawei.audiogenesis.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.nps.activity.NpsActivity;
import com.huawei.audiodevicekit.nps.activity.NpsWelcomeActivity;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device tab's survey abroad, from the app's start: its bubble leads to the welcome page, and the
 * user's consent there opens the survey for the connected headset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class NpsAbroadFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void consentOnTheWelcomePageOpensTheSurvey() throws Exception {
        Activity home = LaunchApp.openHome();
        View icon = home.findViewById(R.id.nps_icon);
        StandInLink.idleUntil(() -> icon.getVisibility() == View.VISIBLE);
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            // what the home page opened on its own
            LaunchApp.nextScreen();
        }
        // the survey's entry: the bubble's enter button where it pops up, else the icon
        View enter = LaunchApp.findInWindows(home, R.id.nps_enter);
        (enter != null ? enter : icon).performClick();
        Activity welcome = LaunchApp.nextScreen();
        assertEquals(NpsWelcomeActivity.class, welcome.getClass());

        welcome.findViewById(R.id.nps_welcome_accept_button2).performClick();
        Activity survey = LaunchApp.nextScreen();
        assertEquals(NpsActivity.class, survey.getClass());
        StandInLink.idleUntil(() -> survey.findViewById(R.id.nps_question).getVisibility() == View.VISIBLE);
    }
}
