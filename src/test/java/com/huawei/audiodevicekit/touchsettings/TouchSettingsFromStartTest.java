package com.huawei.audiodevicekit.touchsettings;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.NemoTouchSettingsActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * From the app's start: Device settings, its touch card opens the stand-in headset's model
 * page (ZAA7, Nemo), a pinch function chosen there is set on the headset: the page opened again reads
 * it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class TouchSettingsFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void touchCardOpensTheModelPageWhosePinchChoiceTheHeadsetKeeps() throws Exception {
        Activity home = LaunchApp.openHome();
        home.findViewById(R.id.widget_settings_item).findViewById(R.id.arrow_layout).performClick();
        Activity detail = LaunchApp.nextScreen();
        String card = detail.getString(R.string.config_card_touch_settings);
        idleUntil(() -> LaunchApp.findText(detail.getWindow().getDecorView(), card) != null);

        LaunchApp.tapText(detail, card);
        Activity page = LaunchApp.nextScreen();
        assertTrue(page instanceof NemoTouchSettingsActivity);
        MultiUsageTextView pinchOnce = page.findViewById(R.id.nemo_no_call_click_one);
        String playPause = page.getString(R.string.fiji_touch_settings_play_pause);
        String noFunction = page.getString(R.string.fiji_touch_settings_no_function);
        idleUntil(() -> playPause.equals(info(pinchOnce)));
        pinchOnce.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        LaunchApp.dialogRow(1).performClick();
        idleUntil(() -> noFunction.equals(info(pinchOnce)));
        page.finish();

        // back on the settings page a while later (taps close together count as one)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LaunchApp.tapText(detail, card);
        MultiUsageTextView again = LaunchApp.nextScreen().findViewById(R.id.nemo_no_call_click_one);
        idleUntil(() -> noFunction.equals(info(again)));
    }

    /** The text a row shows beside its title: the function the headset holds. */
    static String info(MultiUsageTextView row) {
        return String.valueOf(row.getInfoTextView().getText());
    }
}
