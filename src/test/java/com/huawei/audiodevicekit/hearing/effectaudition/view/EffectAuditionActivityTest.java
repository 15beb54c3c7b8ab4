package com.huawei.audiodevicekit.hearing.effectaudition.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingManager;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ContextUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** "My effect": the standard sound turns the headset's enhancement off for the listen, the enhanced sound on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectAuditionActivityTest {
    private StandInHeadset headset;

    @After
    public void disconnect() {
        StandInLink.disconnect(headset);
    }

    @Test
    public void standardAndEnhancedSoundSwitchTheHeadsetsEnhancement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        headset = StandInLink.connect();
        headset.set("hearing.aid", 1);
        // the hearing settings page, which opens this one, has set up the fitting for the headset's model
        HearingManager.getInstance().initParam(app, StandInHeadset.MODEL_ID);
        // the host plays any sound for two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        EffectAuditionActivity page = StandInLink.open(EffectAuditionActivity.class,
            new Intent().putExtra("hearing_test_gains", new int[] {10, 15, 20, 30, 10, 15, 25, 35}));

        ((MultiUsageTextView) page.findViewById(R.id.hearing_mlt_play_standard)).getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("hearing.aid") == 0);

        ((MultiUsageTextView) page.findViewById(R.id.hearing_mlt_play_custom)).getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("hearing.aid") == 1);
        assertEquals(1, headset.get("hearing.aid"));
    }
}
