package com.huawei.audiodevicekit.datarouter.manager.spproxy;

/**
 * Reads a data type stored in the data router shared preferences.
 */
public interface AbstractSpDataApi {
    Class<?> dataRouterType();

    Class<?> dataType();

    @SuppressWarnings("unchecked")
    default <T> T get() {
        return (T) SpManager.getInstance().get(dataRouterType(), dataType());
    }
}
