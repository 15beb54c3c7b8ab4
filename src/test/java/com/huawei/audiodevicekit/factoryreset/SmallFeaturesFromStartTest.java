package com.huawei.audiodevicekit.factoryreset;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.GameLowLatencyResult;
import com.huawei.audiodevicekit.devicesettings.view.MoreSettingsRowsFromStartTest;
import com.huawei.audiodevicekit.factoryreset.view.FactoryResetActivity;
import com.huawei.audiodevicekit.findmydevice.ui.activity.FindMyDeviceActivity;
import com.huawei.audiodevicekit.fittingdetect.view.MermaidFitLevelActivity;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Issue 20 from the app's start: Device settings, then its Settings page, switch game low latency and smart call
 * volume on the stand-in headset (read back from it), open find my earbuds and the ear tip fit test, and restore
 * its factory settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallFeaturesFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void settingsPageSwitchesAreSetOnTheHeadsetAndFactorySettingsRestored() throws Exception {
        Activity home = LaunchApp.openHome();
        Activity settings = LaunchApp.openRow(LaunchApp.openDeviceSettings(home), "Settings");

        String game = settings.getString(R.string.game_low_latency_title);
        idleUntil(() -> LaunchApp.findText(settings.getWindow().getDecorView(), game) != null);
        assertEquals(0, gameLowLatency());
        MoreSettingsRowsFromStartTest.row(settings, game).findViewById(R.id.multi_usage_hot_zone).performClick();
        // read back once the headset has taken the set: a get sent while the set (same command 2B 6C) is
        // in flight joins its event in the link's send queue and gets the set's answer, so it is asked again
        idleUntil(() -> StandInHeadset.current().get("game.low.latency") == 1);
        idleUntil(() -> gameLowLatency() == 1);
        String callVolume = settings.getString(R.string.fiji_more_settings_environment_perception_volume);
        assertEquals(0, read(listener -> MbbCmdApi.getDefault().getSmartCallVolume(StandInHeadset.MAC, listener)));
        MoreSettingsRowsFromStartTest.row(settings, callVolume).findViewById(R.id.multi_usage_hot_zone).performClick();
        idleUntil(() -> read(listener -> MbbCmdApi.getDefault().getSmartCallVolume(StandInHeadset.MAC, listener)) == 1);

        LaunchApp.tapText(settings, settings.getString(R.string.base_find_my_buds));
        assertTrue(LaunchApp.nextScreen() instanceof FindMyDeviceActivity);
        LaunchApp.tapText(settings, settings.getString(R.string.m1_fit_level_main));
        assertTrue(LaunchApp.nextScreen() instanceof MermaidFitLevelActivity);

        LaunchApp.tapText(settings, settings.getString(R.string.factory_reset_title));
        Activity reset = LaunchApp.nextScreen();
        assertTrue(reset instanceof FactoryResetActivity);
        reset.findViewById(R.id.factory_reset_do_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        View restore = LaunchApp.findText(confirm.getWindow().getDecorView(),
            reset.getString(R.string.factory_reset_check_dialog_confirm).toUpperCase(Locale.ROOT));
        assertNotNull(restore);
        restore.performClick();
        // the headset accepts, restarts, and the page says it is done
        View done = reset.findViewById(R.id.quick_reminder_done_layout);
        idleUntil(() -> done.getVisibility() == View.VISIBLE);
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
        idleUntil(() -> value.get() != -1);
        return value.get();
    }

    /** A switch of the headset, as the app reads it over its link. */
    private static int read(Consumer<IRspListener<Integer>> get) {
        AtomicInteger value = new AtomicInteger(-1);
        get.accept(new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                value.set(result);
            }

            @Override
            public void onFailed(int errorCode) {
                value.set(-2);
            }
        });
        idleUntil(() -> value.get() != -1);
        return value.get();
    }

}
