package com.huawei.audiodevicekit.touchsettings;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the app's start with the stand-in headset as a FreeBuds 4E (ZAA4): the touch card opens the
 * Hero page, which shows the double click of each ear the headset holds; one chosen for the right
 * ear is set on the headset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeroTouchFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void doubleClickOfAnEarIsShownAndSet() throws Exception {
        StandInHeadset.setNextProduct(ProductBasics.HEROE.getModelId(),
            ProductBasics.HEROE.getProductName());
        Activity page = OrangeTouchFromStartTest.openTouchPage();
        assertTrue(page instanceof com.huawei.audiodevicekit.touchsettings.herotouchsettings.HeroTouchSettingActivity);
        MultiUsageTextView leftPlayPause = page.findViewById(R.id.left_play_pause);
        MultiUsageTextView rightPrevious = page.findViewById(R.id.right_previous);
        idleUntil(() -> leftPlayPause.getCheckedState());
        // each ear's list under its heading
        LaunchApp.writePng(page, "hero-double-click");
        LaunchApp.shown(LaunchApp.findText(page.getWindow().getDecorView(),
            page.getString(R.string.m1_touch_settings_pressed_left_subtitle_new)));
        LaunchApp.shown(LaunchApp.findText(page.getWindow().getDecorView(),
            page.getString(R.string.m1_touch_settings_pressed_right_subtitle_new)));

        LaunchApp.shown(rightPrevious).performClick();
        idleUntil(() -> StandInHeadset.current().get("gesture.double.right") == 8 && rightPrevious.getCheckedState());
        assertEquals(1, StandInHeadset.current().get("gesture.double.left"));
    }
}
