package com.huawei.audiodevicekit.datarouter.definition.mobile.config;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.collector.manual.AbstractManualConfigGetter;
import com.huawei.audiodevicekit.datarouter.definition.mobile.ConfigUniqueId;

@Generated
public final class GetUniqueId implements AbstractManualConfigGetter {
    @Override
    public final Class<ConfigUniqueId> dataRouterType() {
        return ConfigUniqueId.class;
    }

    @Override
    public final Class<String> dataType() {
        return String.class;
    }
}
