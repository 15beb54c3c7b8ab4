/*
 * Posts events of a type; the result type R that the success callback receives is chosen by the
 * caller on each call.
 */
package com.huawei.audiodevicekit.datarouter.base.api;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * Posts the events of a type.
 */
public interface EventSender<T> extends DataRouterApi<T> {
    <R> void post(T event, Consumer<R> onSuccess, Consumer<Exception> onError);

    default <R> void post(T event, Consumer<R> onSuccess) {
        EventSenderDefaults.$default$post(this, event, onSuccess);
    }

    /**
     * Form with no callbacks at all, delegating to EventSenderDefaults.
     */
    default void post(T event) {
        EventSenderDefaults.$default$post(this, event);
    }
}
