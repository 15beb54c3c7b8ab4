package com.huawei.audiodevicekit.smartgreeting;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;


import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceLanguage;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.smartgreeting.ui.view.SmartGreetingActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * From the app's start: Device settings, Settings, Smart greeting: switched on, the headset
 * greets (read back from it) and the languages show, its own marked; the one chosen becomes the
 * headset's device language, and the page, opened again, shows both as the headset holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class GreetingFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void switchAndLanguageAreSetOnTheHeadset() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        Activity settings = LaunchApp.openRow(LaunchApp.openDeviceSettings(home), "Settings");
        String title = settings.getString(R.string.fiji_more_settings_smart_greeting);
        // The list is scrolled to the title before tapText, so a row below the visible part of the
        // list can still be found.
        LaunchApp.scrollTo(settings.findViewById(R.id.recycle_setting), title);
        LaunchApp.tapText(settings, title);
        Activity page = LaunchApp.nextScreen();
        assertTrue(page instanceof SmartGreetingActivity);

        MultiUsageTextView greeting = page.findViewById(R.id.smartGreetingCheck);
        View languages = page.findViewById(R.id.language_layout);
        // Both conditions are needed. The received message alone does not show that the page has
        // applied the headset's answer, and the hidden language block is what the page shows with
        // the switch off.
        idleUntil(() -> headset.getReceived().contains("2B0F") && languages.getVisibility() == View.GONE);
        assertFalse(greeting.getCheckedState());

        // The tap goes to the switch's hot zone. The wait then reads the headset's smart.greeting
        // value, so it ends only when the change has reached the headset, not merely when the
        // switch has redrawn.
        greeting.getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("smart.greeting") == 1);
        // The language choices become visible only after the greeting has been switched on.
        assertEquals(View.VISIBLE, languages.getVisibility());
        MultiUsageTextView chinese = page.findViewById(R.id.language_cn);
        // the headset's language, read as the page opened, is marked: English
        RadioButton english = LaunchApp.findView(LaunchApp.shown(page.findViewById(R.id.language_en)),
            RadioButton.class);
        // The wait covers the mark being applied after the read answer arrives; Chinese is checked
        // unmarked at that same moment.
        idleUntil(english::isChecked);
        assertFalse(LaunchApp.findView(chinese, RadioButton.class).isChecked());
        chinese.performClick();
        // Asks the headset again through language() instead of trusting the page; the expected
        // text is the String.valueOf form of DeviceLanguage.getLanguage.
        idleUntil(() -> "zh-CN".equals(language()));
        assertTrue(chinese.getCheckedState());

        // Finishing the page goes back to the settings screen, whose row is tapped again below to
        // open a new instance.
        page.finish();
        // the row takes one tap in a tenth of a second
        StandInLink.idle(20);
        LaunchApp.tapText(settings, title);
        Activity again = LaunchApp.nextScreen();
        MultiUsageTextView shownGreeting = again.findViewById(R.id.smartGreetingCheck);
        MultiUsageTextView shownChinese = again.findViewById(R.id.language_cn);
        // The reopened page is a new activity, so both marks show what it loaded on opening;
        // English must then be unmarked.
        idleUntil(() -> shownGreeting.getCheckedState() && shownChinese.getCheckedState());
        assertFalse(((MultiUsageTextView) again.findViewById(R.id.language_en)).getCheckedState());
    }

    /** The headset's device language, as the app reads it over its link. */
    private static String language() {
        // Null means no answer yet, which is the condition idleUntil waits on below.
        AtomicReference<String> value = new AtomicReference<>();
        // The request is asynchronous: exactly one of the two listener methods sets the value when
        // the looper runs.
        MbbCmdApi.getDefault().getDeviceLanguage(false, new IRspListener<DeviceLanguage>() {
            @Override
            public void onSuccess(DeviceLanguage result) {
                value.set(String.valueOf(result.getLanguage()));
            }

            @Override
            public void onFailed(int errorCode) {
                // A failure is stored as text rather than thrown, so the caller's equality check
                // fails and shows the error code.
                value.set("failed " + errorCode);
            }
        });
        // Without this wait the method would return null, because the answer is delivered only
        // while the looper runs.
        idleUntil(() -> value.get() != null);
        return value.get();
    }

}
