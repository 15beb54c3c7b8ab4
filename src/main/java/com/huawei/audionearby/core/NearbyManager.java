/*
 * Coordinates nearby discovery for headsets. After init it starts a BLE scan only when scanning is
 * enabled, Bluetooth is on and location is granted, and it stops the scan when Bluetooth turns off
 * or the app goes to the background. Bluetooth, foreground and location-poll callbacks all funnel
 * into startBleScanIfReady. Device-center callbacks become bundles for the nearby process and
 * event manager, filtered by the nearbySupported flag and the device's stored model. Battery
 * arrays are cached in preferences so a later reconnect bundle can carry them. init and destroy
 * both return early on Huawei phones that are not Honor.
 */
package com.huawei.audionearby.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.bluetooth.BluetoothEvents;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.bluetooth.IBluetoothEventListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiodevicekit.core.devicecenter.DeviceCenterService;
import com.huawei.audiodevicekit.core.processmgr.ProcessMgrService;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.prefs.PreferenceStore;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audionearby.control.NearbyDeviceManager;
import com.huawei.audionearby.control.NearbyDialogManager;
import com.huawei.audionearby.control.NearbyEventManager;
import com.huawei.audionearby.control.NearbyProcessLauncher;
import com.huawei.audionearby.device.ReconnectManager;
import com.huawei.common.permission.LocationPermissionUtils;
import com.huawei.libresource.bean.NearbyBean;
import com.huawei.mvp.lifecycle.ForegroundTracker;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import router.core.service.api.ServiceLocator;

/**
 * 就近发现
 *
 */
public class NearbyManager {
    /**
     * Used both as the log tag and as the key for the ForegroundTracker listener and the
     * DeviceCenterService queries.
     */
    private static final String TAG = "AudioNearby";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile NearbyManager instance;

    /**
     * Set only by init and null until then; used for location checks, scans and ProcessMgrService
     * dispatch.
     */
    private Context context;

    // 标志当前是否处于重连过程
    private boolean reconnecting;

    // 标记当前的机型是否支持就近
    private boolean nearbySupported;

    /**
     * Handle of the permission poll from waitForLocationPermission; disposed once permission is
     * seen or on destroy.
     */
    private Disposable locationDisposable;

    /**
     * Set by init and cleared by destroy; startBleScanIfReady returns at once while this is false,
     * whatever the Bluetooth and permission state.
     */
    private boolean scanEnabled = false;

    private NearbyManager() {}

    /**
     * Only adapter events act: param 0 tries to start a scan through the same gates as every other
     * trigger, and any other value stops it. Registered in init and removed in destroy.
     */
    private final IBluetoothEventListener btEventListener = new IBluetoothEventListener() {
        @Override
        public void onEvent(BluetoothEvents event, int param) {
            if (event == BluetoothEvents.BLUETOOTH_ADAPTER_EVENT) {
                // 0 表示蓝牙开关已打开
                if (param == 0) {
                    LogUtils.i(TAG, "bt switch open");
                    startBleScanIfReady();
                } else {
                    LogUtils.i(TAG, "bt switch close");
                    NearbyDeviceManager.getInstance().stopBleScan();
                }
            }
        }
    };

    /**
     * The unsynchronized read skips the lock once the instance exists, and the second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static NearbyManager getInstance() {
        if (instance == null) {
            synchronized (NearbyManager.class) {
                if (instance == null) {
                    instance = new NearbyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Linear search of the nearby model list for an exact ID match; a null or empty ID is never a
     * nearby model.
     */
    public boolean isNearbyModel(String modelId) {
        if (TextUtils.isEmpty(modelId)) {
            return false;
        }
        List<NearbyBean> list = NearbyBean.getNearByBeanList();
        for (NearbyBean bean : list) {
            if (TextUtils.equals(bean.getId(), modelId)) {
                return true;
            }
        }
        return false;
    }

