/*
 * Bridges Bluetooth system connection events to a data-router DeviceListener. register subscribes
 * under the class's fixed TAG rather than the tag argument and forwards data-channel connect and
 * disconnect events to the listener after logging the converted MAC; BR connection changes are
 * dropped. unregister removes the subscription by the same TAG, so the tag argument never affects
 * which subscription is added or removed. getConnectedDevices always returns an empty set, and
 * provide returns this instance.
 */
package com.huawei.audiodevicekit.datarouter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.base.listener.ISysConnectionListener;
import com.huawei.audiodevicekit.datarouter.base.collector.device.DeviceListener;
import com.huawei.audiodevicekit.datarouter.base.collector.device.DeviceManager;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;

import java.util.Collections;
import java.util.Set;

/**
 * DeviceManager 接口实现
 *
 */
public class DeviceListenerForDataRouter implements Plugin<DeviceManager>, DeviceManager {
    private static final String TAG = "DataRouter_DeviceListenerForDataRouter";

    @Override
    public void register(String tag, DeviceListener listener) {
        // The listener is captured by the anonymous callback, so it receives events until
        // unregister is called.
        AudioBluetoothApi.getInstance()
            .registerSysConnectionEvent(TAG, new ISysConnectionListener() {
                @Override
                public void onDeviceDataConnected(String mac, BaseDevice device) {
                    PluginAccess.loadPlugin(Logger.class)
                        .i(TAG, BluetoothUtils.convertMac(mac) + " connected");
                    listener.onConnected(mac);
                }

                @Override
                public void onDeviceBRConnected(String mac, boolean connectState) {
                }

                @Override
                public void onDeviceDataDisconnected(String mac) {
                    PluginAccess.loadPlugin(Logger.class)
                        .i(TAG, BluetoothUtils.convertMac(mac) + " disconnected");
                    listener.onDisConnected(mac);
                }
            });
    }

    @Override
    public void unregister(String tag) {
        // TAG matches the key used in register, which is why this removes the subscription that
        // register created.
        AudioBluetoothApi.getInstance().unregisterSysConnectionEvent(TAG);
    }

    @Override
    public Set<String> getConnectedDevices() {
        // 不实现，返回空
        return Collections.emptySet();
    }

    @Override
    @NonNull
    public DeviceManager provide(@Nullable DeviceManager manager) {
        return this;
    }
}
