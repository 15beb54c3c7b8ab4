package com.huawei.audiobluetooth.start;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.devicecenter.AddDeviceFromStartTest;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * From the app's start: the user removes the headset in the device manager (the phone unpairs it) and adds
 * it again from the home menu: it pairs, its link opens anew and its device info is stored again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadsetAddAgainFromStartTest {
    /**
     * Runs once after the last test of the class, stopping the local servers.
     */
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void removedHeadsetIsAddedAgainAndConnects() throws Exception {
        Activity home = LaunchApp.openHome();
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Every thread's uncaught exception goes into the list, so one thrown on a link or worker
        // thread still fails the test at its end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        AudioBluetoothApi api = AudioBluetoothApi.getInstance();
        // SPP state 3 is the value StandInLink also waits for once the data channel opens, so the
        // headset is connected before it is removed.
        idleUntil(() -> api.getDeviceSppState(StandInHeadset.MAC) == 3);

        Activity manager = LaunchApp.openFrom(home.findViewById(R.id.device_text));
        idleUntil(() -> LaunchApp.findText(manager.getWindow().getDecorView(), StandInHeadset.NAME) != null);
        // Edit, save and the confirm dialog's positive button remove the headset; the page then
        // finishes, the database row goes, and the phone no longer reports the headset bonded.
        manager.findViewById(R.id.btn_edit).performClick();
        manager.findViewById(R.id.tv_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_message_positive_button).performClick();
        idleUntil(manager::isFinishing);
        idleUntil(() -> DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC) == null);
        assertFalse(api.isDeviceBonded(StandInHeadset.MAC));

        Activity add = LaunchApp.openFrom(home.findViewById(R.id.menu_button));
        // the user turns location on and allows it, as the page asks
        LaunchApp.allowLocation(add);
        // The add page's scan callback is the first the shadow scanner holds, and an advert for
        // the headset's own mac has to show up as the single result.
        ScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
            .getScanCallbacks().iterator().next();
        scan.onScanResult(1,
            AddDeviceFromStartTest.advert(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInHeadset.MAC)));
        RecyclerView found = add.findViewById(com.huawei.audiodevicekit.devicecenter.R.id.rv_scan_result);
        idleUntil(() -> found.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand so that it has a child view at position 0
        // whose connect button can be clicked.
        found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        found.layout(0, 0, 1080, 1920);
        found.getChildAt(0).findViewById(com.huawei.audiodevicekit.devicecenter.R.id.bt_device_conn).performClick();

        // paired again, its link open and its device info stored anew
        idleUntil(add::isFinishing);
        assertTrue(api.isDeviceBonded(StandInHeadset.MAC));
        idleUntil(() -> DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC) != null);
        idleUntil(() -> api.getDeviceSppState(StandInHeadset.MAC) == 3);
        // the home shows its battery again, and its device info went through without a type clash
        String left = StandInHeadset.current().get("battery.left") + "%";
        idleUntil(() -> LaunchApp.findText(home.getWindow().getDecorView(), left) != null);
        // The earlier handler is put back before asserting, and the list's toString is the failure
        // message, so any collected exception appears in the report.
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

}
