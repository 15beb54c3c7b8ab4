/*
 * Runs the nearby-device flow. A continuous BLE scan filters for supported models, and the first
 * sighting of each address launches the nearby process. Dialog events come back through
 * handleDialogEvent. A right-button click triggers bonding or connecting. A states listener then
 * requests the SPP channel and, when that channel reports state 3, queries the battery and posts
 * the result to NearbyEventManager. The Bluetooth callbacks, the scan callback and the scheduled
 * close task share pendingBundle, the last-seen device and address, and the list of reported
 * addresses.
 */
package com.huawei.audionearby.control;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.bluetooth.DiscoveryHelper;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audionearby.R;
import com.huawei.audionearby.core.NearbyManager;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * NearbyDeviceManager
 * 处理附近设备业务
 */
public class NearbyDeviceManager {
    private static final String TAG = "AudioNearby";

    /**
     * Keys for the bundles passed to NearbyEventManager and NearbyProcessLauncher. The event ids
     * below travel under DEVICE_EVENT_ID.
     */
    private static final String DEVICE_EVENT_ID = "DEVICE_EVENT_ID";

    private static final String DEVICE_ADDRESS = "DEVICE_ADDRESS";

    private static final String DEVICE_MODULE_ID = "DEVICE_MODULE_ID";

    private static final String DEVICE_SUB_MODULE_ID = "DEVICE_SUB_MODULE_ID";

    private static final String DEVICE_NAME = "DEVICE_NAME";

    private static final String BATTERY_INFO = "BATTERY_INFO";

    private static final int EVENT_DIALOG_CLICK_LEFT = 1;

    private static final int EVENT_DIALOG_CLICK_NEUTRAL = 2;

    private static final int EVENT_DIALOG_CLICK_RIGHT = 3;

    private static final int EVENT_DIALOG_DISMISS = 4;

    private static final int EVENT_SCAN_HOME_START = 102;

    private static final int EVENT_DIALOG_SCAN_TIMEOUT = 105;

    private static final int EVENT_SCAN_HOME_BATTERY = 110;

    private static final int EVENT_SCAN_HOME_CLOSE = 111;

    /**
     * Holds the last bundle given to handleDialogEvent. The battery and close events reuse it, so
     * they carry the keys of the dialog event that came before them.
     */
    private Bundle pendingBundle;
    /**
     * Set by each supported sighting and cleared by the close task. A non-null value means the
     * device was seen again since the task last ran.
     */
    private DeviceInfo lastFoundDevice;
    private String lastFoundMac;
    /**
     * Addresses already reported during this scan. A repeated sighting does not relaunch the flow
     * until the close task or stopBleScan clears the list.
     */
    private volatile List<String> foundMacs = new ArrayList<>();
    private Disposable dialogCloseTask;
    private boolean scanning;

    /**
     * The listener is registered before any connect call so that this connection's state callbacks
     * are caught. When Bluetooth is off, only a toast is shown and the method continues to the
     * address check.
     */
    private void connectBtDevice(String deviceMac) {
        // 连接蓝牙设备
        registerDeviceListener(deviceMac);
        if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
            ToastUtils.showShortToast(R.string.open_bluetooth_state);
            LogUtils.i(TAG, "Bluetooth turned off");
        }

        if (!BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.d(TAG, "invalid mac:" + BluetoothUtils.convertMac(deviceMac));
            return;
        }

