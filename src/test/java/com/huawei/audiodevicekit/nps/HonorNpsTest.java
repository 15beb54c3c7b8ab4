/*
 * Walks the survey flow of NpsService against the local cloud server that LocalCloudFixture
 * provides. The query with a 13-character serial must stay silent. The query with a 16-character
 * serial, with the device also registered in DeviceManager, must answer true. The intent from
 * getNpsIntent is then used to launch the survey activity. In that activity a score is picked on
 * the first question and the footer's submit button is tapped. The server's single recorded sheet
 * is then checked for survey id, serial and the chosen answer.
 */
package com.huawei.audiodevicekit.nps;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.nps.NpsService;
import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.nps.activity.HonorNpsActivity;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiogenesis.host.cloud.NpsSurveys;
import com.huawei.common.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The other brand's survey: asked for through the device page's query, shown from the intent the
 * service builds, answered and submitted to the local survey server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class HonorNpsTest extends LocalCloudFixture {
    /**
     * The same address goes into the DeviceInfo and into the intent lookup, so the page opens for
     * the device that was queried.
     */
    private static final String MAC = "A4:C6:4F:10:20:31";

    @Test
    public void surveyIsLoadedShownAndSubmittedOnlyForAValidSerial() {
        VersionUtils.setVersion("1.0.9.305");
        ServiceLocator.init(app, "appId", true, false, true);
        // Looked up by route string rather than by interface, so the result is cast to NpsService.
        NpsService nps = (NpsService) ServiceLocator.getService("/nps/service/NpsServiceApi");
        DeviceInfo device = new DeviceInfo();
        device.setDeviceBtMac(MAC);
        device.setDeviceSoftVersion("1.9.0.182");
        device.setDeviceModel("HW-000131");

        // a serial that is not 16 characters long gets no survey
        device.setDeviceSn("ZAA7SN0000123");
        // null means the query has not answered. The reference is shared by both queries, so the
        // second one's result overwrites it.
        AtomicReference<Boolean> result = new AtomicReference<>();
        nps.queryNpsSwitch(app, device, result::set);
        // An absent callback cannot be waited for, so the test idles for a fixed span and then
        // checks that nothing arrived.
        StandInLink.idle(50);
        assertNull(result.get());

        device.setDeviceSn("ZAA7SN0000123456");
        // The device is registered with DeviceManager only for the valid serial, before the query
        // that must answer true.
        DeviceManager.getInstance().setDeviceInfo(device);
        nps.queryNpsSwitch(app, device, result::set);
        idleUntil(() -> result.get() != null);
        assertTrue(result.get());

        Intent intent = nps.getNpsIntent(app, MAC);
        // The intent must name the survey activity class that the page below is built from.
        assertEquals(HonorNpsActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(HonorNpsActivity.class, intent).setup().get();
        RecyclerView questions = page.findViewById(R.id.rv_questions);
        idleUntil(() -> questions.getChildCount() > 0);
        RecyclerView scores = questions.getChildAt(0).findViewById(R.id.rv_choices);
        // Waits for at least nine score choices so index 8 exists. The ninth choice is the one the
        // submitted answers must show as "8".
        idleUntil(() -> scores.getChildCount() > 8);
        scores.getChildAt(8).findViewById(R.id.ll_choice_block).performClick();
        // the footer after the three questions submits
        questions.scrollToPosition(3);
        idleUntil(() -> questions.findViewHolderForAdapterPosition(3) != null);
        questions.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_submit).performClick();

        // Exactly one sheet must reach the server, so a double submit would keep this wait from
        // finishing.
        idleUntil(() -> NpsSurveys.submitted().size() == 1);
        JsonObject sheet = NpsSurveys.submitted().get(0);
        assertEquals("HS-1", sheet.get("surveyId").getAsString());
        assertEquals("ZAA7SN0000123456", sheet.get("sn").getAsString());
        // The answers string doubles as the failure message, so a mismatch shows what was actually
        // sent.
        assertTrue(sheet.get("answers").getAsString(), sheet.get("answers").getAsString().contains("\"answer\":\"8\""));
    }
}
