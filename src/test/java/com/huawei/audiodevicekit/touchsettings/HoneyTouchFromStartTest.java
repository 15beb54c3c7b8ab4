package com.huawei.audiodevicekit.touchsettings;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * From the app's start with the stand-in headset as a FreeBuds 5 (ZAAB): the touch card opens the
 * config-driven page (its tabs from touchsetting/config_zaab.json), which shows the double click the
 * headset holds; one chosen for the left ear is set on the headset. The page's menu locks the touch
 * board on the headset and the page's unlock unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HoneyTouchFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void doubleClickIsShownAndSetAndTheTouchBoardLocked() throws Exception {
        StandInHeadset.setNextProduct(ProductBasics.HONEY.getModelId(), ProductBasics.HONEY.getProductName());
        Activity page = OrangeTouchFromStartTest.openTouchPage();
        assertTrue(page instanceof TouchSettingActivity);
        String playPause = page.getString(R.string.fiji_touch_settings_play_pause);
        String previous = page.getString(R.string.otter_touch_settings_previous);
        View root = page.getWindow().getDecorView();
        // the left ear's list comes first
        idleUntil(() -> !rows(root, playPause).isEmpty() && rows(root, playPause).get(0).getCheckedState());
        // unlocked: the tabs without the unlock button
        View unlock = page.findViewById(R.id.roc_unlock);
        LaunchApp.writePng(page, "honey-touch");
        assertFalse(unlock.isShown());

        LaunchApp.shown(rows(root, previous).get(0)).performClick();
        idleUntil(() -> StandInHeadset.current().get("gesture.double.left") == 7
            && rows(root, previous).get(0).getCheckedState());
        assertEquals(2, StandInHeadset.current().get("gesture.double.right"));

        // the page's menu locks the touch board on the headset; the page then offers only the unlock
        page.findViewById(R.id.hwappbarpattern_menu_icon).performClick();
        RecyclerView menu = (RecyclerView) LaunchApp.findInWindows(page, R.id.rv_content);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        String confirm = page.getString(R.string.roc_touch_look_dialog_confirm);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
            && LaunchApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirm) != null);
        LaunchApp.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirm);
        View group = page.findViewById(R.id.unlock_group);
        View tabs = page.findViewById(R.id.view_pager);
        idleUntil(() -> StandInHeadset.current().get("touch.lock") == 0 && group.getVisibility() == View.VISIBLE
            && tabs.getVisibility() == View.GONE);

        LaunchApp.assertShown(LaunchApp.findText(root, "Unlock touch controls"));
        LaunchApp.writePng(page, "honey-touch-locked");
        LaunchApp.shown(unlock).performClick();
        idleUntil(() -> StandInHeadset.current().get("touch.lock") == 1 && tabs.getVisibility() == View.VISIBLE
            && group.getVisibility() == View.GONE);
    }

    /** The rows on the page whose primary text is the given one, top to bottom. */
    private static List<MultiUsageTextView> rows(View view, String text) {
        List<MultiUsageTextView> found = new ArrayList<>();
        if (view instanceof MultiUsageTextView
            && text.equals(String.valueOf(((MultiUsageTextView) view).getPrimacyTextView().getText()))) {
            found.add((MultiUsageTextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(rows(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }
}
