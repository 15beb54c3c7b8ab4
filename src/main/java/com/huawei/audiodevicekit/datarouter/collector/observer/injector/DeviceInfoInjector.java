/*
 * Supplies a DeviceInfo to @Inject fields of type DeviceInfo; InjectorManager picks this injector
 * by that second type argument.
 */
package com.huawei.audiodevicekit.datarouter.collector.observer.injector;

import com.huawei.audiodevicekit.datarouter.base.annotations.manager.injector.Inject;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.FieldInjector;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.InjectContext;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfoAdapter;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

/**
 * Device Info Injector.
 *
 */
@SuppressWarnings("unused")
public class DeviceInfoInjector implements FieldInjector<Inject, DeviceInfo> {
    @Override
    public DeviceInfo inject(InjectContext<Inject> context) {
        // Looks the device up by the context's MAC with no empty-MAC or missing-device fallback,
        // so the adapter's result is injected as it is.
        return PluginAccess.loadPlugin(DeviceInfoAdapter.class).getDevice(context.mac());
    }
}