    // 监听app的前后台
    private void registerAppStateListener() {
        // Keyed by TAG, so unregisterAppStateListener removes it by the same key; foreground
        // retries the scan and background stops it.
        ForegroundTracker.getInstance().addListener(TAG, new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                LogUtils.i(TAG, "onAppForeground");
                startBleScanIfReady();
            }

            @Override
            public void onBackground() {
                LogUtils.i(TAG, "onAppBackground");
                NearbyDeviceManager.getInstance().stopBleScan();
            }
        });
    }

    private void unregisterAppStateListener() {
        ForegroundTracker.getInstance().removeListener(TAG);
    }

    // 条件满足时开始扫描BLE
    private void startBleScanIfReady() {
        // Gates are checked in order: enabled by init, Bluetooth adapter on, location granted.
        // Without permission nothing happens; the location poll calls back here once permission is
        // granted.
        if (!scanEnabled) {
            return;
        }
        if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
            LogUtils.w(TAG, "start ble scan fail: bt is close");
            return;
        }
        if (LocationPermissionUtils.isLocationGranted(context)) {
            LogUtils.i(TAG, "location permission passed, start ble scan");
            NearbyDeviceManager.getInstance().startBleScan(context);
        }
    }

    interface LocationGrantedListener {
        /**
         * 允许了定位服务
         */
        void onLocationGranted();
    }

    /**
     * Does nothing if no poll was started or it has already been disposed.
     */
    private void disposeLocationWait() {
        if (locationDisposable != null) {
            if (!locationDisposable.isDisposed()) {
                locationDisposable.dispose();
            }
        }
    }

    private LocationGrantedListener locationGrantedListener = () -> {
        LogUtils.i(TAG, "location permission allowed");
        startBleScanIfReady();
    };

    /**
     * If permission is already granted no poll starts, and scanning waits for the foreground or
     * Bluetooth-on callbacks. Otherwise the periodic task checks permission on each tick, notifies
     * the listener, then disposes itself through locationDisposable.
     */
    private void waitForLocationPermission(LocationGrantedListener listener) {
        if (LocationPermissionUtils.isLocationGranted(context)) {
            return;
        }
        locationDisposable = ThreadUtils.runPeriodically(() -> {
            if (LocationPermissionUtils.isLocationGranted(context)) {
                listener.onLocationGranted();
                // 取消定位授权监测
                if (!locationDisposable.isDisposed()) {
                    locationDisposable.dispose();
                }
            }
        });
    }

    private void registerBtListener() {
        BluetoothManager.getInstance().addBtEventListener(btEventListener);
    }

    private void unregisterBtListener() {
        BluetoothManager.getInstance().removeBtEventListener(btEventListener);
    }

    // 启动耳机重连过程
    private void startReconnect(String address, DeviceMessage deviceMessage) {
        LogUtils.i(TAG, "startReconnectProcess");
        // Requests that arrive while the flag is still set, within 400 ms of the last accepted
        // one, are dropped.
        if (!reconnecting) {
            reconnecting = true;
            // 400ms后重置重连标识
            ThreadUtils.runDelayed(() -> reconnecting = false, 400L, TimeUnit.MILLISECONDS);
            // The bundle for the nearby process carries the event ID, address, model and sub-model
            // IDs, name and the cached battery array.
            Bundle bundle = new Bundle();
            bundle.putInt("DEVICE_EVENT_ID", 104);
            bundle.putString("DEVICE_ADDRESS", address);
            bundle.putString("DEVICE_MODULE_ID", deviceMessage.getModelId());
            bundle.putString("DEVICE_SUB_MODULE_ID", deviceMessage.getSubModelId());
            bundle.putString("DEVICE_NAME", deviceMessage.getDeviceName());
            // Uses the last values saved by reportBattery, or the seven-entry defaults if none are
            // stored for this address.
            bundle.putIntArray("BATTERY_INFO", loadBatteryInfo(address));
            NearbyProcessLauncher.getInstance().startNearbyProcess(bundle, ContextUtils.getAppContext());
        }
    }

    /**
     * Returns early on Huawei phones that are not Honor, leaving both flags false and context
     * null. Otherwise context is stored first because the reconnect registration and scan gates
     * read it, then the flags, listeners and permission poll are set up.
     */
    public void init(Context context) {
        LogUtils.i(TAG, "NearbyApi init");
        if (SystemUtils.isHuaweiDevice() && !SystemUtils.isHonorDevice()) {
            LogUtils.i(TAG, "is HuaWei phone");
            return;
        }
        this.context = context;
        ReconnectManager.getInstance().register(context);
        nearbySupported = true;
        scanEnabled = true;
        registerBtListener();
        registerAppStateListener();
        waitForLocationPermission(locationGrantedListener);

        // Without a DeviceCenterService no battery, firmware or status callbacks are subscribed;
        // the battery callback drops its result argument.
        if (ServiceLocator.getService(DeviceCenterService.class) != null) {
            ServiceLocator.getService(DeviceCenterService.class).queryBatteryInfo(TAG,
                    (address, result, battery) -> onBatteryUpdated(address, battery));
            ServiceLocator.getService(DeviceCenterService.class).queryFirmwareVersion(TAG,
                    this::onReconnectRequest);
            ServiceLocator.getService(DeviceCenterService.class).requestStatus(TAG,
                    this::onDevicesChanged);
        }
    }

    /**
     * Uses the same device check as init. Flags are cleared first, so later battery or reconnect
     * callbacks stop at the nearbySupported check.
     */
    public void destroy() {
        LogUtils.i(TAG, "NearbyApi destroy");
        if (SystemUtils.isHuaweiDevice() && !SystemUtils.isHonorDevice()) {
            LogUtils.i(TAG, "is HuaWei phone");
            return;
        }
        nearbySupported = false;
        scanEnabled = false;
        unregisterBtListener();
        unregisterAppStateListener();
        disposeLocationWait();
        if (context != null) {
            ReconnectManager.getInstance().unregister(context);
            NearbyDeviceManager.getInstance().stopBleScan();
        }
    }

    /**
     * Stores the array under the device address as Arrays.toString text; for example {80, 0, 75,
     * 1, 60, 0, 60} becomes [80, 0, 75, 1, 60, 0, 60].
     */
    public void saveDeviceBattery(String addr, int[] value) {
        LogUtils.i(TAG, "saveDeviceBattery success: " + Arrays.toString(value));
        String battery = Arrays.toString(value);
        PreferenceStore.getDefault().putString(addr, battery);
    }

    /**
     * Reverses saveDeviceBattery: it strips the brackets, splits on commas and parses each trimmed
     * number, so [80, 0, 75] fills only the first three slots and the rest keep their defaults.
     * The layout matches reportBattery, and the stored text must hold at most seven integers.
     */
    public int[] loadBatteryInfo(String addr) {
        String batteryInfo = PreferenceStore.getDefault().getString(addr);
        // 无效的初始值,-1
        int[] batteryValue = {-1, 0, -1, 0, -1, 0, -1};
        if (TextUtils.isEmpty(batteryInfo)) {
            return batteryValue;
        }
        String battery = batteryInfo.substring(1, batteryInfo.length() - 1);
        String[] res = battery.split(",");
        for (int i = 0; i < res.length; i++) {
            batteryValue[i] = Integer.parseInt(res[i].trim());
        }
        return batteryValue;
    }

    /**
     * Subscribed in init as the firmware-version callback. It starts a reconnect only when nearby
     * is enabled, the address has a stored device record and that record's model is a nearby
     * model.
     */
    public void onReconnectRequest(String address) {
        LogUtils.i(TAG, "startReconnectProcess: " + BluetoothUtils.convertMac(address));
        if (!nearbySupported) {
            LogUtils.e(TAG, "unSupport nearby");
            return;
        }
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(address);
        if (deviceMessage != null) {
            if (isNearbyModel(deviceMessage.getModelId())) {
                startReconnect(address, deviceMessage);
            } else {
                LogUtils.e(TAG, "unSupportNearby: " + deviceMessage.getModelId());
            }
        } else {
            LogUtils.e(TAG, "deviceMessage is empty");
        }
    }

    /**
     * Status callback from init: casts the values to a DeviceMessage list and dispatches its first
     * entry, or null for an empty list, to ProcessMgrService if that service exists.
     */
    public void onDevicesChanged(Object values) {
        List<DeviceMessage> deviceMessages = ConvertUtils.castList(values, DeviceMessage.class);
        final ProcessMgrService service = ServiceLocator.getService(ProcessMgrService.class);
        if (service != null) {
            DeviceMessage msg = null;
            if (deviceMessages.size() > 0) {
                msg = deviceMessages.get(0);
            }
            service.dispatch(context, msg);
        }
    }

    /**
     * Acts only while nearby is enabled and the dialog is at the RECONNECT step, and only for
     * stored devices with a nearby model.
     */
    public void onBatteryUpdated(String address, BatteryPercent battery) {
        LogUtils.i(TAG, "updateReconnectBattery: " + BluetoothUtils.convertMac(address));
        if (!nearbySupported) {
            LogUtils.e(TAG, "unSupport nearby");
            return;
        }
        if (NearbyDialogManager.getInstance().getStep() != NearbyDialogManager.DialogStep.RECONNECT) {
            LogUtils.e(TAG, "reconnect dialog isn't showing");
            return;
        }
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(address);
        if (deviceMessage != null) {
            if (isNearbyModel(deviceMessage.getModelId())) {
                reportBattery(address, battery, deviceMessage);
            }
        } else {
            LogUtils.e(TAG, "deviceMessage is empty");
        }
    }

    /**
     * Needs at least three level and three charging entries and drops shorter arrays. It
     * interleaves them with the minimum; for example, levels {80, 75, 60}, charging {0, 1, 0} and
     * min value 60 give {80, 0, 75, 1, 60, 0, 60}.
     */
    private void reportBattery(String address, BatteryPercent mbbBatteryPercent, DeviceMessage deviceMessage) {
        int[] batteryPercent = mbbBatteryPercent.getArrayBattery();
        int[] batteryCharging = mbbBatteryPercent.getChargingState();
        final int min = mbbBatteryPercent.getMinBattery();
        LogUtils.i(TAG, "getBattery success: " + Arrays.toString(batteryPercent) + " " + Arrays.toString(batteryCharging));
        if (batteryPercent.length < 3 || batteryCharging.length < 3) {
            return;
        }
        final int[] battery = {
                batteryPercent[0],
                batteryCharging[0],
                batteryPercent[1],
                batteryCharging[1],
                batteryPercent[2],
                batteryCharging[2],
                min
        };
        // Saved before the event is sent, so a later reconnect bundle built from loadBatteryInfo
        // carries these values.
        saveDeviceBattery(address, battery);
        Bundle bundle = new Bundle();
        bundle.putInt("DEVICE_EVENT_ID", 98);
        bundle.putString("DEVICE_ADDRESS", address);
        bundle.putString("DEVICE_MODULE_ID", deviceMessage.getModelId());
        bundle.putString("DEVICE_SUB_MODULE_ID", deviceMessage.getSubModelId());
        bundle.putString("DEVICE_NAME", deviceMessage.getDeviceName());
        bundle.putIntArray("BATTERY_INFO", battery);
        NearbyEventManager.getInstance().handleEvent(ContextUtils.getAppContext(), bundle);
    }
}
