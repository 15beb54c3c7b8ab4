package com.huawei.audiodevicekit.noisecontrol;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start: the home screen's noise-cancelling widget switches the headset's noise mode,
 * and its arrow opens the noise control page, whose choice the headset takes.
 */
@RunWith(RobolectricTestRunner.class)
public class NoiseControlFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void homeWidgetAndNoisePageSetTheHeadsetMode() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        assertEquals(1, headset.get("anc.mode"));
        View widget = home.findViewById(R.id.widget_noise_item);

        widget.findViewById(R.id.img_btn_layout).performClick();
        idleUntil(() -> headset.get("anc.mode") == 2);
        assertEquals(2, headset.get("anc.mode"));
        // the headset announces its new mode and the widget names it
        idleUntil(() -> LaunchApp.findText(widget, "Awareness") != null);

        widget.findViewById(R.id.arrow_layout).performClick();
        Activity page = LaunchApp.nextScreen();
        assertNotNull("the arrow opens no page", page);
        LaunchApp.tapText(page, "Off");
        idleUntil(() -> headset.get("anc.mode") == 0);
        assertEquals(0, headset.get("anc.mode"));
    }
}
