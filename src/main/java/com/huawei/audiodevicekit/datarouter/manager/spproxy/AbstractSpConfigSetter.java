/*
 * Gives ConfigSetter default methods that write a value to SharedPreferences through SpManager
 * under the implementer's dataRouterType() and dataType().
 */
package com.huawei.audiodevicekit.datarouter.manager.spproxy;

import com.huawei.audiodevicekit.datarouter.base.api.ConfigSetter;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * <pre>
 *     desc  : 框架提供的配置保存接口.
 * </pre>
 */
public interface AbstractSpConfigSetter<T> extends ConfigSetter<T> {

    @Override
    default void set(T t) {
        SpManager.getInstance().set(dataRouterType(), dataType(), t);
    }

    @Override
    default void set(T data, Consumer<T> success, Consumer<Exception> error) {
        try {
            SpManager.getInstance().set(dataRouterType(), dataType(), data);
            // success runs only after SpManager.set returns without throwing, and it receives the
            // same object that was saved; an exception from success itself also goes to error.
            success.accept(data);
        } catch (Exception e) {
            error.accept(e);
        }
    }
}
