package com.huawei.audionearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.detailsettings.action.laboratory.LaboratoryAction;
import com.huawei.audiodevicekit.processmgr.R;
import com.huawei.audiodevicekit.processmgr.service.local.LocalProcessService;
import com.huawei.audiodevicekit.processmgr.service.remote.RemoteProcessService;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import com.huawei.audionearby.control.NearbyDialogManager;
import com.huawei.audionearby.ui.NearbyActivity;
import com.huawei.libresource.CloudResourceSupport;
import com.huawei.libresource.bean.NearbyBean;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * With the laboratory's connect pop-up switch on, the headset's A2DP reconnect opens the reconnect pop-up
 * over the app with the headset's name and battery, and the pop-up process's notification shows the battery.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void headsetReconnectShowsThePopUpWithItsNameAndBattery() throws Exception {
        LaunchApp.openHome();
        // the phone's network comes up: the app downloads its cloud config, the nearby list among it
        CloudResourceSupport.setNetwork(true);
        StandInLink.idleUntil(() -> !NearbyBean.getNearByBeanList().isEmpty());
        // the laboratory card of the device settings opens the laboratory
        new LaboratoryAction().clickCard(null);
        Activity lab = LaunchApp.nextScreen();
        LaunchApp.tapText(lab, "Connection pop-up");
        // the switch also asks to ignore battery optimisations (a system page)
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }

        StandInHeadset headset = StandInHeadset.current();
        BluetoothA2dp a2dp = a2dpProxy();
        sendA2dpState(a2dp, headset.getDevice(), BluetoothProfile.STATE_DISCONNECTED);
        sendA2dpState(a2dp, headset.getDevice(), BluetoothProfile.STATE_CONNECTED);
        assertTrue(LaunchApp.nextScreen() instanceof NearbyActivity);
        // the reconnected headset reports its battery and the pop-up shows it
        headset.notifyBattery(headset.get("battery.left"), headset.get("battery.right"), headset.get("battery.case"));
        List<String> battery = List.of(headset.get("battery.left") + "%", headset.get("battery.right") + "%",
            headset.get("battery.case") + "%");
        StandInLink.idleUntil(() -> battery.stream().allMatch(NearbyFromStartTest::popUpShows));
        assertTrue(popUpShows(StandInHeadset.NAME + " connected"));

        // the system runs the services the app starts: LocalProcessService takes the headset's battery
        // events and binds the pop-up process's RemoteProcessService, whose notification shows the battery
        Application app = RuntimeEnvironment.getApplication();
        RemoteProcessService remote = Robolectric.buildService(RemoteProcessService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
            new ComponentName(app, RemoteProcessService.class), remote.onBind(null));
        LocalProcessService local = Robolectric.buildService(LocalProcessService.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StandInLink.idleUntil(() -> {
            Intent started = Shadows.shadowOf(app).getNextStartedService();
            if (started != null && LocalProcessService.class.getName().equals(started.getComponent().getClassName())) {
                local.onStartCommand(started, 0, 1);
            }
            // the notification is posted first and fills in once a battery event comes through the bind
            return battery.equals(notified(app, manager, R.id.tv_left_battery, R.id.tv_right_battery,
                R.id.tv_box_battery));
        });
        assertEquals(List.of(StandInHeadset.NAME), notified(app, manager, R.id.tv_ear_bud));
    }

    private static List<String> notified(Application app, NotificationManager manager, int... ids) {
        Notification notification = Shadows.shadowOf(manager).getNotification(1008);
        List<String> texts = new ArrayList<>();
        if (notification != null) {
            View view = notification.contentView.apply(app, new FrameLayout(app));
            for (int id : ids) {
                texts.add(((TextView) view.findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    private static BluetoothA2dp a2dpProxy() {
        BluetoothProfile[] proxy = new BluetoothProfile[1];
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(RuntimeEnvironment.getApplication(),
            new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile service) {
                    proxy[0] = service;
                }

                @Override
                public void onServiceDisconnected(int profile) {
                }
            }, BluetoothProfile.A2DP);
        return (BluetoothA2dp) proxy[0];
    }

    /** The phone's A2DP link changes state and the system tells the registered receivers. */
    private static void sendA2dpState(BluetoothA2dp a2dp, BluetoothDevice device, int state) {
        Shadows.shadowOf(a2dp).addDevice(device, state);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothProfile.EXTRA_STATE, state));
        ShadowLooper.idleMainLooper();
    }

    /** Whether the nearby pop-up shows this text (not while it is not showing). */
    static boolean popUpShows(String text) {
        Dialog popUp = NearbyDialogManager.getInstance().getDialog();
        return popUp != null && popUp.isShowing() && LaunchApp.findText(popUp.getWindow().getDecorView(), text) != null;
    }
}
