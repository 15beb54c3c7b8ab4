package com.huawei.audiodevicekit.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.ota.OtaService;

import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.ota.ui.view.OtaCheckActivity;
import com.huawei.audiodevicekit.ota.ui.view.OtaUpgradeActivity;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiogenesis.host.ShadowXml;
import com.huawei.audiogenesis.host.cloud.LocalServers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * The version check page opened through the OTA service: the headset's version against the local OTA server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowXml.class)
public class OtaCheckTest {
    private static final String MAC = StandInHeadset.MAC;

    private StandInHeadset headset;

    private LocalServers servers;

    private ActivityController<OtaCheckActivity> page;

    @Before
    public void connect() throws Exception {
        // as the application does when it starts
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        NetConfig.initCerts(RuntimeEnvironment.getApplication());
        servers = LocalServers.start();
        servers.reset();
        headset = StandInLink.connect();
        ServiceLocator.init(RuntimeEnvironment.getApplication(), "appId", true, false, true);
    }

    @After
    public void disconnect() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        AudioBluetoothApi.getInstance().disconnectDeviceSpp(MAC);
        idleUntil(() -> AudioBluetoothApi.getInstance().getDeviceSppState(MAC) <= 0);
        AudioBluetoothApi.getInstance().unregisterDevice(MAC);
        headset.stop();
    }

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }

    @Test
    public void newerFirmwareOnTheServerIsFoundAndOpensTheUpgradePage() {
        OtaCheckActivity activity = open();
        TextView state = activity.findViewById(R.id.tv_version_state);
        TextView newVersion = activity.findViewById(R.id.tv_new_version);
        idleUntil(() -> newVersion.getText().length() > 0);

        assertEquals(activity.getString(R.string.accessory_audio_ota_find_new_version), state.getText().toString());
        assertTrue(newVersion.getText().toString().contains("1.9.0.300"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_version_cardview_bg).getVisibility());
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtaUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(MAC, upgrade.getStringExtra("mac"));
        assertTrue(upgrade.getBooleanExtra("isNewVersion", false));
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
    static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // an interrupt left on the test thread would end each wait at once
            Thread.interrupted();
            LockSupport.parkNanos(20_000_000L);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
