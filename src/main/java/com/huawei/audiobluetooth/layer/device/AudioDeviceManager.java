/*
 * Keeps one SPPDevice per Bluetooth address, plus the address of the current device, and turns
 * each device's low-level state changes into BR and data-channel connection events for listeners
 * registered by tag. addDevice wraps a BluetoothDevice in an SPPDevice and attaches a state
 * listener under TAG. That listener chooses which event to send, and notifyEvent runs the event on
 * a cached thread pool, waiting at most 2500 ms for it to finish. The device map and the listener
 * registry are concurrent maps read from pool threads, and mCurrentMac is volatile, so pool
 * threads see the latest value set by addDevice or setCurrentMac.
 */
package com.huawei.audiobluetooth.layer.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.bluetooth.A2dpHelper;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothException;
import com.huawei.audiobluetooth.layer.bluetooth.HfpHelper;
import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.device.base.listener.ISysConnectionListener;
import com.huawei.audiobluetooth.layer.device.spp.SPPDevice;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * class AudioDeviceManager, 蓝牙设备管理器
 */
public class AudioDeviceManager {
    private static final String TAG = AudioDeviceManager.class.getSimpleName();
    private final Map<String, BaseDevice> mDeviceMap = new ConcurrentHashMap<>();
    private volatile String mCurrentMac = "";

    /**
     * One listener per tag; the first registration for a tag is kept until that tag is
     * unregistered.
     */
    private final ConcurrentHashMap<String, ISysConnectionListener> sysConnectListenerMap = new ConcurrentHashMap<>();

    private final ExecutorService notifyCachedThreadPool = Executors.newCachedThreadPool();

