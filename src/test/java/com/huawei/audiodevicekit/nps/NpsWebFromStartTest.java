package com.huawei.audiodevicekit.nps;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.audiodevicekit.nps.activity.NpsActivity;
import com.huawei.audiodevicekit.nps.activity.NpsWebActivity;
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
import org.robolectric.annotation.GraphicsMode;

/**
 * The survey abroad from the app's start, once the user has consented: the device tab pops its bubble for the
 * round, consent opens the survey; back on the device tab the survey opens on its own welcome page, whose
 * privacy link shows the country's statement in the survey's web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB-w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NpsWebFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void afterConsentTheSurveyPageLinksToThePrivacyStatement() throws Exception {
        Activity home = LaunchApp.openHome();
        View icon = home.findViewById(R.id.nps_icon);
        idleUntil(() -> icon.getVisibility() == View.VISIBLE);
        // the round's bubble pops up at the survey's entry
        View[] enter = new View[1];
        idleUntil(() -> (enter[0] = LaunchApp.findInWindows(home, R.id.nps_enter)) != null);
        Activity welcome = LaunchApp.openFrom(enter[0]);
        assertEquals(NpsWelcomeActivity.class, welcome.getClass());
        LaunchApp.writePng(welcome, "nps-welcome");
        Activity survey = LaunchApp.openFrom(welcome.findViewById(R.id.nps_welcome_accept_button2));
        assertEquals(NpsActivity.class, survey.getClass());
        idleUntil(() -> survey.findViewById(R.id.nps_question).isShown());
        survey.findViewById(R.id.hwappbarpattern_navigation_icon).performClick();
        assertTrue(survey.isFinishing());

        // consent given: the entry opens the survey on its welcome page with the privacy link
        Activity again = LaunchApp.openFrom(icon);
        assertEquals(NpsActivity.class, again.getClass());
        TextView notice = again.findViewById(R.id.privacy_notice_tv);
        assertTrue(notice.isShown());
        assertTrue(notice.getText().toString(), notice.getText().toString().endsWith("statement.\nSurvey privacy statement"));
        LaunchApp.writePng(again, "nps-survey");
        Spanned noticeText = (Spanned) notice.getText();
        noticeText.getSpans(0, noticeText.length(), ClickableSpan.class)[0].onClick(notice);
        Activity statement = LaunchApp.nextScreen();
        assertEquals(NpsWebActivity.class, statement.getClass());
        WebView web = statement.findViewById(R.id.webview);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null
            && shadowOf(web).getLastLoadedUrl().endsWith("/static/nps_privacy.html"));
    }
}
