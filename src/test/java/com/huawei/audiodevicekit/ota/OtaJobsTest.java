package com.huawei.audiodevicekit.ota;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.ota.OtaService;

import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.ota.ui.view.OtaCheckActivity;
import com.huawei.audiodevicekit.ota.ui.view.OtaUpgradeActivity;
import com.huawei.audiogenesis.host.ShadowXml;
import com.huawei.common.language.MultiLangStyleHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import router.core.service.api.ServiceLocator;

/**
 * The OTA pages opened through the app's own routes, against the stand-in headset and the local OTA server: the
 * branches beside the from-start update (FirmwareUpdateFromStartTest, OtaSettingsFromStartTest): an image the
 * headset rejects, a headset already up to date, a server failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowXml.class)
public class OtaJobsTest extends LocalCloudFixture {
    private static final String MAC = StandInHeadset.MAC;

    private StandInHeadset headset;

    private ActivityController<OtaCheckActivity> page;

    private ActivityController<OtaUpgradeActivity> upgrade;

    @Before
    public void connect() throws Exception {
        // as the application does when it starts
        MultiLangStyleHelper.getInstance().init(RuntimeEnvironment.getApplication());
        headset = StandInLink.connect();
        ServiceLocator.init(RuntimeEnvironment.getApplication(), "appId", true, false, true);
    }

    @After
    public void disconnect() {
        if (upgrade != null) {
            upgrade.pause().stop().destroy();
        }
        if (page != null) {
            page.pause().stop().destroy();
        }
        StandInLink.disconnect(headset);
    }

    @Test
    public void imageTheHeadsetRejectsEndsTheUpgradeWithAFailureDialog() {
        headset.setOtaFault(109010);
        OtaUpgradeActivity activity = openUpgrade();
        activity.findViewById(R.id.btn_download_and_install).performClick();
        idleUntil(() -> headset.getReceived().contains("0909"));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertEquals(StandInHeadset.FIRMWARE, headset.getFirmware());
        assertFalse(activity.getString(R.string.accessory_update_success_tips)
            .contentEquals(((TextView) activity.findViewById(R.id.tv_version_state)).getText()));
    }

    @Test
    public void headsetOnTheServersVersionIsUpToDate() {
        headset.setFirmware("1.9.0.300");
        OtaCheckActivity activity = open();
        TextView current = activity.findViewById(R.id.tv_current_version);
        idleUntil(() -> current.getText().length() > 0);
        idleUntil(() -> servers.requests("/smartAccessory/v2/Check.action") > 0);
        TextView state = activity.findViewById(R.id.tv_version_state);
        String latest = activity.getString(R.string.accessory_current_lasted_version);
        idleUntil(() -> latest.contentEquals(state.getText()));

        assertEquals(View.GONE, activity.findViewById(R.id.new_version_cardview_bg).getVisibility());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverFailureEndsTheCheckWithoutANewVersion() {
        servers.failWith(500);
        OtaCheckActivity activity = open();
        idleUntil(() -> servers.requests("/smartAccessory/v2/Check.action") > 0);
        View button = activity.findViewById(R.id.btn_check_version);
        idleUntil(button::isEnabled);

        assertEquals(View.GONE, activity.findViewById(R.id.new_version_cardview_bg).getVisibility());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The upgrade page the check opens when the server has a newer version; the phone is on Wi-Fi, so the
     * package downloads without asking about mobile data.
     */
    private OtaUpgradeActivity openUpgrade() {
        OtaCheckActivity check = open();
        idleUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
        upgrade = Robolectric.buildActivity(OtaUpgradeActivity.class, shadowOf(check).getNextStartedActivity()).setup();
        ConnectivityManager network = upgrade.get().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return upgrade.get();
    }

    private OtaCheckActivity open() {
        OtaService service = (OtaService) ServiceLocator.getService("/ota/service/OTAServiceApi");
        service.setDeviceOta(MAC, "ZAA7");
        // ARouter's interceptor chain runs on its pool, the start is then posted to the main thread
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OtaCheckActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(OtaCheckActivity.class, intent).setup();
        return page.get();
    }

    /**
     * Runs the main looper until the condition holds (30 s of the looper's clock at most), leaving the link, router and server threads
     * real time to work.
     */
}
