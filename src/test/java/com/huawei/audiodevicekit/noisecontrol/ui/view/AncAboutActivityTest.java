package com.huawei.audiodevicekit.noisecontrol.ui.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.noisecontrol.R;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * About noise control: the enhancement switch shows the headset's state and a tap sets it there;
 * a page opened without a valid address closes.
 */
public class AncAboutActivityTest extends ConnectedHeadsetFixture {
    @Before
    public void switchToHeadset() {
        // as the device page does before it opens this page
        AudioBluetoothApi.getInstance().currentDeviceSwitchTo(StandInHeadset.MAC);
    }

    @Test
    public void tapSetsTheSwitchOnTheHeadset() {
        AncAboutActivity page = Robolectric.buildActivity(AncAboutActivity.class,
            new Intent().putExtra("mac", StandInHeadset.MAC)).setup().get();
        MultiUsageTextView tiger = page.findViewById(R.id.tiger_state);
        idleUntil(() -> headset.getReceived().contains("2B38"));
        assertFalse(tiger.getCheckedState());

        tiger.performClick();
        idleUntil(() -> headset.get("tiger") == 1);
        assertTrue(tiger.getCheckedState());
    }

    @Test
    public void pageWithoutAnAddressCloses() {
        AncAboutActivity page = Robolectric.buildActivity(AncAboutActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
    }
}
