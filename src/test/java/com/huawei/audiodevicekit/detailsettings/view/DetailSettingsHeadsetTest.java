package com.huawei.audiodevicekit.detailsettings.view;

import android.app.Application;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.detailsettings.view.baseview.AudioCardView;
import com.huawei.audiodevicekit.utils.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A switch card of the detail settings page against the stand-in headset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailSettingsHeadsetTest {
    @Test
    public void hdCallSwitchShowsAndChangesTheHeadsetsState() throws Exception {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        StandInHeadset headset = StandInLink.connect();
        DetailSettingsActivityTest page = new DetailSettingsActivityTest();
        try {
            page.open();
            AudioCardView hdCall =
                DetailSettingsActivityTest.findCard(page.controller.get().getWindow().getDecorView(), "hd_call");
            int before = headset.get("hd.call");
            StandInLink.idleUntil(() -> hdCall.getCheckedState() == (before == 1));

            hdCall.getSwitchViewHotZone().performClick();

            StandInLink.idleUntil(() -> headset.get("hd.call") == (before == 1 ? 0 : 1));
        } finally {
            // the headset's last report reaches the page while it is still open
            StandInLink.disconnect(headset);
        }
        page.controller.pause().stop().destroy();
    }
}
