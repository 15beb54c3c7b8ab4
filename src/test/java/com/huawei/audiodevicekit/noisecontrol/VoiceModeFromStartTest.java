package com.huawei.audiodevicekit.noisecontrol;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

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
 * From the app's start: the home's noise widget opens the noise control page; when the earbuds switch to
 * awareness, the headset's report reaches the open page, which then offers voice enhancement (the
 * product supports it), and its switch sets the headset's awareness to voice enhancement.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceModeFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void voiceSwitchInAwarenessSetsTheHeadset() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        Activity page = NoiseDepthFromStartTest.openNoisePage(home);

        // switched to awareness on the earbuds (voice enhancement off)
        headset.set("anc.level", 2);
        headset.notifyNoiseMode(2);
        MultiUsageTextView voice = page.findViewById(R.id.option_4);
        idleUntil(() -> voice.isShown() && voice.getButtonType() == MultiUsageTextView.BUTTON_TYPE_SWITCH
            && LaunchApp.findText(voice, "Voice enhancement") != null);

        voice.getSwitchViewHotZone().performClick();
        // awareness sub mode 1 is voice enhancement; the headset reports it and the switch shows it
        idleUntil(() -> headset.get("anc.level") == 1 && voice.getCheckedState());
        assertEquals(2, headset.get("anc.mode"));
    }
}
