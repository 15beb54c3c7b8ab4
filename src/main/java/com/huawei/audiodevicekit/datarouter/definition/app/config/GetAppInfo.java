package com.huawei.audiodevicekit.datarouter.definition.app.config;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfo;
import com.huawei.audiodevicekit.datarouter.definition.app.ConfigAppInfo;
import com.huawei.audiodevicekit.datarouter.manager.spproxy.AbstractSpConfigGetter;

@Generated
public final class GetAppInfo implements AbstractSpConfigGetter {
    @Override
    public final Class<AppInfo> dataType() {
        return AppInfo.class;
    }

    @Override
    public final Class<ConfigAppInfo> dataRouterType() {
        return ConfigAppInfo.class;
    }
}
