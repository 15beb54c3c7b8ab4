package com.huawei.audiodevicekit.datarouter.base.collector.device;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

import java.util.Set;

/**
 * Reports headset connections to the data router, served as a plugin.
 */
@Pluggable
public interface DeviceManager {
    void register(String tag, DeviceListener listener);

    void unregister(String tag);

    Set<String> getConnectedDevices();
}
