package com.huawei.audiodevicekit.datarouter.definition.app.event;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfo;
import com.huawei.audiodevicekit.datarouter.collector.manual.AbstractManualEventListener;
import com.huawei.audiodevicekit.datarouter.definition.app.EventAppReady;

@Generated
public final class ListenAppReady implements AbstractManualEventListener<AppInfo> {
    @Override
    public final Class<AppInfo> dataType() {
        return AppInfo.class;
    }

    @Override
    public final Class<EventAppReady> dataRouterType() {
        return EventAppReady.class;
    }
}
