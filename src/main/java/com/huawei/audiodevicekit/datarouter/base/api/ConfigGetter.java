/*
 * Reads a data router type's config, either blocking or through callbacks for the value and for
 * any failure.
 */
package com.huawei.audiodevicekit.datarouter.base.api;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * Reads a config value.
 */
public interface ConfigGetter<T> extends DataRouterApi<T> {
    T get();

    void get(Consumer<T> onSuccess, Consumer<Exception> onError);

    /**
     * Overload without an error callback; its body is in ConfigGetterDefaults.
     */
    default void get(Consumer<T> onSuccess) {
        ConfigGetterDefaults.$default$get(this, onSuccess);
    }
}
