package com.huawei.audiogenesis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.appupgrade.view.CheckAppUpgradeActivity;
import com.huawei.audiodevicekit.devicecenter.view.AudioAppAddDeviceActivity;
import com.huawei.audiodevicekit.devicesettings.view.AudioAppSettingActivity;
import com.huawei.audiodevicekit.privacystatement.view.BaseAboutActivity;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import com.huawei.audiogenesis.ui.view.AccountCenterActivity;
import com.huawei.audiogenesis.ui.view.DeviceManagerActivity;
import com.huawei.audiogenesis.ui.view.QuickControlDialogActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The home screen's title bar and tabs from the app's start: the tabs switch, the menu button adds a
 * device, the avatar opens the account centre and its entries, the noise widget opens quick control, and
 * the device name opens the device manager, whose edit mode deletes the headset; back twice leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeMenuFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void titleBarAndTabJobsRunFromTheHomeScreen() throws Exception {
        Activity home = LaunchApp.openHome();
        // the device tab has the headset and its noise mode
        StandInLink.idleUntil(() -> LaunchApp.findText(home.getWindow().getDecorView(), "Noise cancelling") != null);
        // on a phone: the title bar's add and Me buttons (their placeholders carry the word), the headset
        // picture with its battery, and the function items down to Device settings with its Open button
        LaunchApp.writePng(home, "home-device-tab");
        LaunchApp.assertShown(home.findViewById(R.id.menu_button), home.findViewById(R.id.device_image),
            home.findViewById(R.id.device_view), home.findViewById(R.id.bottom_battery),
            home.findViewById(R.id.widget_settings_item),
            home.findViewById(R.id.widget_settings_item).findViewById(R.id.right_arrow_view));

        ViewPager pager = home.findViewById(R.id.view_pager);
        home.findViewById(R.id.rb_discovery).performClick();
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.rb_device).performClick();
        assertEquals(0, pager.getCurrentItem());

        Activity add = LaunchApp.openFrom(home.findViewById(R.id.menu_button));
        assertEquals(AudioAppAddDeviceActivity.class, add.getClass());
        LaunchApp.writePng(add, "add-device");

        Activity account = LaunchApp.openFrom(home.findViewById(R.id.device_image));
        assertEquals(AccountCenterActivity.class, account.getClass());
        // its rows open pages: no check mark shows beside them
        for (int row : new int[] {R.id.mltv_red_dot, R.id.mltv_privacy, R.id.mltv_settings}) {
            assertFalse(account.findViewById(row).findViewById(R.id.multi_layer_check).isShown());
        }
        LaunchApp.writePng(account, "me-page");
        Activity upgrade = LaunchApp.openFrom(account.findViewById(R.id.mltv_red_dot));
        assertEquals(CheckAppUpgradeActivity.class, upgrade.getClass());
        assertNotNull(LaunchApp.findText(upgrade.getWindow().getDecorView(), "Check for updates"));
        LaunchApp.writePng(upgrade, "app-upgrade");
        assertEquals(BaseAboutActivity.class, LaunchApp.openFrom(account.findViewById(R.id.mltv_privacy)).getClass());
        assertEquals(AudioAppSettingActivity.class, LaunchApp.openFrom(account.findViewById(R.id.mltv_settings)).getClass());

        // the noise widget's arrow opens quick control; the tapped mode is set on the headset
        View noise = home.findViewById(R.id.widget_noise_item);
        QuickControlDialogActivity quick = (QuickControlDialogActivity) LaunchApp.openFrom(noise.findViewById(R.id.arrow_layout));
        StandInLink.idleUntil(() -> chosenMode(quick) >= 0);
        // the title names the control, the subtitle what it does
        assertNotNull(LaunchApp.findText(quick.getWindow().getDecorView(), "Noise control"));
        assertNotNull(LaunchApp.findText(quick.getWindow().getDecorView(), quick.getString(chosenMode(quick) == 2
            ? R.string.QC0009 : R.string.base_noise_dialog_title)));
        LaunchApp.writePng(quick, "quick-control");
        int chosen = chosenMode(quick) == 2 ? 1 : 2;
        quick.findModeButtonByTag(chosen).performClick();
        StandInLink.idleUntil(() -> headsetNoiseMode() == chosen);
        quick.finish();

        Activity manager = LaunchApp.openFrom(home.findViewById(R.id.device_text));
        assertEquals(DeviceManagerActivity.class, manager.getClass());
        StandInLink.idleUntil(() -> LaunchApp.findText(manager.getWindow().getDecorView(), "My device (1)") != null);
        assertNotNull(LaunchApp.findText(manager.getWindow().getDecorView(), StandInHeadset.NAME));
        LaunchApp.assertShown(manager.findViewById(R.id.btn_close), manager.findViewById(R.id.btn_edit));
        LaunchApp.writePng(manager, "device-manager");

        // edit mode selects the first device; Delete asks, and the confirmed delete unpairs it
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInHeadset.MAC);
        manager.findViewById(R.id.btn_edit).performClick();
        manager.findViewById(R.id.tv_save).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        LaunchApp.writePng(confirm, new File("target/delete-device.png"));
        assertTrue(LaunchApp.readsOnWhite(((TextView) confirm.findViewById(R.id.dialog_title)).getCurrentTextColor()));
        assertTrue(LaunchApp.readsOnWhite(((TextView) confirm.findViewById(R.id.dialog_content)).getCurrentTextColor()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_message_positive_button).performClick();
        StandInLink.idleUntil(() -> device.getBondState() == BluetoothDevice.BOND_NONE);
        // the last device gone, the manager closes and tells the home screen so
        StandInLink.idleUntil(manager::isFinishing);
        assertEquals(1010, shadowOf(manager).getResultCode());
        // as Android does once the manager has closed: the home gets its result
        shadowOf(home).receiveResult(manager.getIntent(), 1010, shadowOf(manager).getResultIntent());
        StandInLink.idleUntil(() -> DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC) == null);
        // the home screen says there is no device and offers to add one
        StandInLink.idleUntil(() -> home.findViewById(R.id.empty_text).isShown());
        LaunchApp.writePng(home, "home-no-device");
        LaunchApp.assertShown(home.findViewById(R.id.empty_text), home.findViewById(R.id.primary_button));

        // back once warns, back again within two seconds leaves the app
        home.onBackPressed();
        assertEquals(home.getString(R.string.touch_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** The noise mode the headset reports when asked over the app's link. */
    private static int headsetNoiseMode() {
        AtomicInteger mode = new AtomicInteger(-1);
        MbbCmdApi.getDefault().queryNoiseReductionMode(StandInHeadset.MAC, new IRspListener<ANCMode2DInfo>() {
            @Override
            public void onSuccess(ANCMode2DInfo info) {
                mode.set(info.getANCMode2DInfo()[0]);
            }

            @Override
            public void onFailed(int errorCode) {
                mode.set(-2);
            }
        });
        StandInLink.idleUntil(() -> mode.get() != -1);
        return mode.get();
    }

    private static int chosenMode(QuickControlDialogActivity dialog) {
        for (int mode = 0; mode <= 2; mode++) {
            View button = dialog.findModeButtonByTag(mode);
            if (button != null && button.findViewById(R.id.container).isSelected()) {
                return mode;
            }
        }
        return -1;
    }
}
