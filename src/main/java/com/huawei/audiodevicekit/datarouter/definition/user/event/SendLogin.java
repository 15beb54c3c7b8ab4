package com.huawei.audiodevicekit.datarouter.definition.user.event;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.collector.manual.AbstractManualEventSender;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserInfo;
import com.huawei.audiodevicekit.datarouter.definition.user.EventLogin;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * SendLogin
 **/
@Generated
public final class SendLogin implements AbstractManualEventSender {
    @Override
    public final Class<EventLogin> dataRouterType() {
        return EventLogin.class;
    }

    @Override
    public final Class<DataUserInfo> dataType() {
        return DataUserInfo.class;
    }

    public void post(Object data, Consumer consumer, Consumer errorConsumer) {
        AbstractManualEventSender.super.post(data, consumer, errorConsumer);
    }

    public void post(Object data, Consumer consumer) {
        AbstractManualEventSender.super.post(data, consumer);
    }

    public void post(Object data) {
        AbstractManualEventSender.super.post(data);
    }
}
