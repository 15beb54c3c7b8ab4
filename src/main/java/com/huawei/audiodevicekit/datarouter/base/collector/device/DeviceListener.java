package com.huawei.audiodevicekit.datarouter.base.collector.device;

/**
 * Told when a headset's data channel connects and disconnects.
 */
public interface DeviceListener {
    void onConnected(String mac);

    void onDisConnected(String mac);
}
