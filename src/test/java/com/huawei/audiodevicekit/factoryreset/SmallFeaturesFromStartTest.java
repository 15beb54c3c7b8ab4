package com.huawei.audiodevicekit.factoryreset;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiodevicekit.devicesettings.view.MoreSettingsRowsFromStartTest;
import com.huawei.audiodevicekit.factoryreset.view.FactoryResetActivity;
import com.huawei.audiodevicekit.findmydevice.ui.activity.FindMyDeviceActivity;
import com.huawei.audiodevicekit.fittingdetect.view.MermaidFitLevelActivity;
import com.huawei.audiodevicekit.smartgreeting.ui.view.SmartGreetingActivity;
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

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * From the app's start: Device settings, then its Settings page, switch game low latency and smart call
 * volume on the stand-in headset (read back from it), open find my earbuds and the ear tip fit test, and restore
 * its factory settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallFeaturesFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void settingsPageSwitchesAreSetOnTheHeadsetAndFactorySettingsRestored() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        headset.set("game.low.latency", 1);
        Activity settings = LaunchApp.openRow(LaunchApp.openDeviceSettings(home), "Settings");

        // the game row shows the headset's switch, each tap turns it over, and the link stays quiet
        String game = settings.getString(R.string.game_low_latency_title);
        idleUntil(() -> MoreSettingsRowsFromStartTest.shows(settings, game, true));
        // a tap while a query of the same command 2B 6C is in flight would join it in the link's send queue
        StandInLink.idle(50);
        for (int value : new int[] {0, 1}) {
            MoreSettingsRowsFromStartTest.row(settings, game).findViewById(R.id.multi_usage_hot_zone).performClick();
            idleUntil(() -> headset.get("game.low.latency") == value
                && MoreSettingsRowsFromStartTest.shows(settings, game, value == 1));
        }
        StandInLink.idle(50);
        long queries = headset.getReceived().stream().filter("2B6C"::equals).count();
        assertTrue(queries + " frames 2B 6C", queries <= 12);
        String callVolume = settings.getString(R.string.fiji_more_settings_environment_perception_volume);
        assertEquals(0, read(listener -> MbbCmdApi.getDefault().getSmartCallVolume(StandInHeadset.MAC, listener)));
        MoreSettingsRowsFromStartTest.row(settings, callVolume).findViewById(R.id.multi_usage_hot_zone).performClick();
        idleUntil(() -> read(listener -> MbbCmdApi.getDefault().getSmartCallVolume(StandInHeadset.MAC, listener)) == 1);

        // the smart greeting page's title bar: the back button with its word and the page's name; back closes it
        String greetingTitle = settings.getString(R.string.fiji_more_settings_smart_greeting);
        LaunchApp.scrollTo(settings.findViewById(R.id.recycle_setting), greetingTitle);
        LaunchApp.tapText(settings, greetingTitle);
        Activity greeting = LaunchApp.nextScreen();
        assertTrue(greeting instanceof SmartGreetingActivity);
        LaunchApp.writePng(greeting, "smart-greeting");
        assertEquals(greetingTitle, ((TextView) LaunchApp.shown(greeting.findViewById(R.id.tv_back_title))).getText()
            .toString());
        LaunchApp.shown(greeting.findViewById(R.id.iv_back)).performClick();
        assertTrue(greeting.isFinishing());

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
