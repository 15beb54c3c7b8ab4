/*
 * Subscribes to lists of data derived from other data under a key; unsubscribe with the same key
 * removes that subscriber.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.observe;

import com.huawei.audiodevicekit.datarouter.base.api.DataRouterApi;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

import java.util.List;

/**
 * Receives the data derived from other data.
 */
public interface ObservableDataListener<T> extends DataRouterApi<T> {
    void subscribe(String key, Consumer<List<T>> onEvent, Consumer<Exception> onError);

    void unsubscribe(String key);
}
