package com.huawei.audiodevicekit.datarouter.base.manager.configcloud;

import com.huawei.audiodevicekit.datarouter.base.api.ConfigGetter;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * Reads a feature configuration value, globally or for a data router type.
 */
public interface ConfigCloudConfigGetter<T> extends ConfigGetter<T> {
    T get(String dataRouterType);

    void get(String dataRouterType, Consumer<T> onSuccess, Consumer<Exception> onFailure);

    void get(String dataRouterType, Consumer<T> onSuccess);
}
