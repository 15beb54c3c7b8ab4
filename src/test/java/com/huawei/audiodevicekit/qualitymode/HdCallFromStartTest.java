package com.huawei.audiodevicekit.qualitymode;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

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
 * From the app's start: the sound quality page shows the headset's HD call state and its switch sets
 * it on the headset; the pickup and HD record cards stay hidden, since this phone has no audio
 * accessory manager to report recording support.
 */
@RunWith(RobolectricTestRunner.class)
public class HdCallFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void hdCallSwitchSetsTheHeadset() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        home.findViewById(R.id.widget_sound_effect_item).findViewById(R.id.arrow_layout).performClick();
        Activity page = LaunchApp.nextScreen();
        MultiUsageTextView hdCall = page.findViewById(R.id.hd_Call);
        idleUntil(() -> hdCall.getVisibility() == View.VISIBLE && headset.getReceived().contains("2B42"));
        assertEquals(0, headset.get("hd.call"));

        hdCall.getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("hd.call") == 1 && hdCall.getCheckedState());
        hdCall.getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("hd.call") == 0 && !hdCall.getCheckedState());

        assertEquals(View.GONE, page.findViewById(R.id.headset_pickup).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.hd_record).getVisibility());
    }
}
