package com.huawei.audiodevicekit.datarouter.definition.device.config;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfo;
import com.huawei.audiodevicekit.datarouter.collector.mbb.protocol.AbstractMbbGetter;
import com.huawei.audiodevicekit.datarouter.definition.device.ConfigMbbDeviceInfo;

@Generated
public final class GetMbbDeviceInfo implements AbstractMbbGetter {
    @Override
    public final Class<ConfigMbbDeviceInfo> dataRouterType() {
        return ConfigMbbDeviceInfo.class;
    }

    @Override
    public final Class<DeviceInfo> dataType() {
        return DeviceInfo.class;
    }
}
