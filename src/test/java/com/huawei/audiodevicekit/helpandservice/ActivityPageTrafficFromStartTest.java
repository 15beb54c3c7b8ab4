/*
 * Drives the app from its home screen on a phone-sized screen in Chinese (China): the Discovery
 * tab, its popular activities, then one activity's web page, writing a screenshot and checking key
 * views are shown at each step. Because the test's WebView runs no page, the test itself reports
 * the page finished and answers the script callback, which makes the page ask before using mobile
 * data. Cancelling must finish the page and leave the consent preference unset.
 */
package com.huawei.audiodevicekit.helpandservice;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.huawei.audiodevicekit.helpandservice.ui.view.WebViewActivity;
import com.huawei.audiodevicekit.uikit.utils.MobileTrafficUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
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

/**
 * From the app's start on a phone in China: a popular activity's web page starts its video on mobile data, asks
 * first, and closes when the user cancels, keeping no consent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPageTrafficFromStartTest {
    /**
     * Stops the local servers once after all tests of the class.
     */
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void cancellingTheMobileDataPromptClosesTheActivityPage() throws Exception {
        Activity home = LaunchApp.openHome();
        // Switches home to the Discovery tab, whose popular section loads from the server.
        home.findViewById(R.id.rb_discovery).performClick();
        idleUntil(() -> LaunchApp.findText(home.getWindow().getDecorView(), "Popular activities") != null);
        // on a phone: the popular section's title and arrow, its cards inside the screen's edges
        LaunchApp.writePng(home, "discovery-popular");
        LaunchApp.assertShown(home.findViewById(R.id.header_text), home.findViewById(R.id.arrow));
        LaunchApp.tapText(home, "Popular activities");
        Activity activities = LaunchApp.nextScreen();
        idleUntil(() -> LaunchApp.findText(activities.getWindow().getDecorView(), "Activity 1") != null);
        LaunchApp.writePng(activities, "popular-activities");
        LaunchApp.assertShown(activities.findViewById(R.id.image_view_back), activities.findViewById(R.id.title),
            activities.findViewById(R.id.image_view_share), LaunchApp.findText(activities.getWindow().getDecorView(), "Activity 1"));
        LaunchApp.tapText(activities, "Activity 1");
        Activity page = LaunchApp.nextScreen();
        assertEquals(WebViewActivity.class, page.getClass());
        WebView web = page.findViewById(R.id.web_view);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        LaunchApp.writePng(page, "activity-web-page");
        LaunchApp.assertShown(page.findViewById(R.id.image_view_back));
        // the web engine loads the page and starts its video
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{}");
        // The mobile-data prompt is the most recently shown dialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(LaunchApp.findText(prompt.getWindow().getDecorView(), page.getString(R.string.network_tips)));
        prompt.findViewById(R.id.dialog_title_message_negative_button).performClick();
        idleUntil(page::isFinishing);
        // The default is false, so this fails only if the cancel stored consent as true.
        assertFalse(SpUtils.getInstance().getBoolean(MobileTrafficUtils.MOBILE_TRAFFIC_AGREE_KEY, false));
    }
}
