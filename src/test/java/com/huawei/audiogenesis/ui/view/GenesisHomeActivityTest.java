/*
 * Robolectric tests of the home page once consent is stored as agreed. One test turns Bluetooth
 * off and expects a dialog whose turn-on button opens the Bluetooth settings. Another denies every
 * requested permission and expects a dialog whose settings button opens this app's details page
 * without closing home, while its cancel button finishes home. A third answers the request with
 * empty arrays and expects the view pager to get no adapter. Dialog buttons are found by their
 * visible text through LaunchApp.findText.
 */
package com.huawei.audiogenesis.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.huawei.audiodevicekit.appupgrade.manager.AppUpgradeApi;
import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import router.core.service.api.ServiceLocator;

import java.util.Arrays;
import java.util.Collections;

/**
 * The home once the statement is agreed: a published app update is offered; with Bluetooth off the user is asked to
 * turn it on; a denied Bluetooth permission offers the app's settings page, and cancel leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenesisHomeActivityTest {
    /**
     * Configured for the upgrade check, and also expected as the package in the data of the app
     * details settings intent.
     */
    private static final String APP = "com.huawei.audiogenesis";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // what MyApplication sets up at start; the statement was agreed on an earlier run
        ContextUtils.setAppContext(app);
        SpUtils.init("Genesis");
        ServiceLocator.init(app, "appId", true, false, true);
        AppUpgradeApi.getInstance().setConfig(Collections.singletonList(APP), 1);
        // Stored as agreed before any page opens, so home is tested past the consent step.
        ProtocolUploadApi.getInstance().setAgreeHwStatement(true);
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndOpensTheBluetoothSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the page is built, so the Bluetooth state is already in place when the page
        // starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        GenesisHomeActivity home = Robolectric.buildActivity(GenesisHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        String warning = app.getString(R.string.open_bluetooth_warn, AppUtils.getAppName());
        View turnOn = null;
        // Searches every dialog shown so far, not only the latest, and counts only dialogs still
        // showing with the warning text; if several match, the last one's button wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && LaunchApp.findText(dialog.getWindow().getDecorView(), warning) != null) {
                turnOn = LaunchApp.findText(dialog.getWindow().getDecorView(), app.getString(R.string.opennow));
            }
        }
        // turnOn stays null when no showing dialog carries the warning, or when the matching
        // dialog has no open-now text.
        assertNotNull("no open-Bluetooth dialog", turnOn);
        turnOn.performClick();
        ShadowLooper.idleMainLooper();
        // The click's start is read from the page's own shadow after idling, and must carry the
        // system Bluetooth settings action.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void deniedBluetoothPermissionOffersTheAppSettingsAndCancelLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        GenesisHomeActivity home = Robolectric.buildActivity(GenesisHomeActivity.class).setup().get();

        // the system's permission dialog: the user denies
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // One denied result per requested permission, so the names and results passed back have
        // equal length, as the system delivers them.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ShadowLooper.idleMainLooper();

        // Taking the latest dialog assumes the one shown after the denial is the most recent.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(LaunchApp.findText(dialog,
            app.getString(R.string.title_go_to_open_bluetooth, AppUtils.getAppName())));
        LaunchApp.findText(dialog, app.getString(R.string.nile_go_setting)).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The scheme-specific part of the intent's data carries the package name, compared here
        // with APP.
        assertEquals(APP, settings.getData().getSchemeSpecificPart());
        // Opening the settings leaves home running; only cancel, checked next, finishes it.
        assertFalse(home.isFinishing());

        LaunchApp.findText(dialog, app.getString(R.string.base_cancel)).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void interruptedPermissionRequestShowsNoPages() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        GenesisHomeActivity home = Robolectric.buildActivity(GenesisHomeActivity.class).setup().get();

        // the system's permission dialog is interrupted: Android answers with empty arrays
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The original request code is kept so the page treats the empty answer as the reply to
        // its own request.
        home.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        ShadowLooper.idleMainLooper();

        // A null adapter on the view pager shows that no home pages were set up after the empty
        // answer.
        assertNull(((ViewPager) home.findViewById(R.id.view_pager)).getAdapter());
    }
}
