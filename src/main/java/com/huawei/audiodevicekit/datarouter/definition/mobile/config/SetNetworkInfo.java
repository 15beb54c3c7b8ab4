package com.huawei.audiodevicekit.datarouter.definition.mobile.config;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.base.manager.mobile.NetworkInfo;
import com.huawei.audiodevicekit.datarouter.collector.manual.AbstractManualConfigSetter;
import com.huawei.audiodevicekit.datarouter.definition.mobile.ConfigNetworkInfo;

@Generated
public final class SetNetworkInfo implements AbstractManualConfigSetter {
    @Override
    public final Class<ConfigNetworkInfo> dataRouterType() {
        return ConfigNetworkInfo.class;
    }

    @Override
    public final Class<NetworkInfo> dataType() {
        return NetworkInfo.class;
    }
}
