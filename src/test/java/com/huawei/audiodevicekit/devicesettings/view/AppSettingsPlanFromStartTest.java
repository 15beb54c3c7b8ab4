/*
 * Opens the app settings page from the home screen through the account page, checks that the plan
 * text's coloured span reads on white, and saves a picture of the page. It then taps the same text
 * and expects the user experience page with its description string. The fixed 393x851dp xxhdpi
 * screen and native graphics set the layout and the rendered picture.
 */
package com.huawei.audiodevicekit.devicesettings.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.huawei.audiodevicekit.privacystatement.view.UserExpActivity;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** From the app's start: the app settings' plan text opens the user experience plan's description. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSettingsPlanFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void planTextOpensThePlansDescription() throws Exception {
        Activity home = LaunchApp.openHome();
        Activity account = LaunchApp.openFrom(home.findViewById(R.id.device_image));
        Activity settings = LaunchApp.openFrom(account.findViewById(R.id.mltv_settings));
        assertEquals(AudioAppSettingActivity.class, settings.getClass());
        // the plan's name is a link that reads on the page
        TextView planText = settings.findViewById(R.id.tv_plan);
        // Collects every foreground colour span across the whole text, and only the first is
        // checked, so the text must carry at least one span or indexing it fails the test.
        ForegroundColorSpan[] link = ((Spanned) planText.getText()).getSpans(0, planText.length(), ForegroundColorSpan.class);
        assertTrue(LaunchApp.readsOnWhite(link[0].getForegroundColor()));
        LaunchApp.writePng(settings, "app-settings");
        // Taps the same tv_plan view whose span was checked, so the colour and the link belong to
        // one view.
        Activity plan = LaunchApp.openFrom(settings.findViewById(R.id.tv_plan));
        assertEquals(UserExpActivity.class, plan.getClass());
        // Searches the whole window for the exact text of audio_user_exp_contain1, so a changed
        // string resource fails this check.
        assertNotNull(LaunchApp.findText(plan.getWindow().getDecorView(), plan.getString(R.string.audio_user_exp_contain1)));
    }
}
