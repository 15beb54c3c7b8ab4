package com.huawei.audiodevicekit.findmydevice;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.findmydevice.ui.activity.FindMyDeviceActivity;
import com.huawei.audiodevicekit.findmydevice.view.HeadSetStateView;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

/**
 * Find my device against the stand-in headset: a worn earbud is refused with a warning; once taken
 * out, the left earbud rings after the volume warning and stops on the next tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FindMyDeviceActivityTest {
    private static final String MAC = StandInHeadset.MAC;

    private StandInHeadset headset;

    @Before
    public void connect() throws Exception {
        // the ringing circles animate without end: frames come only as the test's clock moves
        ShadowChoreographer.setPaused(true);
        // as the application does when it starts
        headset = StandInLink.connectApp();
    }

    @After
    public void disconnect() {
        AudioBluetoothApi.getInstance().disconnectDeviceSpp(MAC);
        headset.stop();
    }

    @Test
    public void wornEarbudIsRefusedAndATakenOutOneRingsUntilStopped() {
        ActivityController<FindMyDeviceActivity> controller = Robolectric.buildActivity(
            FindMyDeviceActivity.class, new Intent().putExtra("mac", MAC)
            .putExtra("deviceName", StandInHeadset.NAME).putExtra("productId", "ZAA7")).setup();
        FindMyDeviceActivity page = controller.get();
        HeadSetStateView left = page.findViewById(R.id.left_headset);
        idleUntil(() -> left.getState() == HeadSetStateView.State.ENABLED);

        tap(left);
        idleUntil(() -> shows(page.getString(R.string.button_got_it)));
        assertFalse(headset.getReceived().contains("2B5D"));
        ShadowDialog.getLatestDialog().dismiss();

        headset.set("wear.left", 0);
        tap(left);
        idleUntil(() -> shows(page.getString(R.string.find_device_start_sound)));
        View play = button(ShadowDialog.getLatestDialog(), page.getString(R.string.find_device_start_sound));
        assertNotNull(play);
        play.performClick();
        idleUntil(() -> left.getState() == HeadSetStateView.State.SOUNDING);
        assertEquals(0, headset.get("sound.0"));

        tap(left);
        idleUntil(() -> left.getState() == HeadSetStateView.State.ENABLED);
        assertEquals(1, headset.get("sound.0"));
        controller.pause().stop().destroy();
    }

    /**
     * A tap, more than the double-tap guard's half second after the last one.
     */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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
