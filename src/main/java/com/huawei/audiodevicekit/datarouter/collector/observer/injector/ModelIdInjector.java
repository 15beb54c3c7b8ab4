/*
 * Fills @ModelId fields with the model id of the device whose MAC is in the inject context.
 */
package com.huawei.audiodevicekit.datarouter.collector.observer.injector;

import com.huawei.audiodevicekit.datarouter.base.annotations.manager.injector.ModelId;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.FieldInjector;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.InjectContext;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfoAdapter;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

/**
 * model id injector.
 *
 */
@SuppressWarnings("unused")
public class ModelIdInjector implements FieldInjector<ModelId, String> {

    @Override
    public String inject(InjectContext<ModelId> context) {
        String mac = context.mac();
        String value = context.annotation().value();
        // With no MAC there is nothing to look up, so the annotation's value serves as the
        // default.
        if (StringUtils.isEmpty(mac)) {
            return value;
        }
        DeviceInfo deviceInfo = PluginAccess.loadPlugin(DeviceInfoAdapter.class).getDevice(mac);
        // An unknown device also falls back to the annotation value; otherwise the adapter's
        // DeviceInfo supplies the model id.
        if (deviceInfo == null) {
            return value;
        }
        return deviceInfo.modelId();
    }
}
