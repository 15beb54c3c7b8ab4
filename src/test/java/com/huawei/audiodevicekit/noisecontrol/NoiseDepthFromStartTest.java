package com.huawei.audiodevicekit.noisecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start: the home's noise widget opens the noise control page, and a depth chosen
 * there, the dynamic (AI) one among them, is the noise-cancelling level the headset takes.
 */
@RunWith(RobolectricTestRunner.class)
public class NoiseDepthFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void chosenDepthsAreTheHeadsetsLevel() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        Activity page = openNoisePage(home);
        // the page tags Comfortable with level 1 and Balanced with level 0
        int level = headset.get("anc.level") == 1 ? 0 : 1;
        String depth = level == 1 ? "Comfortable" : "Balanced";
        LaunchApp.tapText(page, depth);
        // the page marks the depth once the headset's answer is in, and only then takes the next choice
        MultiUsageTextView chosen = optionOf(page, depth);
        StandInLink.idleUntil(() -> headset.get("anc.level") == level && chosen.getCheckedState());
        assertEquals(1, headset.get("anc.mode"));
        assertEquals(level, headset.get("anc.level"));

        // the product supports the AI (dynamic) level: the headset takes level 3, which the page marks
        // once the headset reports it
        LaunchApp.tapText(page, "Dynamic");
        MultiUsageTextView dynamic = page.findViewById(R.id.option_1);
        StandInLink.idleUntil(() -> headset.get("anc.level") == 3 && dynamic.getCheckedState());
        assertEquals(1, headset.get("anc.mode"));
    }

    private static MultiUsageTextView optionOf(Activity page, String text) {
        View view = LaunchApp.findText(page.getWindow().getDecorView(), text);
        while (!(view instanceof MultiUsageTextView)) {
            view = (View) view.getParent();
        }
        return (MultiUsageTextView) view;
    }

    /**
     * Home's noise widget arrow; returns the noise control page once it shows the depth choices (it has the
     * headset's mode, noise cancelling).
     */
    static Activity openNoisePage(Activity home) {
        home.findViewById(R.id.widget_noise_item).findViewById(R.id.arrow_layout).performClick();
        Activity page = LaunchApp.nextScreen();
        assertNotNull("the arrow opens no page", page);
        StandInLink.idleUntil(() -> LaunchApp.findText(page.getWindow().getDecorView(), "Comfortable") != null);
        return page;
    }
}