        bondAndConnect(deviceMac);
    }

    private void queryBattery(String deviceMac) {
        MbbCmdApi.getDefault().getBattery(deviceMac, new IRspListener<BatteryPercent>() {
            @Override
            public void onSuccess(BatteryPercent percent) {
                int[] arrayBattery = percent.getArrayBattery();
                int[] chargingState = percent.getChargingState();
                int minBattery = percent.getMinBattery();
                LogUtils.i(TAG, "getBattery success: " + Arrays.toString(arrayBattery)
                    + " " + Arrays.toString(chargingState));

                // If either array has fewer than three entries, left, right and case cannot all be
                // read, so no event is sent.
                if (arrayBattery.length < 3 || chargingState.length < 3) {
                    return;
                }

                // arrayBattery[0]=left; arrayBattery[1]= right;arrayBattery[2]= dock;
                // arrBattery 7位: 左 充电状态 右 充电状态 盒子 充电状态 最低电量
                int[] arrBattery = new int[] {
                    arrayBattery[0], chargingState[0], arrayBattery[1], chargingState[1], arrayBattery[2],
                    chargingState[2], minBattery
                };
                // For example, levels {80, 75, 50}, charging {1, 0, 1} and minimum 50 give {80, 1,
                // 75, 0, 50, 1, 50}, which is the layout DeviceBatteryInfo(int[]) reads. The event
                // is sent only after a dialog event has stored pendingBundle.
                if (pendingBundle != null) {
                    pendingBundle.putIntArray(BATTERY_INFO, arrBattery);
                    pendingBundle.putInt(DEVICE_EVENT_ID, EVENT_SCAN_HOME_BATTERY);
                    NearbyEventManager.getInstance().handleEvent(ContextUtils.getAppContext(), pendingBundle);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "getBattery failed: " + errorCode);
            }
        });
    }

    /**
     * 单例
     */
    public static NearbyDeviceManager getInstance() {
        return NearbyDeviceManager.InstanceHolder.instance;
    }

    /**
     * The JVM creates the holder's instance once, on the first call to getInstance.
     */
    private static class InstanceHolder {
        static NearbyDeviceManager instance = new NearbyDeviceManager();
    }

    private NearbyDeviceManager() {

    }

    private void registerDeviceListener(final String deviceMac) {
        AudioBluetoothApi.getInstance().registerDevice(deviceMac);
        AudioBluetoothApi.getInstance().registerStatesListener(deviceMac, "AudioNearbyTag",
            new IBtDeviceStatesListener() {
                @Override
                public void onDeviceHFPChanged(int state) {
                    LogUtils.i(TAG, "onDeviceHFPChanged state: " + state);
                    // When either audio profile reports state 2, the SPP data channel is
                    // requested.
                    if (state == 2) {
                        AudioBluetoothApi.getInstance().connectDeviceSpp(deviceMac);
                    }
                }

                @Override
                public void onDeviceA2DPChanged(int state) {
                    LogUtils.i(TAG, "onDeviceA2DPChanged state: " + state);
                    if (state == 2) {
                        AudioBluetoothApi.getInstance().connectDeviceSpp(deviceMac);
                    }
                }

                @Override
                public void onDeviceACLChanged(int state) {
                    LogUtils.i(TAG, "onDeviceACLChanged state: " + state);
                }

                @Override
                public void onDeviceDataChannelChanged(int state) {
                    LogUtils.i(TAG, BluetoothUtils.convertMac(deviceMac) + " spp connect changed" + " state: " + state);
                    // The listener is removed before the battery query, so later channel changes
                    // start no further queries.
                    if (state == 3) {
                        unregisterStatesListener(deviceMac);
                        queryBattery(deviceMac);
                    }
                }

                @Override
                public void onBondStateChanged(String deviceMac, int state) {
                    LogUtils.i(TAG, "onBondStateChanged state: " + state);
                    // Bond state 10 ends the flow with EVENT_SCAN_HOME_CLOSE, sent in the reused
                    // bundle.
                    if (state == 10 && pendingBundle != null) {
                        pendingBundle.putInt(DEVICE_EVENT_ID, EVENT_SCAN_HOME_CLOSE);
                        NearbyEventManager.getInstance().handleEvent(ContextUtils.getAppContext(), pendingBundle);
                    }
                }
            });
    }

    /**
     * When the task runs, a device seen since the last run only has its marker cleared. Otherwise,
     * a dialog still at STEPONE gets a timeout event for the reported address, and the found list
     * is cleared so the device can be reported again.
     */
    private void scheduleDialogClose() {
        dialogCloseTask = ThreadUtils.schedule(() -> {
            if (lastFoundDevice != null) {
                lastFoundDevice = null;
            } else {
                // With no reported address there is nothing to time out, so the task returns early
                // and leaves the found list as it is.
                if (TextUtils.isEmpty(lastFoundMac)) {
                    return;
                }

                if (NearbyDialogManager.getInstance().getDialog() != null) {
                    if (NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.STEPONE) {
                        LogUtils.i(TAG, "close dialog");
                        Bundle bundle = new Bundle();
                        bundle.putString(DEVICE_ADDRESS, lastFoundMac);
                        bundle.putInt(DEVICE_EVENT_ID, EVENT_DIALOG_SCAN_TIMEOUT);
                        NearbyEventManager.getInstance().handleEvent(ContextUtils.getAppContext(), bundle);
                        // Clearing the address lets the timeout fire only once per reported
                        // device.
                        lastFoundMac = "";
                    }
                }
                if (foundMacs != null) {
                    foundMacs.clear();
                }
            }
        });
    }

    /**
     * Sends event 102 with the address, model ids and broadcast name to NearbyProcessLauncher.
     */
    private void notifyNearbyFound(DeviceInfo deviceInfo) {
        LogUtils.i(TAG, BluetoothUtils.convertMac(deviceInfo.getDeviceBtMac()) + " startNearbyProcess");
        Bundle bundle = new Bundle();
        bundle.putInt(DEVICE_EVENT_ID, EVENT_SCAN_HOME_START);
        bundle.putString(DEVICE_ADDRESS, deviceInfo.getDeviceBtMac());
        bundle.putString(DEVICE_MODULE_ID, deviceInfo.getDeviceModelId());
        bundle.putString(DEVICE_SUB_MODULE_ID, deviceInfo.getDeviceSubModelId());
        bundle.putString(DEVICE_NAME, deviceInfo.getSpreadingName());
        NearbyProcessLauncher.getInstance().startNearbyProcess(bundle, ContextUtils.getAppContext());
    }

    /**
     * Disposing the task drops the pending timeout. Clearing the list lets the next scan report
     * the same devices again. lastFoundMac and lastFoundDevice are kept.
     */
    private void cancelScheduled() {
        Disposable task = dialogCloseTask;
        if (task != null) {
            task.dispose();
        }
        if (foundMacs != null) {
            foundMacs.clear();
        }
    }

    /**
     * unregisterStatesListener
     *
     * @param deviceMac 设备mac地址
     */
    private void unregisterStatesListener(String deviceMac) {
        AudioBluetoothApi.getInstance().removeStatesListener(deviceMac, "AudioNearbyTag");
    }

    /**
     * handleDialogEvent
     *
     * @param bundle bundle
     */
    public void handleDialogEvent(Bundle bundle) {
        if (bundle == null) {
            LogUtils.e(TAG, "bundle is null");
            return;
        }
        // Stored for every event, not only clicks, so a later battery or close event reuses
        // whichever bundle arrived last.
        pendingBundle = bundle;
        switch (bundle.getInt(DEVICE_EVENT_ID)) {
            case EVENT_DIALOG_CLICK_LEFT:
                LogUtils.i(TAG, "deviceHandle EVENT_DIALOG_CLICK_LEFT");
                break;
            case EVENT_DIALOG_CLICK_NEUTRAL:
                LogUtils.i(TAG, "deviceHandle EVENT_DIALOG_CLICK_NEUTRAL");
                break;
            case EVENT_DIALOG_CLICK_RIGHT:
                LogUtils.i(TAG, "deviceHandle EVENT_DIALOG_CLICK_RIGHT");
                // Only the right-button event starts a connection. The other events are only
                // logged.
                String deviceMac = bundle.getString(DEVICE_ADDRESS);
                // 回联
                connectBtDevice(deviceMac);
                break;
            case EVENT_DIALOG_DISMISS:
                LogUtils.i(TAG, "deviceHandle EVENT_DIALOG_DISMISS");
                break;
            default:
                LogUtils.i(TAG, "deviceHandle other: " + bundle.getInt(DEVICE_EVENT_ID));
                break;
        }
    }

    /**
     * 绑定或者连接设备
     *
     * @param deviceMac 设备mac地址
     */
    public void bondAndConnect(String deviceMac) {
        // There are three paths. An unbonded device is bonded first, and A2DP and HFP are
        // connected once it reports BOND_BONDED. A bonded but disconnected device gets A2DP and
        // HFP directly. A connected device goes straight to SPP. In the first two paths, SPP
        // follows from the states listener.
        if (!AudioBluetoothApi.getInstance().isDeviceBonded(deviceMac)) {
            LogUtils.i(TAG, BluetoothUtils.convertMac(deviceMac) + " Not a bonded device. Trying to bond");
            AudioBluetoothApi.getInstance().createBond(deviceMac, bondState -> {
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    // 连接 A2DP 和 HFP，等待 spp 连接
                    LogUtils.d(TAG, "bonded device BOND_BONDED");
                    AudioBluetoothApi.getInstance().connectDeviceA2dp(deviceMac);
                    AudioBluetoothApi.getInstance().connectDeviceHfp(deviceMac);
                } else {
                    LogUtils.d(TAG, "bonded device BOND_NONE");
                }
            });
        } else {
            LogUtils.d(TAG, BluetoothUtils.convertMac(deviceMac) + "-- is Device Bonded");
            if (!AudioBluetoothApi.getInstance().isDeviceConnected(deviceMac)) {
                LogUtils.d(TAG, "start connect bt");
                AudioBluetoothApi.getInstance().connectDeviceA2dp(deviceMac);
                AudioBluetoothApi.getInstance().connectDeviceHfp(deviceMac);
            } else {
                AudioBluetoothApi.getInstance().connectDeviceSpp(deviceMac);
            }
        }
    }

    /**
     * 开启广播搜索其他蓝牙设备
     *
     * @param context 上下文
     */
    public void startBleScan(Context context) {
        // Scanning needs API 23 (Build.VERSION_CODES.M). On earlier systems the method returns
        // without setting the flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.i(TAG, "start scan fail: sdk < M");
            return;
        }

        if (scanning) {
            LogUtils.w(TAG, "startBleScan fail: is scanning");
            return;
        }
        // The flag is set before the task is scheduled and the scan starts, so a second call stops
        // at the check above.
        scanning = true;
        scheduleDialogClose();
        DiscoveryHelper.getInstance().startBleScanUnstopped(context, new DiscoveryHelper.FoundCallback() {
            @Override
            public void onFinish() {
                LogUtils.e(TAG, "on search devices always finish");
            }

            @Override
            public void onFound(DeviceInfo deviceInfo) {
                if (deviceInfo == null) {
                    LogUtils.e(TAG, "found null device");
                    return;
                }
                // Sightings made in the background or of unsupported models neither set
                // lastFoundDevice nor reach foundMacs.
                if (!AppUtils.checkAppForeground(false)) {
                    LogUtils.e(TAG, "onFound," + " but app is no foreground");
                    return;
                }
                String deviceModelId = deviceInfo.getDeviceModelId();
                boolean supportNearby = NearbyManager.getInstance().isNearbyModel(deviceModelId);
                if (!supportNearby) {
                    LogUtils.e(TAG, "unSupportNearby: " + deviceModelId);
                    return;
                }
                // Set before the dialog check, so a sighting made while a dialog is open makes the
                // next close-task run clear this marker instead of timing out the dialog.
                lastFoundDevice = deviceInfo;
                if (NearbyDialogManager.getInstance().getDialog() != null) {
                    return;
                }
                // The check and the add together allow one launch per address until the list is
                // cleared.
                if (foundMacs.contains(deviceInfo.getDeviceBtMac())) {
                    return;
                }
                lastFoundMac = deviceInfo.getDeviceBtMac();
                foundMacs.add(lastFoundMac);
                notifyNearbyFound(deviceInfo);
            }
        });
    }

    /**
     * 关闭蓝牙搜索
     */
    public void stopBleScan() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.i(TAG, "stop scan fail: sdk < M");
            return;
        }
        // The flag is reset before cancelling, so a later startBleScan is accepted.
        if (!scanning) {
            LogUtils.w(TAG, "stopBleScan fail: is't scanning");
            return;
        }
        scanning = false;
        cancelScheduled();
        DiscoveryHelper.getInstance().endUnstoppedBleScan();
    }
}
