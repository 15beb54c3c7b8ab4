package com.huawei.audiodevicekit.datarouter.definition.mobile.config;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.collector.manual.AbstractManualConfigSetter;
import com.huawei.audiodevicekit.datarouter.definition.mobile.ConfigUniqueId;

@Generated
public final class SetUniqueId implements AbstractManualConfigSetter {
    @Override
    public final Class<ConfigUniqueId> dataRouterType() {
        return ConfigUniqueId.class;
    }

    @Override
    public final Class<String> dataType() {
        return String.class;
    }
}
