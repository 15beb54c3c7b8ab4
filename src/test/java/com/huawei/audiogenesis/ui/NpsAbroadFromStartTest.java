package com.huawei.audiogenesis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.audiobluetooth.standin.StandInHeadset;

import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.nps.activity.NpsActivity;
import com.huawei.audiodevicekit.nps.activity.NpsWebActivity;
import com.huawei.audiodevicekit.nps.activity.NpsWelcomeActivity;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.host.cloud.NpsSurveys;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device tab's survey abroad, from the app's start: its bubble leads to the welcome page, whose privacy
 * link opens the country's statement in the survey's web page and whose consent opens the survey for the
 * connected headset; its pages of questions are answered and submitted to the country's survey server.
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

        // the privacy link of the phone's country opens the statement in the survey's web page
        TextView notice = welcome.findViewById(R.id.privacy_notice_tv_over);
        Spanned noticeText = (Spanned) notice.getText();
        noticeText.getSpans(0, noticeText.length(), ClickableSpan.class)[0].onClick(notice);
        Activity statement = LaunchApp.nextScreen();
        assertEquals(NpsWebActivity.class, statement.getClass());
        WebView web = statement.findViewById(R.id.webview);
        StandInLink.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null
            && shadowOf(web).getLastLoadedUrl().endsWith("/static/nps_privacy.html"));
        statement.finish();

        welcome.findViewById(R.id.nps_welcome_accept_button2).performClick();
        Activity survey = LaunchApp.nextScreen();
        assertEquals(NpsActivity.class, survey.getClass());
        StandInLink.idleUntil(() -> survey.findViewById(R.id.nps_question).getVisibility() == View.VISIBLE);

        // a page per question group: a score of 9 leads past the reason question to the last one,
        // whose answer is submitted to the country's survey server
        RecyclerView questions = survey.findViewById(R.id.rv_questions);
        StandInLink.idleUntil(() -> questions.getChildCount() > 0);
        RecyclerView scores = questions.getChildAt(0).findViewById(R.id.nps_question_answers);
        StandInLink.idleUntil(() -> scores.getChildCount() > 9);
        scores.getChildAt(9).findViewById(R.id.cb_choice).performClick();
        Activity last = LaunchApp.openFrom(survey.findViewById(R.id.nps_button));
        last = LaunchApp.openFrom(last.findViewById(R.id.nps_button));
        Activity essayPage = last;
        StandInLink.idleUntil(() -> essayPage.findViewById(R.id.et_answer) != null);
        ((EditText) essayPage.findViewById(R.id.et_answer)).setText("Longer battery");
        essayPage.findViewById(R.id.nps_button).performClick();
        StandInLink.idleUntil(() -> NpsSurveys.submitted().size() == 1);
        JsonObject sheet = NpsSurveys.submitted().get(0);
        assertEquals(StandInHeadset.SERIAL, sheet.get("sn").getAsString());
        assertEquals("GB", sheet.get("countryCode").getAsString());
        assertEquals("en_GB", sheet.get("siteCode").getAsString());
        String answers = sheet.get("answers").getAsString();
        assertTrue(answers, answers.contains("\"questionId\":\"q1\",\"answer\":\"9\""));
        assertTrue(answers, answers.contains("Longer battery"));
    }
}
