package com.huawei.audiodevicekit.noisecontrol.ui.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;

import android.content.Intent;
import android.view.View;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.noisecontrol.R;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;

import org.junit.Before;
import org.junit.Test;

/**
 * The legacy noise page shows whether the headset cancels noise, with the level dial while on;
 * the switch turns it off on the headset.
 */
public class ActiveNoiseCancelActivityTest extends ConnectedHeadsetFixture {
    @Before
    public void switchToHeadset() {
        // as the device page does before it opens this page
        AudioBluetoothApi.getInstance().currentDeviceSwitchTo(StandInHeadset.MAC);
    }

    @Test
    public void switchTurnsNoiseCancellingOffOnTheHeadset() {
        ActiveNoiseCancelActivity page = StandInLink.open(ActiveNoiseCancelActivity.class, new Intent());
        MultiUsageTextView anc = page.findViewById(R.id.switch_anc);
        View dial = page.findViewById(R.id.ancOpen);
        idleUntil(() -> anc.getCheckedState() && dial.getVisibility() == View.VISIBLE);

        anc.getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("anc.mode") == 0 && !anc.getCheckedState());
    }
}
