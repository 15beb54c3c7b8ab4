/*
 * Opens the smart pass-through page directly with the fixture's MAC and waits until it has loaded
 * the headset's state. It then drops the data link and expects the page to finish itself.
 */
package com.huawei.audiodevicekit.smartpassthrough;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;

import android.content.Intent;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiodevicekit.smartpassthrough.view.SmartPassThroughActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Smart pass-through page against the stand-in headset (its switch and revert time run from the start in
 * PassThroughFromStartTest): the page closes when the link drops.
 */
public class SmartPassThroughActivityTest extends ConnectedHeadsetFixture {
    @Test
    public void pageClosesWhenTheLinkDrops() {
        ActivityController<SmartPassThroughActivity> controller = Robolectric.buildActivity(
            SmartPassThroughActivity.class, new Intent().putExtra("mac", MAC)).setup();
        SmartPassThroughActivity page = controller.get();
        MultiUsageTextView time = page.findViewById(R.id.passThrough_time);
        // Both parts are awaited, so the link drops only after the page has sent 2B8E and shown
        // the 5 minute time, not while it is still loading.
        idleUntil(() -> headset.getReceived().contains("2B8E") && "5 minutes".equals(String.valueOf(time.getInfoTextView().getText())));

        AudioBluetoothApi.getInstance().disconnectDeviceSpp(MAC);
        // isFinishing becomes true once the page has called finish in reaction to the dropped
        // link.
        idleUntil(page::isFinishing);
    }
}
