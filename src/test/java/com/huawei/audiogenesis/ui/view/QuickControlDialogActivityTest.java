package com.huawei.audiogenesis.ui.view;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

/** The quick control dialog against the stand-in headset: a tapped noise mode is set on the headset and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickControlDialogActivityTest {
    private StandInHeadset headset;

    private ActivityController<QuickControlDialogActivity> controller;

    @Before
    public void open() throws Exception {
        headset = StandInLink.connect();
        Application app = RuntimeEnvironment.getApplication();
        // what MyApplication sets up before any page opens
        ContextUtils.setAppContext(app);
        SpUtils.init("Genesis");
        ServiceLocator.init(app, "appId", true, false, true);
        // as the device tab opens it for the noise widget: type 1, the mode not known yet (-1)
        Intent intent = new Intent(app, QuickControlDialogActivity.class)
            .putExtra("quick_control_type", 1)
            .putExtra("mode", -1)
            .putExtra("sub_mode", -1)
            .putExtra("product_id", "ZAA7")
            .putExtra("mac", StandInHeadset.MAC);
        controller = Robolectric.buildActivity(QuickControlDialogActivity.class, intent).setup();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        AudioBluetoothApi.getInstance().disconnectDeviceSpp(StandInHeadset.MAC);
        headset.stop();
    }

    @Test
    public void tappedNoiseModeIsSetOnTheHeadsetAndShown() {
        QuickControlDialogActivity activity = controller.get();
        int initial = headset.get("anc.mode");
        // the headset's current mode is read and its button shown selected
        StandInLink.idleUntil(() -> isSelected(activity.findModeButtonByTag(initial)));

        // buttons are tagged by mode: noise cancelling 1, off 0, awareness 2
        int chosen = initial == 2 ? 1 : 2;
        View button = activity.findModeButtonByTag(chosen);
        button.performClick();

        StandInLink.idleUntil(() -> headset.get("anc.mode") == chosen);
        // the headset reports its new mode (2B 2A); the dialog shows what the headset reports
        headset.notifyNoiseMode(chosen);
        StandInLink.idleUntil(() -> isSelected(activity.findModeButtonByTag(chosen)));
        assertFalse(isSelected(activity.findModeButtonByTag(initial)));
    }

    @Test
    public void headsetLinkDroppingClosesTheDialog() {
        QuickControlDialogActivity activity = controller.get();

        AudioBluetoothApi.getInstance().disconnectDeviceSpp(StandInHeadset.MAC);

        StandInLink.idleUntil(activity::isFinishing);
    }

    private static boolean isSelected(View modeButton) {
        return modeButton != null && modeButton.findViewById(R.id.container).isSelected();
    }
}
