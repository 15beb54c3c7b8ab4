package com.huawei.audiodevicekit.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.nps.NpsService;
import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.nps.activity.NpsActivity;
import com.huawei.audiodevicekit.nps.activity.NpsWelcomeActivity;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.common.DeviceManager;

import org.junit.After;
import org.junit.AfterClass;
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
 * Abroad, the survey is offered only after the welcome page, where the user sees the site's privacy
 * statement and agrees; the survey then opens on its questions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "en-rGB")
public class NpsOverseasTest {
    private StandInHeadset headset;

    @After
    public void tearDown() {
        headset.stop();
    }

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }

    @Test
    public void welcomePageShowsThePrivacyStatementAndOpensTheSurveyOnConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        NetConfig.initCerts(app);
        VersionUtils.setVersion("1.0.9.305");
        LocalServers.start().reset();
        ServiceLocator.init(app, "appId", true, false, true);
        headset = StandInLink.connect();
        NpsService nps = (NpsService) ServiceLocator.getService("/nps/service/NpsServiceApi");
        List<Integer> states = new ArrayList<>();
        nps.setNpsStateListener((state, content) -> states.add(state));
        // the device page keeps the connected headset's info
        DeviceInfo device = new DeviceInfo();
        device.setDeviceSn(StandInHeadset.SERIAL);
        device.setDeviceSoftVersion(StandInHeadset.FIRMWARE);
        DeviceManager.getInstance().setDeviceInfo(device);

        assertTrue(nps.isSupportRegion());
        nps.checkNps(app, StandInHeadset.MAC);
        StandInLink.idleUntil(() -> states.size() == 1);
        // offered (the survey itself is fetched only after consent)
        assertTrue(states.get(0) > 0);

        nps.openFeedbackPage();
        Intent welcomeIntent = nextStarted(app);
        assertEquals(NpsWelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(NpsWelcomeActivity.class, welcomeIntent).setup().get();
        String notice = ((TextView) welcome.findViewById(R.id.privacy_notice_tv_over)).getText().toString();
        assertTrue(notice, notice.contains(welcome.getString(R.string.nps_over_sea_nps_privacy_end)));

        welcome.findViewById(R.id.nps_welcome_accept_button2).performClick();
        assertTrue(SpUtils.getInstance().getBoolean("nps_privacy_status" + "GB", false));
        Intent surveyIntent = nextStarted(app);
        assertEquals(NpsActivity.class.getName(), surveyIntent.getComponent().getClassName());
        NpsActivity survey = Robolectric.buildActivity(NpsActivity.class, surveyIntent).setup().get();
        assertEquals(View.VISIBLE, survey.findViewById(R.id.nps_question).getVisibility());
    }

    private static Intent nextStarted(Context context) {
        Intent[] started = new Intent[1];
        StandInLink.idleUntil(() -> started[0] != null || (started[0] = context instanceof Activity
            ? shadowOf((Activity) context).getNextStartedActivity()
            : shadowOf((Application) context).getNextStartedActivity()) != null);
        return started[0];
    }
}
