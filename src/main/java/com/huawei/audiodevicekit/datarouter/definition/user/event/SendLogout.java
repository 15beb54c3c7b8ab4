package com.huawei.audiodevicekit.datarouter.definition.user.event;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.collector.manual.AbstractManualEventSender;
import com.huawei.audiodevicekit.datarouter.definition.user.EventLogout;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * SendLogout
 **/
@Generated
public final class SendLogout implements AbstractManualEventSender {
    @Override
    public final Class<EventLogout> dataRouterType() {
        return EventLogout.class;
    }

    @Override
    public final Class<Void> dataType() {
        return Void.class;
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
