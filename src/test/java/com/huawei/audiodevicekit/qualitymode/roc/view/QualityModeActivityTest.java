package com.huawei.audiodevicekit.qualitymode.roc.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.qualitymode.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The HD sound page asks the phone's A2DP codec settings; this phone has no accessory manager and
 * no reachable hidden codec API, so the page hides its switch as the code handles it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QualityModeActivityTest {
    private StandInHeadset headset;

    @Before
    public void connect() throws Exception {
        headset = StandInLink.connectApp();
    }

    @After
    public void disconnect() {
        headset.stop();
    }

    @Test
    public void switchIsHiddenWithoutAnHdCodec() {
        ActivityController<QualityModeActivity> controller = Robolectric.buildActivity(QualityModeActivity.class,
            new Intent().putExtra("mac", StandInHeadset.MAC)).setup();
        View hdSwitch = controller.get().findViewById(R.id.quality_switch);
        idleUntil(() -> hdSwitch.getVisibility() == View.GONE);
        controller.pause().stop().destroy();
    }
}
