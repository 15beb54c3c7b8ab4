package com.huawei.audiodevicekit.findmydevice;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.findmydevice.ui.activity.FindMyDeviceActivity;
import com.huawei.audiodevicekit.findmydevice.view.HeadSetStateView;
import com.huawei.audiodevicekit.findmydevice.view.HeadSetStateView.State;
import com.huawei.audiodevicekit.findmydevice.view.animation.FindDeviceCircleAnimation;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * From the app's start: Device settings, Settings, Find my earbuds: a worn earbud is refused
 * with a warning; taken out, the left earbud rings after the volume warning, its circles animate, and a
 * tap stops it; the right one rings and stops the same way. When the link drops, the page offers to
 * reconnect, and its radar scans until the earbuds are back.
 */
@RunWith(RobolectricTestRunner.class)
public class FindDeviceFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void wornEarbudIsRefusedAndATakenOutOneRingsUntilStopped() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        Activity settings = LaunchApp.openRow(LaunchApp.openDeviceSettings(home), "Settings");
        String title = settings.getString(R.string.base_find_my_buds);
        Activity page = LaunchApp.openRow(settings, title);
        assertTrue(page instanceof FindMyDeviceActivity);
        // the ringing circles animate without end: frames come only as the test's clock moves
        ShadowChoreographer.setPaused(true);
        HeadSetStateView left = page.findViewById(R.id.left_headset);
        HeadSetStateView right = page.findViewById(R.id.right_headset);
        idleUntil(() -> left.getState() == State.ENABLED && right.getState() == State.ENABLED);

        // worn: the page warns and sends no sound request
        tap(left);
        idleUntil(() -> shows(page.getString(R.string.button_got_it)));
        assertFalse(headset.getReceived().contains("2B5D"));
        ShadowDialog.getLatestDialog().dismiss();

        headset.set("wear.left", 0);
        tap(left);
        idleUntil(() -> shows(page.getString(R.string.find_device_start_sound)));
        button(ShadowDialog.getLatestDialog(), page.getString(R.string.find_device_start_sound)).performClick();
        idleUntil(() -> left.getState() == State.SOUNDING);
        assertEquals(0, headset.get("sound.0"));
        View circles = page.findViewById(R.id.find_device_circle_animation_left);
        FindDeviceCircleAnimation outer = circles.findViewById(R.id.find_device_circle_animation_out);
        assertEquals(View.VISIBLE, circles.getVisibility());
        assertFalse(outer.isStopFlag());

        tap(left);
        idleUntil(() -> left.getState() == State.ENABLED);
        assertEquals(1, headset.get("sound.0"));
        assertEquals(View.GONE, circles.getVisibility());

        headset.set("wear.right", 0);
        tap(right);
        idleUntil(() -> shows(page.getString(R.string.find_device_start_sound)));
        button(ShadowDialog.getLatestDialog(), page.getString(R.string.find_device_start_sound)).performClick();
        idleUntil(() -> right.getState() == State.SOUNDING);
        assertEquals(0, headset.get("sound.1"));
        tap(right);
        idleUntil(() -> right.getState() == State.ENABLED);
        assertEquals(1, headset.get("sound.1"));

        // the link drops: the page offers to reconnect; tapped, the radar scans until the earbuds are back
        AudioBluetoothApi.getInstance().disconnectDeviceSpp(StandInHeadset.MAC);
        TextView status = page.findViewById(R.id.tv_status_detail);
        String reconnect = page.getString(R.string.accessory_main_reconnect);
        idleUntil(() -> reconnect.contentEquals(status.getText()));
        assertEquals(State.DISABLED, left.getState());
        View radar = page.findViewById(R.id.layout_radar);
        StandInLink.idle(60);
        status.performClick();
        assertEquals(View.VISIBLE, radar.getVisibility());
        assertEquals(page.getString(R.string.find_device_connecting),
            ((TextView) page.findViewById(R.id.tv_status)).getText().toString());
        idleUntil(() -> radar.getVisibility() == View.GONE && left.getState() == State.ENABLED);
    }

    /**
     * A tap, more than the double-tap guard's half second after the last one.
     */
    private static void tap(View view) {
        StandInLink.idle(60);
        view.findViewById(R.id.base_view).performClick();
    }

    private static boolean shows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && button(dialog, text) != null;
    }

    /** The dialog's button with this label, which the dialog shows in capitals. */
    private static View button(Dialog dialog, String label) {
        return LaunchApp.findText(dialog.getWindow().getDecorView(), label.toUpperCase(Locale.ROOT));
    }
}
