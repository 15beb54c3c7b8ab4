package com.huawei.audiodevicekit.noisecontrol;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

/**
 * From the app's start: the product asks for the earbuds to be worn before noise control switches
 * on, so with both earbuds out the home widget's switch leaves the headset's mode and says why.
 */
@RunWith(RobolectricTestRunner.class)
public class NoiseWearCheckFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void modeStaysWhileTheEarbudsAreOut() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        View widget = home.findViewById(R.id.widget_noise_item);
        headset.set("wear.left", 0);
        headset.set("wear.right", 0);

        // the switch steps from noise cancelling to awareness, after the wear check
        widget.findViewById(R.id.img_btn_layout).performClick();
        idleUntil(() -> "Put on the earbuds to turn on awareness".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, headset.get("anc.mode"));
        assertTrue(headset.getReceived().contains("2B25"));
    }
}
