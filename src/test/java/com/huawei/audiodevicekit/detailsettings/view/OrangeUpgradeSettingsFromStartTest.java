package com.huawei.audiodevicekit.detailsettings.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.touchsettings.orangetouchsettings.OrangeTouchSettingActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start with the stand-in headset as a FreeBuds 5i of the later model (ZAAD): the home
 * screen's Device settings opens its settings page, whose touch card opens the Orange touch page showing the
 * double click of each ear the headset holds.
 */
@RunWith(RobolectricTestRunner.class)
public class OrangeUpgradeSettingsFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void deviceSettingsOpenAndTheTouchCardShowsTheHeadsetsGestures() throws Exception {
        StandInHeadset.setNextProduct(ProductBasics.ORANGE_UPGRADE.getModelId(),
            ProductBasics.ORANGE_UPGRADE.getProductName());
        Activity detail = LaunchApp.openDeviceSettings(LaunchApp.openHome());
        assertEquals(DetailSettingsActivity.class, detail.getClass());
        Activity page = LaunchApp.openRow(detail, detail.getString(R.string.config_card_touch_settings));
        assertEquals(OrangeTouchSettingActivity.class, page.getClass());
        MultiUsageTextView left = page.findViewById(R.id.orange_left_setting_rl);
        String playPause = page.getString(R.string.fiji_touch_settings_play_pause);
        idleUntil(() -> playPause.contentEquals(left.getInfoTextView().getText()));
    }
}
