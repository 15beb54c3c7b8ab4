/*
 * Drives the app from its home screen through Device settings to the swipe row and checks which
 * page it opens and which tab that page settles on. The next product is set before the home screen
 * opens, so the whole run starts with the ProductBasics.NEMO model id and name. LocalServers is
 * stopped once, after every test in the class has run.
 */
package com.huawei.audiodevicekit.detailsettings.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.NemoTouchSettingsActivity;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start with the stand-in headset as a FreeBuds Pro 2+ (ZAA6): Device settings' swipe
 * card opens the touch settings on their swipe tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NemoSlideCardFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void swipeCardOpensTheSwipeTab() throws Exception {
        // Called before openHome so that the launch which follows already sees the NEMO model id
        // and product name.
        StandInHeadset.setNextProduct(ProductBasics.NEMO.getModelId(), ProductBasics.NEMO.getProductName());
        Activity detail = LaunchApp.openDeviceSettings(LaunchApp.openHome());
        Activity page = LaunchApp.openRow(detail, detail.getString(R.string.base_touch_setting_slide_title));
        assertEquals(NemoTouchSettingsActivity.class, page.getClass());
        ViewPager tabs = page.findViewById(R.id.view_pager);
        // The tab can change after the page opens, so the test polls with idleUntil instead of
        // asserting at once. The pager's index is zero-based, so 2 is its third tab.
        idleUntil(() -> tabs.getCurrentItem() == 2);
        assertEquals(2, tabs.getCurrentItem());
    }
}
