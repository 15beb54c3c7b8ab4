package com.huawei.audiodevicekit.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.nps.NpsService;
import com.google.gson.JsonObject;
import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.nps.activity.NpsActivity;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.host.cloud.NpsSurveys;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The satisfaction survey service as the home page uses it, against the stand-in headset and the
 * local survey server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class NpsSurveyTest {
    private Application app;

    private StandInHeadset headset;

    private NpsService nps;

    private final List<Integer> states = new ArrayList<>();

    private final List<String> contents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        NetConfig.initCerts(app);
        VersionUtils.setVersion("1.0.9.305");
        LocalServers.start().reset();
        ServiceLocator.init(app, "appId", true, false, true);
        headset = StandInLink.connect();
        nps = (NpsService) ServiceLocator.getService("/nps/service/NpsServiceApi");
        nps.setNpsStateListener((state, content) -> {
            contents.add(content);
            states.add(state);
        });
    }

    private static void choose(NpsActivity page, int option) {
        RecyclerView questions = page.findViewById(R.id.rv_questions);
        StandInLink.idleUntil(() -> questions.getChildCount() > 0);
        RecyclerView options = questions.getChildAt(0).findViewById(R.id.nps_question_answers);
        StandInLink.idleUntil(() -> options.getChildCount() > option);
        options.getChildAt(option).findViewById(R.id.cb_choice).performClick();
    }

    private NpsActivity next(NpsActivity page) {
        page.findViewById(R.id.nps_button).performClick();
        Intent nextPage = nextStarted(page);
        NpsActivity shown = Robolectric.buildActivity(NpsActivity.class, nextPage).setup().get();
        shown.findViewById(R.id.nps_welcome_accept_button).performClick();
        return shown;
    }

    private static Intent nextStarted(Context context) {
        Intent[] started = new Intent[1];
        StandInLink.idleUntil(() -> started[0] != null || (started[0] = context instanceof Activity
            ? shadowOf((Activity) context).getNextStartedActivity()
            : shadowOf((Application) context).getNextStartedActivity()) != null);
        return started[0];
    }

    @After
    public void tearDown() {
        headset.stop();
    }

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }

    @Test
    public void surveyIsOfferedOncePerRoundOnlyWhereSupported() {
        assertTrue(nps.isSupportRegion());

        // first use today: round 1 of the server's intervals; the survey is offered
        nps.checkNps(app, StandInHeadset.MAC);
        StandInLink.idleUntil(() -> states.size() == 1);
        assertEquals(1, (int) states.get(0));
        // the same round again: only the cached survey (no new pop-up)
        nps.checkNps(app, StandInHeadset.MAC);
        StandInLink.idleUntil(() -> states.size() == 2);
        assertEquals(2, (int) states.get(1));

        // the user opens the offered survey: welcome, then a page per question group, then submit
        nps.openFeedbackPage();
        Intent page = nextStarted(app);
        assertEquals(NpsActivity.class.getName(), page.getComponent().getClassName());
        NpsActivity first = Robolectric.buildActivity(NpsActivity.class, page).setup().get();
        first.findViewById(R.id.nps_welcome_accept_button).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.nps_question).getVisibility());
        // a score of 9 leads on to the next group
        choose(first, 9);
        NpsActivity second = next(first);
        NpsActivity third = next(second);
        StandInLink.idleUntil(() -> third.findViewById(R.id.et_answer) != null);
        EditText essay = third.findViewById(R.id.et_answer);
        essay.setText("Longer battery");
        third.findViewById(R.id.nps_button).performClick();
        StandInLink.idleUntil(() -> NpsSurveys.submitted().size() == 1);
        JsonObject sheet = NpsSurveys.submitted().get(0);
        assertEquals("S-1", sheet.get("id").getAsString());
        assertEquals(StandInHeadset.SERIAL, sheet.get("sn").getAsString());
        String answers = sheet.get("answers").getAsString();
        assertTrue(answers, answers.contains("\"questionId\":\"q1\",\"answer\":\"9\""));
        assertTrue(answers, answers.contains("Longer battery"));

        // Chinese phones in another language get none
        RuntimeEnvironment.setQualifiers("en-rCN");
        assertFalse(nps.isSupportRegion());
    }
}
