package com.huawei.audiodevicekit.touchsettings;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static com.huawei.audiodevicekit.touchsettings.TouchSettingsFromStartTest.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.touchsettings.orangetouchsettings.OrangeTouchSettingActivity;
import com.huawei.audiodevicekit.touchsettings.orangetouchsettings.OrangeTouchSettingLongHoldFragment;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Issue 14 from the app's start with the stand-in headset as a FreeBuds 5i (ZAA9): the settings page's
 * touch card opens the Orange page, which shows the double click of each ear the headset holds; one
 * chosen for the right ear is set on the headset and shown. Its long-hold tab shows each ear's
 * noise-control cycle, and the left ear's long-press page sets no function on the headset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class OrangeTouchFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void doubleClickAndLongPressOfAnEarAreShownAndSet() throws Exception {
        StandInHeadset.setNextProduct(ProductBasics.ORANGE.getModelId(), ProductBasics.ORANGE.getProductName());
        Activity page = openTouchPage();
        assertTrue(page instanceof OrangeTouchSettingActivity);
        MultiUsageTextView left = page.findViewById(R.id.orange_left_setting_rl);
        MultiUsageTextView right = page.findViewById(R.id.orange_right_setting_rl);
        String playPause = page.getString(R.string.fiji_touch_settings_play_pause);
        String next = page.getString(R.string.otter_touch_settings_next);
        String previous = page.getString(R.string.otter_touch_settings_previous);
        idleUntil(() -> playPause.equals(info(left)) && next.equals(info(right)));

        right.performClick();
        LaunchApp.dialogRow(2).performClick();
        idleUntil(() -> previous.equals(info(right)));
        assertEquals(7, StandInHeadset.current().get("gesture.double.right"));

        // the long-hold tab shows each ear's noise-control cycle; the left ear's long-press page sets none
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        View longHold = ((FragmentActivity) page).getSupportFragmentManager().getFragments().stream()
            .filter(f -> f instanceof OrangeTouchSettingLongHoldFragment).findFirst().get().getView();
        MultiUsageTextView leftHold = longHold.findViewById(R.id.orange_left_setting_rl);
        String noiseControl = page.getString(R.string.base_noise_control);
        idleUntil(() -> noiseControl.equals(info(leftHold)));
        Activity press = LaunchApp.openFrom(leftHold);
        MultiUsageTextView none = press.findViewById(R.id.none);
        idleUntil(() -> ((MultiUsageTextView) press.findViewById(R.id.noise_control)).getCheckedState());
        none.performClick();
        idleUntil(() -> StandInHeadset.current().get("gesture.long.left") == 255 && none.getCheckedState());
        assertEquals(10, StandInHeadset.current().get("gesture.long.right"));
    }

    /**
     * From the home screen: Device settings, then its touch card; the page that opens.
     */
    public static Activity openTouchPage() throws Exception {
        Activity home = LaunchApp.openHome();
        home.findViewById(R.id.widget_settings_item).findViewById(R.id.arrow_layout).performClick();
        Activity detail = LaunchApp.nextScreen();
        String card = detail.getString(R.string.config_card_touch_settings);
        idleUntil(() -> LaunchApp.findText(detail.getWindow().getDecorView(), card) != null);
        LaunchApp.tapText(detail, card);
        return LaunchApp.nextScreen();
    }
}
