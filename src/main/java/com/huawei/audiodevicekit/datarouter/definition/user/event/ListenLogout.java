package com.huawei.audiodevicekit.datarouter.definition.user.event;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.collector.manual.AbstractManualEventListener;
import com.huawei.audiodevicekit.datarouter.definition.user.EventLogout;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * ListenLogout
 **/
@Generated
public final class ListenLogout implements AbstractManualEventListener<Void> {
    @Override
    public final Class<EventLogout> dataRouterType() {
        return EventLogout.class;
    }

    @Override
    public final Class<Void> dataType() {
        return Void.class;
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
