package com.huawei.audiodevicekit.touchsettings;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static com.huawei.audiodevicekit.touchsettings.TouchSettingsFromStartTest.info;
import static com.huawei.audiogenesis.start.LaunchApp.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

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
 * From the app's start with the stand-in headset as a FreeBuds Pro 2 + (ZAA6): the settings page's
 * slide card shows the headset's slide function; the touch card opens the Nemo page, whose long-hold rows
 * show the noise-control cycle the headset holds for each ear; the left ear's detail page sets no
 * function on the headset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NemoTouchFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void longHoldOfEachEarIsShownAndTheLeftOneSet() throws Exception {
        StandInHeadset.setNextProduct(ProductBasics.NEMO.getModelId(), ProductBasics.NEMO.getProductName());
        Activity home = LaunchApp.openHome();
        home.findViewById(R.id.widget_settings_item).findViewById(R.id.arrow_layout).performClick();
        Activity settings = LaunchApp.nextScreen();
        // the settings page's slide card shows the slide function the headset holds
        String slide = settings.getString(R.string.base_touch_settings_slide_up_down_description);
        idleUntil(() -> LaunchApp.findText(settings.getWindow().getDecorView(), slide) != null);
        LaunchApp.tapText(settings, settings.getString(R.string.config_card_touch_settings));
        Activity page = LaunchApp.nextScreen();
        assertTrue(page instanceof com.huawei.audiodevicekit.touchsettings.nemotouchsettings.NemoTouchSettingsActivity);
        MultiUsageTextView left = page.findViewById(R.id.ll_hold_left_headset);
        MultiUsageTextView right = page.findViewById(R.id.ll_hold_right_headset);
        String noiseControl = page.getString(R.string.base_noise_control);
        // the long-hold tab
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idleUntil(() -> noiseControl.equals(info(left)) && noiseControl.equals(info(right)));

        Activity detail = LaunchApp.openFrom(LaunchApp.shown(left));
        MultiUsageTextView none = detail.findViewById(R.id.nemo_long_click_none);
        idleUntil(() -> ((MultiUsageTextView) detail.findViewById(R.id.nemo_noise_control)).getCheckedState());
        // the title bar on top, the noise modes under their caption
        LaunchApp.writePng(detail, "nemo-long-hold");
        assertTrue(top(LaunchApp.shown(detail.findViewById(R.id.title_bar))) < top(none)
            && top(none) < top(LaunchApp.shown(detail.findViewById(R.id.noise_control_sub_title)))
            && top(detail.findViewById(R.id.noise_control_sub_title))
            < top(LaunchApp.shown(detail.findViewById(R.id.nemo_anc_close))));
        LaunchApp.shown(none).performClick();
        idleUntil(() -> StandInHeadset.current().get("gesture.long.left") == 255 && none.getCheckedState());
        assertEquals(10, StandInHeadset.current().get("gesture.long.right"));
    }

}
