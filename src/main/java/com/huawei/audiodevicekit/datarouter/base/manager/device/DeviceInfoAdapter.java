package com.huawei.audiodevicekit.datarouter.base.manager.device;

import com.huawei.audiodevicekit.datarouter.base.annotations.manager.injector.Inject;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.FieldInjector;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

import java.util.List;

/**
 * The known headsets: stores them, reads them back and reads them from a connected headset,
 * served as a plugin.
 */
@Pluggable
public interface DeviceInfoAdapter {
    void addDevice(DeviceInfo deviceInfo);

    List<DeviceInfo> getAnonymizeDevices();

    DeviceInfo getDevice(String mac);

    void getMbbDevice(String mac, Consumer<DeviceInfo> consumer, Consumer<Integer> otherConsumer);

    boolean hasDevice(String mac);

    FieldInjector<Inject, DeviceInfo> injector();

    void updateDevice(String mac);
}
