package com.huawei.audiodevicekit.datarouter.definition.app.data;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.collector.manual.AbstractManualData;
import com.huawei.audiodevicekit.datarouter.definition.app.DataAppInfo;
import com.huawei.audiodevicekit.datarouter.manager.spproxy.AbstractSpDataApi;

@Generated
public final class AppInfo implements AbstractManualData<DataAppInfo>, AbstractSpDataApi {
    @Override
    public final Class<DataAppInfo> dataType() {
        return DataAppInfo.class;
    }

    @Override
    public final Class<DataAppInfo> dataRouterType() {
        return DataAppInfo.class;
    }
}
