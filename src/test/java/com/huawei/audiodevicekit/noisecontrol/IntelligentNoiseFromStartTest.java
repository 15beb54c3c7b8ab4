package com.huawei.audiodevicekit.noisecontrol;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start: the product supports the AI (dynamic) noise cancelling level, so the noise
 * control page the home's noise widget opens offers it; chosen there, the headset takes level 3 and
 * the page marks it once the headset reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentNoiseFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void dynamicLevelIsSetOnTheHeadset() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        home.findViewById(R.id.widget_noise_item).findViewById(R.id.arrow_layout).performClick();
        Activity page = LaunchApp.nextScreen();
        assertNotNull("the arrow opens no page", page);
        View root = page.getWindow().getDecorView();
        idleUntil(() -> LaunchApp.findText(root, "Dynamic") != null);

        LaunchApp.tapText(page, "Dynamic");
        MultiUsageTextView dynamic = page.findViewById(R.id.option_1);
        idleUntil(() -> headset.get("anc.level") == 3 && dynamic.getCheckedState());
        assertEquals(1, headset.get("anc.mode"));
    }
}
