package com.huawei.audiodevicekit.hearing;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.core.hearing.HearingService;
import com.huawei.audiodevicekit.hearing.basesettings.HearingBaseSettingsActivity;
import com.huawei.audiodevicekit.hearing.customsettings.HearingCustomSettingsActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.core.service.api.ServiceLocator;

/**
 * From the app's start: the Device tab's "Device settings" page, then the hearing settings page as the
 * page's hearing card opens it (its route with the device's mac and model; ZAA7's card list has no
 * hearing card, see the report), whose switch leads to the custom test and, once a test is on record,
 * turns enhancement on in the headset.
 */
@RunWith(RobolectricTestRunner.class)
public class HearingFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void hearingSwitchOpensTheCustomTestThenTurnsEnhancementOnInTheHeadset() throws Exception {
        Activity home = LaunchApp.openHome();
        home.findViewById(com.huawei.audiogenesis.R.id.widget_settings_item)
            .findViewById(com.huawei.audiogenesis.R.id.arrow_layout).performClick();
        Activity settings = LaunchApp.nextScreen();
        String mac = settings.getIntent().getStringExtra("mac");
        ARouter.getInstance().build("/hearing/activity/HearingActivity")
            .withString("modelId", settings.getIntent().getStringExtra("modelId"))
            .withString("mac", mac)
            .navigation();
        Activity hearing = LaunchApp.nextScreen();
        assertEquals(HearingBaseSettingsActivity.class, hearing.getClass());
        MultiUsageTextView hearingSwitch = hearing.findViewById(R.id.mlt_switch);

        // no hearing test yet: turning enhancement on starts the custom test
        hearingSwitch.getSwitchViewHotZone().performClick();
        Activity test = LaunchApp.nextScreen();
        assertEquals(HearingCustomSettingsActivity.class, test.getClass());
        assertNotNull(LaunchApp.findText(test.getWindow().getDecorView(), "Test your hearing"));

        // a test on record (the flag the page keeps per device): the switch turns the headset's enhancement on
        SpUtils.getInstance().putBoolean(
            CryptoUtils.encrypt(mac, ConvertUtils.getSimplifiedMac(mac)) + "hearing_has_test", true);
        hearingSwitch.getSwitchViewHotZone().performClick();
        assertEquals(View.VISIBLE, hearing.findViewById(R.id.ll_hearing_switch).getVisibility());
        // asked after the set on the same link, the headset answers with the new state
        Boolean[] opened = {null};
        ServiceLocator.getService(HearingService.class).queryHearingState(mac, state -> opened[0] = state);
        idleUntil(() -> opened[0] != null);
        assertEquals(Boolean.TRUE, opened[0]);
    }
}
