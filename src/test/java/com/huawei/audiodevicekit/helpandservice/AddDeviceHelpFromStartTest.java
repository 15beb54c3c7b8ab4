package com.huawei.audiodevicekit.helpandservice;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.huawei.audiodevicekit.devicecenter.view.AudioAppAddDeviceActivity;
import com.huawei.audiodevicekit.helpandservice.ui.view.FaqWebViewActivity;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start: the device tab's add button opens add device, whose help icon opens the FAQ article on
 * earbuds that are not found, as the customer-service server gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceHelpFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void addDeviceHelpOpensTheFaqArticle() throws Exception {
        Activity home = LaunchApp.openHome();
        Activity add = LaunchApp.openFrom(home.findViewById(R.id.menu_button));
        assertEquals(AudioAppAddDeviceActivity.class, add.getClass());
        Activity article = LaunchApp.openFrom(add.findViewById(R.id.hwappbarpattern_menu_icon));
        assertEquals(FaqWebViewActivity.class, article.getClass());
        WebView web = article.findViewById(R.id.wb_content);
        idleUntil(() -> "https://consumer.vendor.example/support/knowledge/zh-cn00766454.html"
            .equals(shadowOf(web).getLastLoadedUrl()));
    }
}
