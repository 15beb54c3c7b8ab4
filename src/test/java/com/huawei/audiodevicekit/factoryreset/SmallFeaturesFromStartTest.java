package com.huawei.audiodevicekit.factoryreset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.GameLowLatencyResult;
import com.huawei.audiodevicekit.factoryreset.view.FactoryResetActivity;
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
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Issue 20 from the app's start: Device settings, then its Settings page, switch game low latency on the
 * stand-in headset (read back from it) and restore its factory settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallFeaturesFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void settingsPageSwitchesGameLowLatencyAndRestoresFactorySettings() throws Exception {
        Activity home = LaunchApp.openHome();
        home.findViewById(R.id.widget_settings_item).findViewById(R.id.arrow_layout).performClick();
        Activity detail = nextScreen();
        waitFor(() -> LaunchApp.findText(detail.getWindow().getDecorView(), "Settings") != null);
        LaunchApp.tapText(detail, "Settings");
        Activity settings = nextScreen();

        String game = settings.getString(R.string.game_low_latency_title);
        waitFor(() -> LaunchApp.findText(settings.getWindow().getDecorView(), game) != null);
        assertEquals(0, gameLowLatency());
        row(settings, game).findViewById(R.id.multi_usage_hot_zone).performClick();
        waitFor(() -> gameLowLatency() == 1);

        LaunchApp.tapText(settings, settings.getString(R.string.factory_reset_title));
        Activity reset = nextScreen();
        assertTrue(reset instanceof FactoryResetActivity);
        reset.findViewById(R.id.factory_reset_do_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        View restore = LaunchApp.findText(confirm.getWindow().getDecorView(),
            reset.getString(R.string.factory_reset_check_dialog_confirm).toUpperCase(Locale.ROOT));
        assertNotNull(restore);
        restore.performClick();
        // the headset accepts, restarts, and the page says it is done
        View done = reset.findViewById(R.id.quick_reminder_done_layout);
        waitFor(() -> done.getVisibility() == View.VISIBLE);
    }

    /** The headset's game low latency switch, as the app reads it over its link. */
    private static int gameLowLatency() {
        AtomicInteger value = new AtomicInteger(-1);
        MbbCmdApi.getDefault().getGameLowLatencySwitch(new IRspListener<GameLowLatencyResult>() {
            @Override
            public void onSuccess(GameLowLatencyResult result) {
                value.set(result.getGameLowLatencyState());
            }

            @Override
            public void onFailed(int errorCode) {
                value.set(-2);
            }
        }, StandInHeadset.MAC);
        waitFor(() -> value.get() != -1);
        return value.get();
    }

    private static View row(Activity page, String title) {
        View view = LaunchApp.findText(page.getWindow().getDecorView(), title);
        while (!(view instanceof MultiUsageTextView)) {
            view = (View) view.getParent();
        }
        return view;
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
