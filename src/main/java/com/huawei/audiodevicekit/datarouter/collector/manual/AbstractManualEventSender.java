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
        // Posted on this router type's channel, between collector start and end events. A manual
        // post has no result, so onSuccess gets null.
        try {
            ManualManager.getInstance()
                .notifyEvent(dataRouterType(), dataType(), event);
        } catch (RuntimeException e) {
            onError.accept(e);
            return;
        }
        onSuccess.accept(null);
    }
}
