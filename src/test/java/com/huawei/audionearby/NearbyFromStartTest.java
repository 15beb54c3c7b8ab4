package com.huawei.audionearby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.processmgr.ProcessMgrService;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import com.huawei.audionearby.control.NearbyDialogManager;
import com.huawei.audionearby.control.NearbyProcessLauncher;
import com.huawei.audionearby.ui.NearbyActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The connect pop-up switch from the laboratory starts the nearby process; the reconnect pop-up
 * then opens over the app with the headset's name and battery.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void reconnectPopUpShowsTheHeadsetsNameAndBattery() throws Exception {
        Activity home = LaunchApp.openHome();
        // the laboratory's connect pop-up switch: on, then the process starts
        SpUtils.getInstance().putBoolean("connect_window_switch", true);
        ProcessMgrService processMgr = ServiceLocator.getService(ProcessMgrService.class);
        processMgr.startProcess();
        assertTrue(processMgr.isReady());

        StandInHeadset headset = StandInHeadset.current();
        headset.notifyBattery(55, 65, 45);
        StandInLink.idleUntil(() -> DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC) != null);
        DeviceMessage stored = DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC);
        // the reconnect event as NearbyManager sends it for a stored headset, battery as it saves it
        Bundle bundle = new Bundle();
        bundle.putInt("DEVICE_EVENT_ID", 104);
        bundle.putString("DEVICE_ADDRESS", StandInHeadset.MAC);
        bundle.putString("DEVICE_MODULE_ID", stored.getModelId());
        bundle.putString("DEVICE_SUB_MODULE_ID", stored.getSubModelId());
        bundle.putString("DEVICE_NAME", stored.getDeviceName());
        bundle.putIntArray("BATTERY_INFO", new int[] {headset.get("battery.left"), 0,
            headset.get("battery.right"), 0, headset.get("battery.case"), 1, 55});
        NearbyProcessLauncher.getInstance().startNearbyProcess(bundle, home.getApplicationContext());
        StandInLink.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(LaunchApp.nextScreen() instanceof NearbyActivity);
        StandInLink.idleUntil(() -> NearbyDialogManager.getInstance().getDialog() != null
            && NearbyDialogManager.getInstance().getDialog().isShowing());

        Dialog popUp = NearbyDialogManager.getInstance().getDialog();
        List<String> texts = new ArrayList<>();
        collect(popUp.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(StandInHeadset.NAME + " connected"));
        assertTrue(texts.toString(), texts.containsAll(List.of("55%", "65%", "45%")));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
