package com.huawei.audiodevicekit.datarouter.definition.user.event;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.collector.manual.AbstractManualEventListener;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserInfo;
import com.huawei.audiodevicekit.datarouter.definition.user.EventLogin;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * ListenLogin
 **/
@Generated
public final class ListenLogin implements AbstractManualEventListener<DataUserInfo> {
    @Override
    public final Class<EventLogin> dataRouterType() {
        return EventLogin.class;
    }

    @Override
    public final Class<DataUserInfo> dataType() {
        return DataUserInfo.class;
    }

    public void subscribe(String tag, Consumer consumer) {
        AbstractManualEventListener.super.subscribe(tag, consumer);
    }

    public void subscribe(String tag, Consumer consumer, Consumer errorConsumer) {
        AbstractManualEventListener.super.subscribe(tag, consumer, errorConsumer);
    }

    public void unsubscribe(String tag) {
        AbstractManualEventListener.super.unsubscribe(tag);
    }
}
