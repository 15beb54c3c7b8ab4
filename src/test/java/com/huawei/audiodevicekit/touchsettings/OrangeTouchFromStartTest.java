package com.huawei.audiodevicekit.touchsettings;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static com.huawei.audiodevicekit.touchsettings.TouchSettingsFromStartTest.info;
import static com.huawei.audiogenesis.start.LaunchApp.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.touchsettings.orangetouchsettings.OrangeTouchSettingActivity;
import com.huawei.audiodevicekit.touchsettings.orangetouchsettings.OrangeTouchSettingLongHoldFragment;
import com.huawei.audiodevicekit.touchsettings.orangetouchsettings.OrangeTouchSettingsDoubleClickFragment;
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
 * From the app's start with the stand-in headset as a FreeBuds 5i (ZAA9): the settings page's
 * touch card opens the Orange page, which shows the double click of each ear the headset holds; one
 * chosen for the right ear is set on the headset and shown. Its long-hold tab shows each ear's noise-control
 * cycle, and the left ear's long-press page sets no function on the headset. Both tabs show each heading over
 * the rows it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // the rows of each ear and of calls are on the screen, each under its heading
        LaunchApp.writePng(page, "orange-touch");
        assertHeadingsAboveRows(fragmentView(page, OrangeTouchSettingsDoubleClickFragment.class));

        LaunchApp.shown(right).performClick();
        LaunchApp.dialogRow(2).performClick();
        idleUntil(() -> previous.equals(info(right)));
        assertEquals(7, StandInHeadset.current().get("gesture.double.right"));

        // the long-hold tab shows each ear's noise-control cycle; the left ear's long-press page sets none
        LaunchApp.shown(LaunchApp.findText(page.findViewById(R.id.tablayout),
            page.getString(R.string.hero_touch_settings_press_title))).performClick();
        View longHold = fragmentView(page, OrangeTouchSettingLongHoldFragment.class);
        MultiUsageTextView leftHold = longHold.findViewById(R.id.orange_left_setting_rl);
        String noiseControl = page.getString(R.string.base_noise_control);
        // the pager has scrolled the tab onto the screen (its scroll moves on each frame drawn, which the host
        // draws only when asked)
        View pager = page.findViewById(R.id.view_pager);
        idleUntil(() -> {
            pager.computeScroll();
            return noiseControl.equals(info(leftHold)) && left(longHold) == 0;
        });
        LaunchApp.writePng(page, "orange-touch-hold");
        assertHeadingsAboveRows(longHold);
        Activity press = LaunchApp.openFrom(LaunchApp.shown(leftHold));
        MultiUsageTextView none = press.findViewById(R.id.none);
        idleUntil(() -> ((MultiUsageTextView) press.findViewById(R.id.noise_control)).getCheckedState());
        // the title bar on top, the noise modes under their caption
        LaunchApp.writePng(press, "orange-long-press");
        View caption = LaunchApp.shown(press.findViewById(R.id.noise_control_sub_title));
        assertTrue(top(LaunchApp.shown(press.findViewById(R.id.mand_bar_detail))) < top(none)
            && top(caption) < top(LaunchApp.shown(press.findViewById(R.id.anc_close))));
        LaunchApp.shown(none).performClick();
        idleUntil(() -> StandInHeadset.current().get("gesture.long.left") == 255 && none.getCheckedState());
        assertEquals(10, StandInHeadset.current().get("gesture.long.right"));
    }

    /**
     * The tab's heading for the ears stands over the left and right rows, the heading for calls under them and
     * over the row for either ear.
     */
    private static void assertHeadingsAboveRows(View tab) {
        View earsTitle = LaunchApp.shown(tab.findViewById(R.id.tv_opertion_title));
        View left = LaunchApp.shown(tab.findViewById(R.id.orange_left_setting_rl));
        View right = LaunchApp.shown(tab.findViewById(R.id.orange_right_setting_rl));
        View callTitle = LaunchApp.shown(tab.findViewById(R.id.tv_orange_optional_tips_title));
        View either = LaunchApp.shown(tab.findViewById(R.id.tv_orange_optional_tips));
        assertTrue(top(earsTitle) < top(left) && top(left) < top(right) && top(right) < top(callTitle)
            && top(callTitle) < top(either));
    }

    private static View fragmentView(Activity page, Class<?> type) {
        return ((FragmentActivity) page).getSupportFragmentManager().getFragments().stream()
            .filter(type::isInstance).findFirst().get().getView();
    }

    private static int left(View view) {
        int[] place = new int[2];
        view.getLocationOnScreen(place);
        return place[0];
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
