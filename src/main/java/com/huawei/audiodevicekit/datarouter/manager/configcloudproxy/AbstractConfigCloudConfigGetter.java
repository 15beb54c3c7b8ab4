/*
 * Declares a typed config getter that is also a meta processor, so its synchronous and callback
 * `get` forms can look up the annotation metadata of its own type; ConfigCloudConfigGetterDefaults
 * holds the bodies they share.
 */
package com.huawei.audiodevicekit.datarouter.manager.configcloudproxy;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.manager.configcloud.ConfigCloudConfigGetter;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

public interface AbstractConfigCloudConfigGetter<T>
        extends ConfigCloudConfigGetter<T>, MetaProcessor {

    @Override
    T get();

    @Override
    T get(String dataRouterType);

    @Override
    void get(Consumer<T> onSuccess, Consumer<Exception> onFailure);

    @Override
    void get(String dataRouterType, Consumer<T> onSuccess, Consumer<Exception> onFailure);
}
