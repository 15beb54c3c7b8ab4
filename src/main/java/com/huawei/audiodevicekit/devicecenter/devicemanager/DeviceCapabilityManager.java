/*
 * Keeps a per-address cache of device capabilities (HD support and HD switch values) behind a
 * lazily created singleton. Creating the instance registers a system connection listener with
 * AudioBluetoothApi. That listener adds an empty entry when a device's data channel connects and
 * drops the entry when it disconnects. Every public getter and setter goes through
 * getOrCreateCapability, so any address, connected or not, gets an entry on first use. Values
 * therefore last until the next data disconnect for that address.
 */
package com.huawei.audiodevicekit.devicecenter.devicemanager;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.base.listener.ISysConnectionListener;
import com.huawei.audiodevicekit.devicecenter.entity.DeviceCapability;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Manage capabilities of devices such as the cache of them
 */
public class DeviceCapabilityManager {
    private final ConcurrentHashMap<String, DeviceCapability> capabilityCache;

    private DeviceCapabilityManager() {
        LogUtils.d("DeviceCapabilityManager", "constructor");
        capabilityCache = new ConcurrentHashMap<>();
        // connectionListener is declared below, but Java runs all field initializers before the
        // constructor body, so it is already assigned when it is registered here.
        AudioBluetoothApi.getInstance().registerSysConnectionEvent("DeviceCapabilityManager",
                connectionListener);
    }

    private DeviceCapability getOrCreateCapability(String addr) {
        // An existing entry is reused, so values stored earlier for this address stay readable. A
        // missing entry is replaced with a new DeviceCapability for the address.
        if (!capabilityCache.containsKey(addr) || capabilityCache.get(addr) == null) {
            LogUtils.i("DeviceCapabilityManager",
                    "add capability cache of " + BluetoothUtils.convertMac(addr));
            capabilityCache.put(addr, new DeviceCapability(addr));
        }
        return capabilityCache.get(addr);
    }

    private ISysConnectionListener connectionListener = new ISysConnectionListener() {
        @Override
        public void onDeviceBRConnected(String s, boolean b) {
        }

        @Override
        public void onDeviceDataConnected(String addr, BaseDevice baseDevice) {
            // An entry may already exist because a getter or setter ran before the data
            // connection. It is kept so those values are not overwritten.
            if (capabilityCache.containsKey(addr)) {
                return;
            }
            LogUtils.i("DeviceCapabilityManager",
                    "init capability cache of " + BluetoothUtils.convertMac(addr));
            capabilityCache.put(addr, new DeviceCapability(addr));
        }

        @Override
        public void onDeviceDataDisconnected(String addr) {
            if (!capabilityCache.containsKey(addr)) {
                return;
            }
            LogUtils.i("DeviceCapabilityManager",
                    "clear capability cache of " + BluetoothUtils.convertMac(addr));
            // After removal, the next getter or setter call for this address starts from a fresh
            // DeviceCapability.
            capabilityCache.remove(addr);
        }
    };

    /**
     * get instance
     *
     * @return instance
     */
    public static DeviceCapabilityManager getInstance() {
        return DeviceCapabilityManager.InstanceHolder.instance;
    }

    /**
     * The JVM initialises this holder class once, on the first getInstance call, which creates the
     * singleton and registers the listener at that point.
     */
    private static class InstanceHolder {
        static DeviceCapabilityManager instance = new DeviceCapabilityManager();
    }

    /**
     * set hdSupport for device
     *
     * @param addr address
     * @param hdSupport hdSupport
     */
    public void setHdSupport(String addr, int hdSupport) {
        getOrCreateCapability(addr).setHdSupport(hdSupport);
    }

    /**
     * set hdSwitch for device
     *
     * @param addr address
     * @param hdSwitch hdSwitch
     */
    public void setHdSwitch(String addr, int hdSwitch) {
        getOrCreateCapability(addr).setHdSwitch(hdSwitch);
    }

    /**
     * get hdSupport for device
     *
     * @param addr address
     * @return hdSupport
     */
    public int getHdSupport(String addr) {
        // Reading an unknown address also creates its cache entry, so this returns the value held
        // by a newly constructed DeviceCapability.
        return getOrCreateCapability(addr).getHdSupport();
    }

    /**
     * get hdSwitch for device
     *
     * @param addr address
     * @return hdSwitch
     */
    public int getHdSwitch(String addr) {
        // Like getHdSupport, this creates an entry for an address not yet cached.
        return getOrCreateCapability(addr).getHdSwitch();
    }


}
