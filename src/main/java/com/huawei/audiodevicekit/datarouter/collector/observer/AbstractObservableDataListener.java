/*
 * Listener contract that re-declares subscribe and unsubscribe by key; ObserverDefaults routes
 * both to ObserverManager using the listener's dataType.
 */
package com.huawei.audiodevicekit.datarouter.collector.observer;

import com.huawei.audiodevicekit.datarouter.base.collector.observe.ObservableDataListener;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

import java.util.List;

/**
 * 观察数据类型变化的Listener
 * @param <T> 数据类型
 */
public interface AbstractObservableDataListener<T> extends ObservableDataListener<T> {
    @Override
    void subscribe(String key, Consumer<List<T>> onEvent, Consumer<Exception> onError);

    @Override
    void unsubscribe(String key);
}
