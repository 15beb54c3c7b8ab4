package com.huawei.audiodevicekit.touchsettings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.NemoTouchSettingsActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Issue 14 from the app's start: Device settings, its touch card opens the stand-in headset's model
 * page (ZAA7, Nemo), a pinch function chosen there is set on the headset: the page opened again reads
 * it back.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchSettingsFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void touchCardOpensTheModelPageWhosePinchChoiceTheHeadsetKeeps() throws Exception {
        Activity home = LaunchApp.openHome();
        home.findViewById(R.id.widget_settings_item).findViewById(R.id.arrow_layout).performClick();
        Activity detail = nextScreen();
        String card = detail.getString(R.string.config_card_touch_settings);
        waitFor(() -> LaunchApp.findText(detail.getWindow().getDecorView(), card) != null);

        LaunchApp.tapText(detail, card);
        Activity page = nextScreen();
        assertTrue(page instanceof NemoTouchSettingsActivity);
        MultiUsageTextView pinchOnce = page.findViewById(R.id.nemo_no_call_click_one);
        String playPause = page.getString(R.string.fiji_touch_settings_play_pause);
        String noFunction = page.getString(R.string.fiji_touch_settings_no_function);
        waitFor(() -> playPause.equals(info(pinchOnce)));
        pinchOnce.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        choose(1);
        waitFor(() -> noFunction.equals(info(pinchOnce)));
        page.finish();

        // back on the settings page a while later (taps close together count as one)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LaunchApp.tapText(detail, card);
        MultiUsageTextView again = nextScreen().findViewById(R.id.nemo_no_call_click_one);
        waitFor(() -> noFunction.equals(info(again)));
    }

    private static String info(MultiUsageTextView row) {
        return String.valueOf(row.getInfoTextView().getText());
    }

    /** Taps the row at position in the select dialog shown last. */
    private static void choose(int position) {
        RecyclerView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen the app starts next, once it has started one (some pages open after a load). */
    private static Activity nextScreen() {
        for (int i = 0; i < 500; i++) {
            Activity shown = LaunchApp.nextScreen();
            if (shown != null) {
                return shown;
            }
            idle();
        }
        throw new AssertionError("no screen opened");
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
