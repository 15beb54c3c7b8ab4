package com.huawei.audiodevicekit.datarouter.base.api;

/**
 * An API of a data router type: the type it is declared for and the data it carries.
 */
public interface DataRouterApi<T> {
    Class<?> dataRouterType();

    Class<T> dataType();
}
