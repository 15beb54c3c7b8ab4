package com.huawei.audiodevicekit.qualitymode.roc.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;

import android.content.Intent;
import android.view.View;

import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.qualitymode.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The HD sound page asks the phone's A2DP codec settings; this phone has no accessory manager and
 * no reachable hidden codec API, so the page hides its switch as the code handles it.
 */
public class QualityModeActivityTest extends ConnectedHeadsetFixture {
    @Test
    public void switchIsHiddenWithoutAnHdCodec() {
        ActivityController<QualityModeActivity> controller = Robolectric.buildActivity(QualityModeActivity.class,
            new Intent().putExtra("mac", StandInHeadset.MAC)).setup();
        View hdSwitch = controller.get().findViewById(R.id.quality_switch);
        idleUntil(() -> hdSwitch.getVisibility() == View.GONE);
        controller.pause().stop().destroy();
    }
}
