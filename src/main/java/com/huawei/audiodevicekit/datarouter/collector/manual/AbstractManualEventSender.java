package com.huawei.audiodevicekit.datarouter.collector.manual;

import com.huawei.audiodevicekit.datarouter.base.collector.manual.ManualEventSender;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * AbstractManualEventSender
 *
 */
public interface AbstractManualEventSender<T> extends ManualEventSender<T> {
    @Override
    default <R> void post(final T event, final Consumer<R> onSuccess, final Consumer<Exception> onError) {
        // Posted on this router type's channel, between collector start and end events.
        ManualManager.getInstance()
            .notifyEvent(dataRouterType(), dataType(), event);
    }
}
