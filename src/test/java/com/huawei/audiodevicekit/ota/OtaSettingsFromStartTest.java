package com.huawei.audiodevicekit.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.ota.ui.view.OtaSettingActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start: Device settings, the firmware check page, its settings menu, and the silent-upgrade
 * switch there, which the headset keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaSettingsFromStartTest {
    /**
     * The local servers the launched app starts are stopped once, after every test in the class.
     */
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void checkPageMenuTurnsOnTheHeadsetsSilentUpgrade() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        home.findViewById(com.huawei.audiogenesis.R.id.widget_settings_item)
            .findViewById(com.huawei.audiogenesis.R.id.arrow_layout).performClick();
        Activity settings = LaunchApp.nextScreen();
        idleUntil(() -> LaunchApp.findText(settings.getWindow().getDecorView(), "Check for updates") != null);
        LaunchApp.tapText(settings, "Check for updates");
        Activity check = LaunchApp.nextScreen();

        // the menu shows once the check page knows the headset's version
        View menu = check.findViewById(com.huawei.uikit.hwappbarpattern.R.id.hwappbarpattern_menu_icon);
        // The menu icon is only waited for, not assumed, because it becomes visible after the
        // check page learns the headset's version.
        idleUntil(() -> menu.isShown());
        menu.performClick();
        // A one-element array lets the lambda hand the matching intent out of the wait.
        Intent[] next = new Intent[1];
        // the check page may open the upgrade page first (the server has a newer version)
        idleUntil(() -> (next[0] = shadowOf(home.getApplication()).getNextStartedActivity()) != null
            && OtaSettingActivity.class.getName().equals(next[0].getComponent().getClassName()));
        assertNotNull("the menu opens no settings page", next[0]);
        // Robolectric only records started intents, so the settings page is built and set up here
        // from the recorded intent.
        Activity page = Robolectric.buildActivity(OtaSettingActivity.class, next[0]).setup().get();
        MultiUsageTextView autoUpdate = page.findViewById(R.id.auto_update_multi_tv);
        // The starting value is only read after the headset has received "2B70", so the page and
        // headset have exchanged messages before the 0 is checked.
        idleUntil(() -> headset.getReceived().contains("2B70"));
        assertEquals(0, headset.get("silent.upgrade"));

        // The tap goes to the switch's hot zone, the view that takes the click.
        autoUpdate.getSwitchViewHotZone().performClick();
        // Both must hold: the headset stored 1 and the switch shows checked, so neither side alone
        // passes.
        idleUntil(() -> headset.get("silent.upgrade") == 1 && autoUpdate.getCheckedState());
        assertEquals(1, headset.get("silent.upgrade"));
    }
}
