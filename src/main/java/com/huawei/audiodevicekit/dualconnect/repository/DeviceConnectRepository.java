/*
 * Tracks connect and disconnect operations on the paired devices of one earphone and reports the
 * progress to registered callbacks. There is one instance per earphone MAC, held in a static map.
 * Adding the first callback subscribes to PairedDevicesManager list changes and to notify events
 * with service 43 and command 51. Removing the last callback unsubscribes and drops the instance
 * from the map. A connect marks the device as state 2, sends the command and arms a 6000 ms
 * timeout. The command-result event replaces that timeout with a 6000 ms state query, and a list
 * update that reports state 1 cancels both. Failures reach only the most recently added callback,
 * while progress and success reach all of them.
 */
package com.huawei.audiodevicekit.dualconnect.repository;

import android.os.Handler;
import android.os.Looper;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.INotifyListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.MbbTypeOperateResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.dualconnect.listener.DeviceListListener;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.interfaces.ContextHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 连接设备功能模块Repository实现类。
 *
 */
public class DeviceConnectRepository implements DeviceConnectContract, ContextHolder {
    /**
     * 所有已经创建的对象。<br>
     * key: 设备MAC地址(mac)<br>
     * value: 对象
     */
    private static Map<String, DeviceConnectRepository> instances = new ConcurrentHashMap<>();

    /**
     * 日志TAG。
     */
    private final String logTag = "PdlDeviceConnRepository" + hashCode();
    /**
     * Earphone address this instance is keyed under; it selects the PairedDevicesManager and the
     * notify registration.
     */
    private String mac;
    /**
     * Bound to the main looper, so the timeout, query and bonded-device tasks run on the main
     * thread; removeCallbacksAndMessages(null) clears all of them at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 已注册的连接状态回调。
     */
    private final LinkedList<DeviceConnectContract.DeviceConnectCallback> callbacks = new LinkedList<>();

    /**
     * 当前正在连接的设备。
     */
    private PairedDeviceInfo connectingDevice = null;
    /**
     * 当前正在断开连接的设备。
     */
    private PairedDeviceInfo disconnectingDevice = null;

    /**
     * 连接超时执行任务。
     */
    private Runnable connectTimeoutTask = () -> {
        // Runs 6000 ms after connectDevice unless onConnectSendResult or a connected list update
        // removes it first; it reports code 2 (connect failed) and resets the stored state to 0.
        LogUtils.i(logTag, "runnableTimeOut");
        if (connectingDevice != null && !callbacks.isEmpty()) {
            notifyLastCallback(connectingDevice, 2);
            PairedDevicesManager.getInstance(mac).updateConnState(connectingDevice,
                0);
            connectingDevice = null;
        }
    };

    /**
     * 连接状态结果查询任务。
     */
    private Runnable queryConnectStateTask = () -> {
        // Nothing to report if the attempt was already resolved or nobody is listening.
        if (connectingDevice == null || callbacks.isEmpty()) {
            return;
        }
        // The connection state is read from the manager's current entry for this address, not from
        // the connectingDevice reference.
        PairedDeviceInfo device = PairedDevicesManager.getInstance(mac).findDeviceByMac(
            connectingDevice.getPdlDeviceAddr());
        // NULL_OBJECT means the address is no longer in the list; no callback fires, but
        // connectingDevice is still cleared below.
        if (device == PairedDeviceInfo.NULL_OBJECT) {
            LogUtils.i(logTag, "runnableQueryConnectResult: null");
        } else if (device.getPdlDeviceConnState() == 1) {
            LogUtils.i(logTag, "runnableQueryConnectResult:" + device.getPdlDeviceConnState());
            notifyAllCallbacks(connectingDevice, 1);
        } else {
            LogUtils.i(logTag, "runnableQueryConnectResult:" + device.getPdlDeviceConnState());
            // Still not connected after the wait: mark the device disconnected, send a disconnect
            // for its address and report failure to the last callback.
            PairedDevicesManager.getInstance(mac).updateConnState(connectingDevice,
                0);
            MbbCmdApi.getDefault().disconnectDevice(connectingDevice.getPdlDeviceAddr());
            notifyLastCallback(connectingDevice, 2);
        }
        // Cleared on every path, so a later list update no longer matches this attempt.
        connectingDevice = null;
    };

