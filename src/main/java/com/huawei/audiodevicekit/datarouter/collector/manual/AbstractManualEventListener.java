/*
 * Registers and removes manual event subscribers in ManualManager under dataRouterType() and a
 * caller-chosen id. These subscribers share one bus, keyed by router type, with the manual data
 * subscribers.
 */
package com.huawei.audiodevicekit.datarouter.collector.manual;

import com.huawei.audiodevicekit.datarouter.base.collector.manual.ManualEventListener;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * AbstractManualEventListener
 *
 */
public interface AbstractManualEventListener<T> extends ManualEventListener<T> {
    @Override
    default void subscribe(final String id, final Consumer<T> onEvent, final Consumer<Exception> onError) {
        ManualManager.getInstance().subscribeEvent(dataRouterType(), id, onEvent, onError);
    }

    @Override
    default void unsubscribe(final String id) {
        ManualManager.getInstance().unsubscribe(dataRouterType(), id);
    }
}
