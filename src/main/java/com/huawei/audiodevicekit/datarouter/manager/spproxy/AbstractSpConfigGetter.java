/*
 * Gives ConfigGetter default methods that read the value from SharedPreferences through SpManager,
 * keyed by the implementer's dataRouterType() and dataType(); the plain get lets exceptions
 * propagate.
 */
package com.huawei.audiodevicekit.datarouter.manager.spproxy;

import com.huawei.audiodevicekit.datarouter.base.api.ConfigGetter;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * <pre>
 *     desc  : 框架提供的配置读取接口.
 * </pre>
 */
public interface AbstractSpConfigGetter<T> extends ConfigGetter<T> {

    @Override
    default T get() {
        return SpManager.getInstance().get(dataRouterType(), dataType());
    }

    @Override
    default void get(Consumer<T> output, Consumer<Exception> error) {
        try {
            // The try also covers output.accept, so an exception thrown by output itself is passed
            // to error as well.
            output.accept(SpManager.getInstance().get(dataRouterType(), dataType()));
        } catch (Exception e) {
            error.accept(e);
        }
    }
}
