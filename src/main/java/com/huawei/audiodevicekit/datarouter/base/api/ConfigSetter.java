/*
 * Writes a data router type's config, either directly or with callbacks for success and for
 * failure.
 */
package com.huawei.audiodevicekit.datarouter.base.api;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * Writes a config value.
 */
public interface ConfigSetter<T> extends DataRouterApi<T> {
    void set(T config);

    void set(T config, Consumer<T> onSuccess, Consumer<Exception> onError);

    /**
     * Same write without an error callback; ConfigSetterDefaults holds the body.
     */
    default void set(T config, Consumer<T> onSuccess) {
        ConfigSetterDefaults.$default$set(this, config, onSuccess);
    }
}
