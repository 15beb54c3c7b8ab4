/*
 * Stores manually supplied configuration in ManualManager under dataRouterType(); ManualManager
 * posts collector start and end events around the store.
 */
package com.huawei.audiodevicekit.datarouter.collector.manual;

import com.huawei.audiodevicekit.datarouter.base.collector.manual.ManualConfigSetter;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * AbstractManualConfigSetter
 *
 */
public interface AbstractManualConfigSetter<T> extends ManualConfigSetter<T> {
    @Override
    default void set(final T config) {
        ManualManager.getInstance()
            .setConfig(dataRouterType(), dataType(), config);
    }

    @Override
    default void set(final T config, final Consumer<T> onSuccess, final Consumer<Exception> onError) {
        ManualManager.getInstance()
            .setConfig(dataRouterType(), dataType(), config);
        // onSuccess runs only after setConfig returns, and it receives the same config object that
        // was passed in.
        onSuccess.accept(config);
    }
}
