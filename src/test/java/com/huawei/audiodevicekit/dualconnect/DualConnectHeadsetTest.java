/*
 * Opens the dual-connect setting page for the fixture's MAC and waits until its switch shows the
 * headset's dual connect as on. It then turns the switch off through the confirmation dialog and
 * checks that the headset's "dual.connect" value goes from 1 to 0. ConnectedHeadsetFixture
 * supplies MAC and headset.
 */
package com.huawei.audiodevicekit.dualconnect;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiodevicekit.dualconnect.view.DualConnectSettingActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dual-connect pages against the stand-in headset, over the app's own SPP link.
 */
public class DualConnectHeadsetTest extends ConnectedHeadsetFixture {
    @Test
    public void switchPageShowsAndTurnsOffTheHeadsetsDualConnect() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DualConnectSettingActivity.class)
            .putExtra("mac", MAC);
        ActivityController<DualConnectSettingActivity> controller =
            Robolectric.buildActivity(DualConnectSettingActivity.class, intent).setup();
        MultiUsageTextView switchText = controller.get().findViewById(R.id.wifiAuto);
        // The switch becomes checked only once the headset's answer arrives, so its checked state
        // itself is the wait condition.
        idleUntil(switchText::getCheckedState);

        switchText.performClick();
        // turning off asks first; the page continues only on confirm
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Still 1 while the dialog shows: nothing reaches the headset before the confirm.
        assertEquals(1, headset.get("dual.connect"));
        // The confirm button is found by the text of m1_fit_level_continue_btn, so it depends on
        // that resource.
        String confirm = controller.get().getString(R.string.m1_fit_level_continue_btn);
        LaunchApp.findText(dialog.getWindow().getDecorView(), confirm).performClick();
        idleUntil(() -> !switchText.getCheckedState());

        assertEquals(0, headset.get("dual.connect"));
        assertFalse(dialog.isShowing());
        // Ends the activity through pause, stop and destroy in order.
        controller.pause().stop().destroy();
    }

}
