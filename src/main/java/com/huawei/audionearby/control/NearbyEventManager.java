/*
 * Receives device event bundles, drops those from any address other than the one currently locked
 * in, and dispatches the rest on DEVICE_EVENT_ID to NearbyDialogManager. Every accepted bundle is
 * stored as the manager's current bundle before dispatch. Success, reconnect and battery updates
 * run on the UI thread through ThreadUtils, while the other events run on the caller's thread.
 * sendDeviceConnected sends the other way, passing the connect request to NearbyDeviceManager.
 */
package com.huawei.audionearby.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audionearby.bean.DeviceBatteryInfo;

/**
 * NearbyEventManager
 */
public class NearbyEventManager {
    private static final String TAG = "AudioNearby";

    @SuppressLint("StaticFieldLeak")
    private static NearbyEventManager sInstance = new NearbyEventManager();

    private NearbyEventManager() {
    }

    /**
     * The first event with an empty stored address locks in its DEVICE_ADDRESS. For example, with
     * nothing stored, a bundle from A stores A and returns true, and a later bundle from B returns
     * false. A bundle without an address is accepted only while nothing is locked.
     */
    private boolean isSameDevice(Bundle bundle) {
        String connectMac = NearbyDialogManager.getInstance().getConnectAddress();
        LogUtils.i(TAG, "connectMac: " + BluetoothUtils.convertMac(connectMac) + " bundle mac: "
            + BluetoothUtils.convertMac(bundle.getString("DEVICE_ADDRESS")));
        if (StringUtils.isEmpty(connectMac)) {
            connectMac = bundle.getString("DEVICE_ADDRESS");
            NearbyDialogManager.getInstance().setConnectAddress(connectMac);
        }
        if (StringUtils.isEmpty(connectMac) || connectMac.equals(
            bundle.getString("DEVICE_ADDRESS"))) {
            return true;
        }
        LogUtils.i(TAG, "Messages from different headsets");
        return false;
    }

    /**
     * showConnectFail sets the step to FAIL at once, so repeated fail events queue only one layout
     * swap.
     */
    private void onConnectFail(Context context) {
        if (NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.FAIL) {
            return;
        }
        LogUtils.i(TAG, "connect fail");
        NearbyDialogManager.getInstance().showConnectFail(context);
    }

    /**
     * The success view is shown first. Battery data is reported only when the array has exactly 7
     * entries, and the success view stays either way.
     */
    private void onConnectSuccess(Context context, Bundle bundle) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NearbyDialogManager.getInstance().showConnectSuccess(context, bundle);
                int[] batteryInfo = bundle.getIntArray("BATTERY_INFO");
                if (batteryInfo == null || batteryInfo.length != 7) {
                    return;
                }
                DeviceBatteryInfo info = parseBatteryInfo(batteryInfo);
                LogUtils.i(TAG, "iDeviceBatteryInfo=" + info);
                NearbyDialogManager.getInstance().reportBatteryInfo(info, bundle);
            }
        });
    }

    /**
     * Disappearance is ignored during the prompt and connecting steps; any other step, or a null
     * step, closes the dialog.
     */
    private void onDeviceDisappear() {
        LogUtils.i(TAG, "EVENT_ID_DEVICE_DISAPPEAR, currentStep: " + NearbyDialogManager.getInstance().getStep());
        if (NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.STEPONE
            || NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.CONNECTING) {
            return;
        }
        NearbyDialogManager.getInstance().dismissDialog();
    }

    /**
     * getInstance
     * @return NearbyEventManager
     */
    public static NearbyEventManager getInstance() {
        return sInstance;
    }

    private DeviceBatteryInfo parseBatteryInfo(int[] batteryInfo) {
        return new DeviceBatteryInfo(batteryInfo);
    }

    /**
     * showReconnectDialog may only close a first-time dialog, but any valid battery array is still
     * reported afterwards.
     */
    private void onReconnectSuccess(Context context, Bundle bundle) {
        LogUtils.i(TAG, "reconnect success");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NearbyDialogManager.getInstance().showReconnectDialog(context, bundle);
                int[] batteryInfo = bundle.getIntArray("BATTERY_INFO");
                if (batteryInfo == null || batteryInfo.length != 7) {
                    return;
                }
                DeviceBatteryInfo info = parseBatteryInfo(batteryInfo);
                LogUtils.i(TAG, "iDeviceBatteryInfo=" + info);
                NearbyDialogManager.getInstance().reportBatteryInfo(info, bundle);
            }
        });
    }

    /**
     * The array is parsed on the calling thread and only the report is posted to the UI thread.
     */
    private void onDeviceBattery(Bundle bundle) {
        LogUtils.i(TAG, "EVENT_DEVICE_BATTERY");
        int[] batteryInfo = bundle.getIntArray("BATTERY_INFO");
        if (batteryInfo == null || batteryInfo.length != 7) {
            return;
        }
        DeviceBatteryInfo info = parseBatteryInfo(batteryInfo);
        LogUtils.i(TAG, "iDeviceBatteryInfo=" + info);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NearbyDialogManager.getInstance().reportBatteryInfo(info, bundle);
            }
        });
    }

    /**
     * 处理发现外设事件
     * @param context  Context
     * @param bundle Bundle
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void handleEvent(Context context, Bundle bundle) {
        if (bundle == null) {
            LogUtils.e(TAG, "NearbyEventManager eventHandle bundle null");
            return;
        }
        // 通过mac地址判断是否为同一个设备发送过来的广播
        if (!isSameDevice(bundle)) {
            return;
        }
        // Stored before the switch, so events that change nothing still replace the manager's
        // current bundle.
        NearbyDialogManager.getInstance().setBundle(bundle);
        // A bundle without an event id reads as 0 and falls to the default branch.
        int event = bundle.getInt("DEVICE_EVENT_ID", 0);
        switch (event) {
            case 98:
                onDeviceBattery(bundle);
                break;
            case 102:
                LogUtils.i(TAG, "device nearby success");
                NearbyDialogManager.getInstance().showNearbyDialog(context, bundle);
                break;
            case 103:
                onDeviceDisappear();
                break;
            case 104:
                onReconnectSuccess(context, bundle);
                break;
            case 110:
                LogUtils.i(TAG, "connect success");
                onConnectSuccess(context, bundle);
                break;
            case 111:
                onConnectFail(context);
                break;
            case 105:
                LogUtils.i(TAG, "EVENT_CLOSE_NEARBY");
                if (NearbyDialogManager.getInstance().getDialog() != null) {
                    NearbyDialogManager.getInstance().dismissDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Overwrites the event id in the caller's bundle with 3 before handing it on, so the caller's
     * bundle no longer carries its earlier id.
     */
    void sendDeviceConnected(Bundle bundle) {
        LogUtils.i(TAG, "send EVENT_DEVICE_CONNECTED");
        if (bundle == null) {
            LogUtils.e(TAG, "bundle or iDialogCallback ==null");
            return;
        }
        // Event id 3 is what NearbyDeviceManager receives as the connect request.
        bundle.putInt("DEVICE_EVENT_ID", 3);
        NearbyDeviceManager.getInstance().handleDialogEvent(bundle);
    }
}
