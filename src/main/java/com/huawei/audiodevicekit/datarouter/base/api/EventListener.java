/*
 * Subscribes to single events of a type under an id; unsubscribe takes the same id to remove that
 * subscriber.
 */
package com.huawei.audiodevicekit.datarouter.base.api;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * Receives the events of a type.
 */
public interface EventListener<T> extends DataRouterApi<T> {
    void subscribe(String id, Consumer<T> onEvent, Consumer<Exception> onError);

    /**
     * Overload without an error callback; its body is in EventListenerDefaults.
     */
    default void subscribe(String id, Consumer<T> onEvent) {
        EventListenerDefaults.$default$subscribe(this, id, onEvent);
    }

    void unsubscribe(String id);
}
