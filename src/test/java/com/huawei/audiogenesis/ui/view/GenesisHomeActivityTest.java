package com.huawei.audiogenesis.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.provider.Settings;
import android.view.View;

import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import router.core.service.api.ServiceLocator;

/** The home gate once the statement is agreed: with Bluetooth off the user is asked to turn it on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenesisHomeActivityTest {
    @Test
    public void bluetoothOffAsksToTurnItOnAndOpensTheBluetoothSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // what MyApplication sets up at start; the statement was agreed on an earlier run
        ContextUtils.setAppContext(app);
        SpUtils.init("Genesis");
        ServiceLocator.init(app, "appId", true, false, true);
        ProtocolUploadApi.getInstance().setAgreeHwStatement(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        GenesisHomeActivity home = Robolectric.buildActivity(GenesisHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        String warning = app.getString(R.string.open_bluetooth_warn, AppUtils.getAppName());
        View turnOn = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && LaunchApp.findText(dialog.getWindow().getDecorView(), warning) != null) {
                turnOn = LaunchApp.findText(dialog.getWindow().getDecorView(), app.getString(R.string.opennow));
            }
        }
        assertNotNull("no open-Bluetooth dialog", turnOn);
        turnOn.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }
}