    /**
     * The returned listener captures the device and its SPPDevice, so every event it sends carries
     * that device's address and, for data-connected events, that SPPDevice.
     */
    private IBtDeviceStatesListener getDeviceStatesListener(BluetoothDevice device, SPPDevice sppDevice) {
        return new IBtDeviceStatesListener() {
            @Override
            public void onBondStateChanged(String address, int state) {
                LogUtils.i(TAG, "onBondStateChanged state = " + state);
                // Any bond state other than BOND_BONDED, such as BOND_NONE, is treated as a full
                // loss, and both BR and the data channel are reported as disconnected.
                if (state != BluetoothDevice.BOND_BONDED) {
                    notifyEvent(getDeviceBRChangeRunnable(device.getAddress(), false));
                    notifyEvent(getDeviceDataChangeRunnable(device.getAddress(), sppDevice, false));
                }
            }

            @Override
            public void onDeviceA2DPChanged(int state) {
                switch (state) {
                    // Only STATE_CONNECTED is reported; in this code, BR loss is reported only
                    // from the ACL and bond callbacks.
                    case BluetoothProfile.STATE_CONNECTED:
                        notifyEvent(getDeviceBRChangeRunnable(device.getAddress(), true));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDeviceHFPChanged(int state) {
                switch (state) {
                    case BluetoothProfile.STATE_CONNECTED:
                        notifyEvent(getDeviceBRChangeRunnable(device.getAddress(), true));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDeviceACLChanged(int state) {
                switch (state) {
                    // ACL loss submits a BR event and then a data event as separate pool tasks, so
                    // listeners may receive them in either order.
                    case BluetoothProfile.STATE_DISCONNECTED:
                        LogUtils.i(TAG, BluetoothUtils.convertMac(device.getAddress()) + " BR disconnected");
                        notifyEvent(getDeviceBRChangeRunnable(device.getAddress(), false));
                        notifyEvent(getDeviceDataChangeRunnable(device.getAddress(), sppDevice, false));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDeviceDataChannelChanged(int state) {
                LogUtils.i(TAG, "onDeviceDataChannelChanged state = " + state);
                // Only the state value 3 is reported as data connected; every other value is
                // reported as disconnected.
                notifyEvent(getDeviceDataChangeRunnable(device.getAddress(), sppDevice, state == 3));
            }
        };
    }

    /**
     * 发起处理通知事件处理
     *
     * @param runnable 所需执行的方法
     */
    private void notifyEvent(Runnable runnable) {
        // The outer task lets notifyEvent return at once: it submits the real work as a second
        // task and blocks on it, so a slow listener ties up pool threads rather than the caller.
        notifyCachedThreadPool.submit(() -> {
            Future<?> future = notifyCachedThreadPool.submit(runnable);
            handleNotifyResult(future);
        });
    }

    private Runnable getDeviceBRChangeRunnable(String mac, boolean isBRConnect) {
        return () -> {
            // Listeners are read when the runnable runs, not when it is built, so a listener
            // registered in between also gets the event.
            for (Map.Entry<String, ISysConnectionListener> entry : sysConnectListenerMap.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                // If a listener throws, the loop stops, later listeners miss this event, and the
                // exception reaches handleNotifyResult as an ExecutionException.
                entry.getValue().onDeviceBRConnected(mac, isBRConnect);
            }
        };
    }

    private Runnable getDeviceDataChangeRunnable(String mac, BaseDevice baseDevice,
            boolean isDataConnected) {
        return () -> {
            for (Map.Entry<String, ISysConnectionListener> entry : sysConnectListenerMap.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                // A data-connected event passes the SPPDevice; a disconnected event passes only
                // the address.
                if (isDataConnected) {
                    entry.getValue().onDeviceDataConnected(mac, baseDevice);
                } else {
                    entry.getValue().onDeviceDataDisconnected(mac);
                }
            }
        };
    }

    private void handleNotifyResult(Future<?> future) {
        try {
            // A listener pass still running after 2500 ms is cancelled with an interrupt;
            // interruption and listener exceptions are only logged, never rethrown.
            future.get(2500, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            LogUtils.w(TAG, "handle device state: timeout");
            future.cancel(true);
        } catch (InterruptedException e) {
            LogUtils.w(TAG, "handle device state: interrupted");
        } catch (ExecutionException e) {
            LogUtils.w(TAG, "handleNotifyResult: execution exception");
        }
    }

    public void addDevice(BluetoothDevice device, boolean isCurrentDevice) {
        addDevice(device);
        // The current MAC changes only for a non-null device; addDevice rejects a null device, and
        // the manager's state stays as it was.
        if (isCurrentDevice && device != null) {
            mCurrentMac = device.getAddress();
        }
    }

    /**
     * 将设备纳入管理器控制；若已存在，默认更新替换首次信息
     *
     * @param device 蓝牙设备
     */
    public void addDevice(BluetoothDevice device) {
        if (device == null) {
            LogUtils.w(TAG, "Input bluetooth device is empty.");
            return;
        }
        // A new SPPDevice is built on every call, so adding an address that is already in the map
        // replaces its entry with a fresh object and listener.
        SPPDevice sppDevice = new SPPDevice(device);
        IBtDeviceStatesListener bluetoothDeviceStateListener = getDeviceStatesListener(device, sppDevice);
        // Registered under TAG so that removeDevice can unregister it with the same key.
        sppDevice.addDeviceStatesListener(TAG, bluetoothDeviceStateListener);
        mDeviceMap.put(device.getAddress(), sppDevice);
    }

    /**
     * 移除设备
     * @param mac               蓝牙Mac地址
     */
    public void removeDevice(String mac) {
        // An invalid or unknown address gives null, and then nothing is disconnected or removed.
        BaseDevice baseDevice = getHandlingDevice(mac);
        if (baseDevice != null) {
            baseDevice.disconnect();
            baseDevice.unregisterDeviceStatesListener(TAG);
            mDeviceMap.remove(mac);
        }
    }

    /**
     * 清除所有设备
     */
    public void clearDevices() {
        synchronized (this) {
            // Every device is disconnected before the map is emptied; mCurrentMac is left
            // unchanged.
            for (Map.Entry<String, BaseDevice> entry : mDeviceMap.entrySet()) {
                entry.getValue().disconnect();
            }
            mDeviceMap.clear();
        }
    }

    /**
     * 设置当前设备
     *
     * @param mCurrentMac mac
     */
    public void setCurrentMac(String mCurrentMac) {
        this.mCurrentMac = mCurrentMac;
        LogUtils.d(TAG, "setCurrentMac:" + BluetoothUtils.convertMac(mCurrentMac));
    }

    /**
     * 获取正在处理的设备
     *
     * @param mac mac地址
     * @return device BaseDevice
     */
    public BaseDevice getHandlingDevice(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return null;
        }
        if (!mDeviceMap.containsKey(mac)) {
            return null;
        }
        return mDeviceMap.get(mac);
    }

    /**
     * 获取当前设备
     *
     * @return String
     */
    public String getCurrentMac() {
        return mCurrentMac;
    }

    public Map<String, BaseDevice> getDeviceMap() {
        // Returns the live map, not a copy, so changes made by a caller change the manager's
        // device set.
        return mDeviceMap;
    }

    /**
     * 清除所有的链接状态
     */
    public void clearDeviceListConnection() {
        if (getDeviceMap() == null) {
            return;
        }
        for (Map.Entry<String, BaseDevice> entry : getDeviceMap().entrySet()) {
            BaseDevice baseDevice = entry.getValue();
            if (baseDevice == null || baseDevice.getDeviceState() == null) {
                continue;
            }
            // All three channel states are marked disconnected before disconnect() is called;
            // unlike clearDevices, the devices stay in the map.
            baseDevice.getDeviceState().setA2dpChannelState(BluetoothProfile.STATE_DISCONNECTED);
            baseDevice.getDeviceState().setHfpChannelState(BluetoothProfile.STATE_DISCONNECTED);
            baseDevice.getDeviceState().setAclChannelState(BluetoothProfile.STATE_DISCONNECTED);
            baseDevice.disconnect();
        }
    }

    /**
     * 刷新所有设备A2DP链接状态
     *
     */
    public void refreshDeviceA2dp() {
        for (String mac : mDeviceMap.keySet()) {
            if (!BluetoothUtils.checkMac(mac)) {
                continue;
            }

            try {
                // The returned state is not used here; a BluetoothException for one address is
                // logged, and the loop moves on to the next address.
                A2dpHelper.getInstance().getA2dpConnectState(mac);
            } catch (BluetoothException e) {
                LogUtils.d(TAG, "refreshDeviceMap Get device a2dp hfp failed");
            }
        }
    }

    /**
     * 刷新所有设备HFP链接状态
     *
     */
    public void refreshDeviceHfp() {
        for (String mac : mDeviceMap.keySet()) {
            if (!BluetoothUtils.checkMac(mac)) {
                continue;
            }
            try {
                // Works like refreshDeviceA2dp but for HFP; a failure on one address does not stop
                // the others.
                HfpHelper.getInstance().getHfpConnectState(mac);
            } catch (BluetoothException e) {
                LogUtils.d(TAG, "refreshDeviceMap Get device a2dp hfp failed");
            }
        }
    }

    public void registerSysConnectionListener(String tag, ISysConnectionListener listener) {
        if (TextUtils.isEmpty(tag) || listener == null) {
            return;
        }
        // A second registration with a tag already present is ignored, so the existing listener
        // stays in place.
        if (!sysConnectListenerMap.containsKey(tag)) {
            sysConnectListenerMap.put(tag, listener);
        }
    }

    public void unregisterSysConnectionListener(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        LogUtils.v(TAG, "unregister listener tag:" + tag);
        sysConnectListenerMap.remove(tag);
    }
}