    /**
     * 设备列表监听器。
     */
    private final DeviceListListener<PairedDeviceInfo> deviceObserver = new DeviceListListener<PairedDeviceInfo>() {
        @Override
        public void onListUpdated(ArrayList<PairedDeviceInfo> pairedDeviceArray) {
        }

        @Override
        public void onItemRemoved(PairedDeviceInfo device) {
            // Reference comparison: this fires only when the removed object is the very instance
            // stored as connectingDevice.
            if (connectingDevice != null && device == connectingDevice) {
                handler.removeCallbacks(connectTimeoutTask);
                handler.removeCallbacks(queryConnectStateTask);
                notifyLastCallback(connectingDevice, 2);
                connectingDevice = null;
            }
        }

        @Override
        public void onItemUpdated(PairedDeviceInfo device, int what) {
            LogUtils.i(logTag, "update device:" + what);
            if (callbacks.isEmpty()) {
                return;
            }
            // The code in what selects the event: 5 becomes connecting, 2 becomes disconnect
            // failed, and 1 is resolved from the device's state; any other code is ignored. For
            // example, what=1 with state 3 gives code 5, which calls onDisconnecting.
            switch (what) {
                case 5:
                    notifyAllCallbacks(device, 4);
                    break;
                case 2:
                    notifyAllCallbacks(device, 6);
                    break;
                case 1:
                    // 按设备当前连接状态通知：1 已连接，2 正在连接，3 正在断开，其余为已断开
                    if (device.getPdlDeviceConnState() == 1) {
                        // A connected report for the pending device ends the attempt; both tasks
                        // are removed so they cannot later report a failure for it.
                        if (device == connectingDevice) {
                            handler.removeCallbacks(connectTimeoutTask);
                            handler.removeCallbacks(queryConnectStateTask);
                            connectingDevice = null;
                        }
                        notifyAllCallbacks(device, 1);
                    } else if (device.getPdlDeviceConnState() == 2) {
                        notifyAllCallbacks(device, 4);
                    } else if (device.getPdlDeviceConnState() == 3) {
                        notifyAllCallbacks(device, 5);
                    } else {
                        notifyAllCallbacks(device, 3);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemMoved(PairedDeviceInfo pairedDevice, int devListIndex) {
        }
    };

    /**
     * 注册消息监听器，处理单设备设置结果（serviceID 43，commandID 51）。
     */
    private final INotifyListener notifyListener = event -> {
        if (event == null) {
            return;
        }
        // Only single-device setting results are handled here.
        if (event.getServiceID() != 43 || event.getCommandID() != 51) {
            return;
        }
        Runnable deviceSettingRunnable = () -> {
            LogUtils.w(logTag, "SINGLE_DEVICES_SETTING:OnUIThread");
            DeviceConnectRepository.this.onSingleDeviceSettingResult(event);
        };
        // Reposted so that parsing and the state changes run on the UI thread, the same thread as
        // the handler tasks.
        ThreadUtils.runOnUiThread(deviceSettingRunnable);
    };

    private DeviceConnectRepository(String mac) {
        this.mac = mac;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Created lazily per MAC; the same MAC yields the same instance until removeCallback drops it
     * from the map.
     */
    public static DeviceConnectRepository getInstance(String mac) {
        DeviceConnectRepository instance = instances.get(mac);
        if (instance == null) {
            instance = new DeviceConnectRepository(mac);
            instances.put(mac, instance);
        }
        return instance;
    }

    /**
     * 耳机spp断连的回调。
     */
    @Override
    public void onSppDisconnect() {
        LogUtils.i(logTag, "onSppDisconnect");
        // Drops the pending timeout, query and bonded-device tasks, so nothing fires for a link
        // that is gone.
        handler.removeCallbacksAndMessages(null);
        connectingDevice = null;
        disconnectingDevice = null;
    }

    /**
     * 注册连接状态回调。
     *
     * @param callback 待添加的回调
     */
    public void addCallback(DeviceConnectContract.DeviceConnectCallback callback) {
        if (callback == null) {
            return;
        }
        // Listeners are registered only when the list goes from empty to non-empty, matching the
        // teardown in removeCallback when it becomes empty again.
        if (callbacks.isEmpty()) {
            PairedDevicesManager.getInstance(mac).addObserver(this,
                deviceObserver);
            AudioBluetoothApi.getInstance().registerNotifyListener(mac,logTag, notifyListener);
        }
        // A duplicate add is ignored, so each callback is notified once per event.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 注销连接状态回调，全部注销后释放监听并移除实例。
     *
     * @param callback 待删除的回调
     */
    public void removeCallback(DeviceConnectContract.DeviceConnectCallback callback) {
        LogUtils.i(logTag, "removeCallback-List:" + callbacks.size());
        if (callback != null) {
            callbacks.remove(callback);
        }
        // This also runs when the argument is null or was never added, so such a call on an empty
        // list still tears down and removes the instance.
        if (callbacks.isEmpty()) {
            unregisterListeners();
            instances.remove(mac);
        }
    }

    /**
     * 设备连接。
     *
     * @param device 配对设备
     */
    @Override
    public void connectDevice(final PairedDeviceInfo device) {
        // Results are reported only through callbacks, so with none registered the connect is not
        // attempted.
        if (device == null || callbacks.isEmpty()) {
            return;
        }
        LogUtils.i(logTag, "connectPdlDevice");
        // Pending tasks from an earlier attempt are cancelled first; a new connect replaces
        // connectingDevice.
        handler.removeCallbacks(connectTimeoutTask);
        handler.removeCallbacks(queryConnectStateTask);
        if (device.getPdlDeviceConnState() == 1) {
            LogUtils.i(logTag, "connectPdlDevice stop: device is already connected");
            return;
        }
        // State 2 is set before the command is sent, and the timeout is armed only after sending.
        connectingDevice = device;
        PairedDevicesManager.getInstance(mac).updateConnState(connectingDevice,
            2);
        MbbCmdApi.getDefault().connectDevice(device.getPdlDeviceAddr());
        handler.postDelayed(connectTimeoutTask, 6000L);
    }

    /**
     * 断开连接。
     *
     * @param device 断开连接的设备
     */
    @Override
    public void disconnectDevice(final PairedDeviceInfo device) {
        // Disconnect has no timeout; its outcome arrives only through onDisconnectResult.
        if (device == null || callbacks.isEmpty()) {
            return;
        }
        LogUtils.i(logTag, "disconnectPdlDevice");
        if (device.getPdlDeviceConnState() == 0) {
            LogUtils.i(logTag, "disconnectPdlDevice stop: device is already disconnected");
            return;
        }
        disconnectingDevice = device;
        PairedDevicesManager.getInstance(mac).updateConnState(disconnectingDevice,
            3);
        MbbCmdApi.getDefault().disconnectDevice(device.getPdlDeviceAddr());
    }

    /**
     * 处理连接命令结果。<br>
     * 1、成功则延时查询连接状态；<br>
     * 2、失败则设置连接状态为断开，并回调视图连接失败。
     *
     * @param result 连接结果
     */
    private void onConnectSendResult(MbbTypeOperateResult result) {
        // The timeout is removed before the early return, so any connect result event disarms it.
        handler.removeCallbacks(connectTimeoutTask);
        if (connectingDevice == null || result == null || callbacks.isEmpty()) {
            return;
        }
        LogUtils.i(logTag, "onConnectSendResult->" + result.getResult());
        if (result.getResult() == 0) {
            // Result 0 only means the command was accepted; the query checks the real state later.
            // For example, connect at t=0 arms the timeout for 6000; a result at t=1000 removes it
            // and schedules the query for 7000.
            handler.postDelayed(queryConnectStateTask, 6000L);
        } else {
            PairedDevicesManager.getInstance(mac).updateConnState(
                connectingDevice,0);
            notifyLastCallback(connectingDevice, 2);
            connectingDevice = null;
        }
    }

    /**
     * 处理断开命令结果。<br>
     * 1、成功则延时查询已配对设备；<br>
     * 2、失败则恢复连接状态为已连接。
     *
     * @param result 断开结果
     */
    private void onDisconnectResult(MbbTypeOperateResult result) {
        if (disconnectingDevice == null || result == null) {
            return;
        }
        LogUtils.i(logTag, "onDisconnectResult->" + result.getResult());
        if (result.getResult() == 0) {
            // The address bytes are captured now, because disconnectingDevice is nulled below
            // before the delayed task runs 1000 ms later.
            byte[] macBytes = disconnectingDevice.getByteAddr();
            handler.postDelayed(
                () -> MbbCmdApi.getDefault().getDevicesBonded(macBytes), 1000L);
        } else {
            // A rejected disconnect restores the state to 1 (connected).
            PairedDevicesManager.getInstance(mac).updateConnState(disconnectingDevice,
                1);
        }
        disconnectingDevice = null;
    }

    /**
     * 接收到MBB结果。
     * 1、连接命令结果;
     * 2、断开命令结果.
     *
     * @param event 接收到的事件
     */
    private void onSingleDeviceSettingResult(ReceiveDataEvent event) {
        // Operate type 1 is a connect result and 2 a disconnect result; types 3 to 7 on the same
        // service and command are left to the other repositories.
        MbbTypeOperateResult result = MbbAppLayer.parseSingleDeviceSettingResult(event.getAppData());
        LogUtils.i(logTag, "onSingleDeviceSettingResult->" + (int) result.getOperateType());
        switch (result.getOperateType()) {
            // Connect command sent result.
            case 1:
                onConnectSendResult(result);
                break;
            // Disconnect command sent result.
            case 2:
                onDisconnectResult(result);
                break;
            default:
                break;
        }
    }

    /**
     * 通知所有观察者，连接状态发生变化。
     *
     * @param device               设备实体
     * @param connectionStateCode  蓝牙连接状态码
     */
    private void notifyAllCallbacks(PairedDeviceInfo device, int connectionStateCode) {
        if (device == null || callbacks.isEmpty()) {
            return;
        }
        for (DeviceConnectContract.DeviceConnectCallback callback : callbacks) {
            notifyCallback(callback, device, connectionStateCode);
        }
    }

    /**
     * 通知最新一个观察者，连接状态发生变化。<br>
     * 后注册的观察者优先响应。
     *
     * @param device              设备实体
     * @param connectionStateCode 蓝牙连接状态码
     */
    private void notifyLastCallback(PairedDeviceInfo device, int connectionStateCode) {
        if (device == null || callbacks.isEmpty()) {
            return;
        }
        // getLast returns the most recently added callback, because addCallback appends.
        DeviceConnectContract.DeviceConnectCallback lastCallback = callbacks.getLast();
        notifyCallback(lastCallback, device, connectionStateCode);
    }

    /**
     * 调用回调函数。
     *
     * @param callback            通知的观察者
     * @param device              设备实体
     * @param connectionStateCode 蓝牙连接状态码
     */
    private void notifyCallback(DeviceConnectRepository.DeviceConnectCallback callback,
        PairedDeviceInfo device, int connectionStateCode) {
        if (callback == null || device == null) {
            return;
        }
        // Code 3 maps to onDisconnected and 6 to onDisconnectFailed; unknown codes are dropped
        // silently.
        switch (connectionStateCode) {
            case 1:// 连接
                callback.onConnected(device);
                break;
            case 2: //连接失败
                callback.onConnectFailed(device);
                break;
            case 3:
                callback.onDisconnected(device);
                break;
            case 4: // 正在连接
                callback.onConnecting(device);
                break;
            case 5:// 正在断开
                callback.onDisconnecting(device);
                break;
            case 6:
                callback.onDisconnectFailed(device);
                break;
            default:
                break;
        }
    }

    /**
     * 取消注册消息监听器。
     */
    public void unregisterListeners() {
        LogUtils.i(logTag, "unregisterListeners");
        // The logTag includes hashCode, so this removes only this instance's registration for the
        // MAC.
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(mac, logTag);
        PairedDevicesManager.getInstance(mac).removeObserver(this);
        handler.removeCallbacksAndMessages(null);
        connectingDevice = null;
        disconnectingDevice = null;
    }
}
