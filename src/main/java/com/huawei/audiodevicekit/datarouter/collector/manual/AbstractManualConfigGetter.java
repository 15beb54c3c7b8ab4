/*
 * Reads manually set configuration from ManualManager, keyed by this getter's dataRouterType().
 */
package com.huawei.audiodevicekit.datarouter.collector.manual;

import com.huawei.audiodevicekit.datarouter.base.collector.manual.ManualConfigGetter;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * AbstractManualConfigGetter
 *
 */
public interface AbstractManualConfigGetter<T> extends ManualConfigGetter<T> {
    @Override
    default T get() {
        return ManualManager.getInstance().getConfig(dataRouterType());
    }

    @Override
    default void get(final Consumer<T> onSuccess, final Consumer<Exception> onError) {
        // Runs synchronously; onSuccess receives null when no config has been set for the router
        // type.
        T config = ManualManager.getInstance().getConfig(dataRouterType());
        onSuccess.accept(config);
    }
}
