package com.huawei.audiodevicekit.uikit.widget.dialog;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;

/**
 * From the app's start: the loading dialog. A firmware update is cancelled while the headset (gone
 * quiet) has not yet taken any of it: the upgrade page shows the loading dialog while the cancel runs, and the
 * dialog goes with the page once it has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void cancellingAnUpdateShowsTheLoadingDialogUntilItEnds() throws Exception {
        Activity home = LaunchApp.openHome();
        // the phone is on Wi-Fi (on mobile data the download asks first)
        ConnectivityManager network = home.getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity settings = LaunchApp.openDeviceSettings(home);
        LaunchApp.openRow(settings, "Check for updates");
        Activity upgrade = LaunchApp.nextScreen();

        upgrade.findViewById(R.id.btn_download_and_install).performClick();
        // the headset takes the update's check, then stops answering: the update stays at its start
        idleUntil(() -> StandInHeadset.current().getReceived().contains("0901"));
        StandInHeadset.current().setSilent(true);
        String updating = upgrade.getString(R.string.accessory_audio_ota_updating);
        idleUntil(() -> LaunchApp.findText(upgrade.getWindow().getDecorView(), updating) != null);

        // the same button now cancels (taps close together count once): the page asks first
        String cancel = upgrade.getString(R.string.accessory_update_cancel_updating_cancel);
        idleUntil(() -> {
            if (!asks(cancel)) {
                upgrade.findViewById(R.id.btn_download_and_install).performClick();
            }
            return asks(cancel);
        });
        find(ShadowDialog.getLatestDialog(), cancel).performClick();

        // the loading dialog shows while the cancel runs and goes with the page when it has ended
        idleUntil(upgrade::isFinishing);
        Dialog loading = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            String cancelling = upgrade.getString(R.string.accessory_update_cancelling);
            if (shown instanceof CustomDialogEx && find(shown, cancelling) != null) {
                loading = shown;
            }
        }
        assertNotNull("no loading dialog", loading);
        assertFalse(loading.isShowing());
    }

    /** Whether the dialog shown last is up and offers this button. */
    private static boolean asks(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog, button) != null;
    }

    private static View find(Dialog dialog, String text) {
        View view = LaunchApp.findText(dialog.getWindow().getDecorView(), text);
        return view != null ? view : LaunchApp.findText(dialog.getWindow().getDecorView(), text.toUpperCase(Locale.ROOT));
    }
}
