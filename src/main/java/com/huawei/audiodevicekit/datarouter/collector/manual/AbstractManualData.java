/*
 * Routes manual data subscriptions and notifications through ManualManager, keyed by
 * dataRouterType(). Subscribers registered with subscribe receive the lists passed to notify.
 */
package com.huawei.audiodevicekit.datarouter.collector.manual;

import com.huawei.audiodevicekit.datarouter.base.collector.manual.ManualData;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

import java.util.List;

/**
 * AbstractManualData
 *
 */
public interface AbstractManualData<T> extends ManualData<T> {
    @Override
    default void subscribe(final String id, final Consumer<List<T>> onData, final Consumer<Exception> onError) {
        ManualManager.getInstance().subscribeData(dataRouterType(), id, onData, onError);
    }

    @Override
    default void unsubscribe(final String id) {
        // Removes the subscriber with this id for this router type; data and event subscribers are
        // both registered on the same ManualManager bus.
        ManualManager.getInstance().unsubscribe(dataRouterType(), id);
    }

    @Override
    default void notify(final List<T> dataList) {
        ManualManager.getInstance()
            .notifyData(dataRouterType(), dataType(), dataList);
    }

    @Override
    default void notify(final Exception e) {
        // Unlike notify(List), this posts no collector lifecycle events.
        ManualManager.getInstance().notifyException(dataRouterType(), e);
    }
}
