package com.huawei.audiodevicekit.smartcallvolume.ui.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiodevicekit.smartcallvolume.R;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Smart call volume page: the switch shows the headset's state, a tap sets it on the headset and
 * the next resume reads it back (presenter, repository, SmartCallVolumeApi through ServiceLocator,
 * MBB to the stand-in headset).
 */
public class SmartCallVolumeActivityTest extends ConnectedHeadsetFixture {
    /**
     * Drops the link without running the looper: the page is destroyed, and its presenter posts the headset's
     * last answers for a view it no longer has.
     */
    @After
    @Override
    public void disconnect() {
        AudioBluetoothApi.getInstance().disconnectDeviceSpp(MAC);
        headset.stop();
    }

    @Test
    public void tapSetsTheHeadsetAndResumeReadsItBack() {
        ActivityController<SmartCallVolumeActivity> controller = Robolectric.buildActivity(
            SmartCallVolumeActivity.class, new Intent().putExtra("mac", MAC)).setup();
        MultiUsageTextView volume = controller.get().findViewById(R.id.mltv_smart_call_volume);
        idleUntil(() -> headset.getReceived().contains("2B23"));
        assertEquals(View.VISIBLE, volume.getVisibility());

        volume.performClick();
        idleUntil(() -> headset.get("smart.call.volume") == 1);

        controller.pause().resume();
        idleUntil(() -> headset.getReceived().lastIndexOf("2B23") > headset.getReceived().indexOf("2B22"));
        idleUntil(volume::getCheckedState);
        assertTrue(volume.getCheckedState());
        controller.pause().stop().destroy();
    }
}
