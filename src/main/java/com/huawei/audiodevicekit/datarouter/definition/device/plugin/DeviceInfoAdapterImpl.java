/*
 * Stores and looks up connected-device records, keeping only an anonymized MAC and an encrypted
 * serial number in the database while handing callers the readable values. addDevice rewrites both
 * fields before inserting, and getDevice reverses this for one device. getDevice also fills an
 * in-memory cache keyed by the raw MAC, and updateDevice evicts entries from it so the next lookup
 * reads the database again.
 */
package com.huawei.audiodevicekit.datarouter.definition.device.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.annotations.manager.injector.Inject;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.FieldInjector;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfoAdapter;
import com.huawei.audiodevicekit.datarouter.collector.observer.injector.InjectorManager;
import com.huawei.audiodevicekit.datarouter.definition.device.DataDeviceInfo;
import com.huawei.audiodevicekit.datarouter.namespace.Device;
import com.huawei.audiodevicekit.datarouter.orm.Statement;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.security.AesCbc;
import com.huawei.audiodevicekit.kitutils.security.Sha256Utils;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfoAdapterImpl implements Plugin<DeviceInfoAdapter>, DeviceInfoAdapter {
    /**
     * Keyed by the raw MAC; values hold the raw MAC and decrypted SN. An entry stays until
     * updateDevice removes it.
     */
    private final Map<String, DeviceInfo> deviceInfoCache;

    public DeviceInfoAdapterImpl() {
        deviceInfoCache = new ConcurrentHashMap<>();
    }

    @Override
    public void addDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        // The argument must be a DataDeviceInfo, and it is changed in place, so afterwards the
        // caller's object holds the anonymized MAC and encrypted SN.
        DataDeviceInfo dataDeviceInfo = (DataDeviceInfo) deviceInfo;
        dataDeviceInfo.setMac(Sha256Utils.anonymizeMacAddress(deviceInfo.mac()));
        dataDeviceInfo.setSn(PluginAccess.loadPlugin(AesCbc.class).encrypt(deviceInfo.sn()));
        Device.Data.DeviceInfo.dao().insert(dataDeviceInfo);
    }

    @Override
    public List<DeviceInfo> getAnonymizeDevices() {
        List<DeviceInfo> devices = Device.Data.DeviceInfo.dao().queries();
        // Only the SN is decrypted here; each MAC keeps its anonymized stored form.
        Streams.forEach(devices, device -> ((DataDeviceInfo) device).setSn(PluginAccess.loadPlugin(AesCbc.class).decrypt(device.sn())));
        return devices;
    }

    @Override
    public DeviceInfo getDevice(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return null;
        }
        // The cache is checked with the raw MAC before any database query.
        DeviceInfo cachedInfo = deviceInfoCache.get(mac);
        if (cachedInfo != null) {
            return cachedInfo;
        }
        // Stored entries hold the anonymized MAC and the encrypted SN
        Statement statement = Device.Entity.DeviceInfo.Mac.eq(Sha256Utils.anonymizeMacAddress(mac));
        DataDeviceInfo dataDeviceInfo = (DataDeviceInfo) Device.Data.DeviceInfo.dao().query(statement);
        if (dataDeviceInfo != null) {
            // The row holds the anonymized MAC, so the raw one is put back before caching. When no
            // row exists, null is returned and nothing is cached, so the next call queries again.
            dataDeviceInfo.setMac(mac);
            dataDeviceInfo.setSn(PluginAccess.loadPlugin(AesCbc.class).decrypt(dataDeviceInfo.sn()));
            deviceInfoCache.put(mac, dataDeviceInfo);
        }
        return dataDeviceInfo;
    }

    @Override
    public void getMbbDevice(String mac, Consumer<DeviceInfo> consumer, Consumer<Integer> otherConsumer) {
        Device.Config.Getter.MbbDeviceInfo.get(mac, consumer, otherConsumer);
    }

    @Override
    public boolean hasDevice(String mac) {
        // Goes through getDevice, so a hit also fills the cache and an invalid MAC gives false.
        return getDevice(mac) != null;
    }

    @Override
    public FieldInjector<Inject, DeviceInfo> injector() {
        return InjectorManager.getInstance().findInjector(DeviceInfo.class);
    }

    @Override
    public void updateDevice(String mac) {
        // Only the cache entry is dropped; the stored row is left as it is.
        deviceInfoCache.remove(mac);
    }

    @NonNull
    @Override
    public DeviceInfoAdapter provide(@Nullable DeviceInfoAdapter previous) {
        // The previous provider is ignored and this instance is used.
        return this;
    }
}
