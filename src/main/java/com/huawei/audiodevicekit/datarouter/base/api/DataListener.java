/*
 * Subscribes to lists of collected data under an id, which unsubscribe later takes to remove that
 * subscriber.
 */
package com.huawei.audiodevicekit.datarouter.base.api;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

import java.util.List;

/**
 * Receives the data collected for a type.
 */
public interface DataListener<T> extends DataRouterApi<T> {
    void subscribe(String id, Consumer<List<T>> onData, Consumer<Exception> onError);

    /**
     * Overload without an error callback, implemented in DataListenerDefaults.
     */
    default void subscribe(String id, Consumer<List<T>> onData) {
        DataListenerDefaults.$default$subscribe(this, id, onData);
    }

    void unsubscribe(String id);
}
