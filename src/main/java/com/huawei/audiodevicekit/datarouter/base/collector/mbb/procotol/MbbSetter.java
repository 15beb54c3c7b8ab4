/*
 * Setter contract for routed data per device address: a synchronous set that returns an int, and
 * asynchronous forms that take a success callback and, optionally, a failure callback.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol;

import com.huawei.audiodevicekit.datarouter.base.api.DataRouterApi;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

public interface MbbSetter<T> extends DataRouterApi<T> {
    /**
     * 设置路由数据(同步)
     *
     */
    int set(String mac, T data);

    /**
     * 设置路由数据(异步)
     *
     */
    void set(String mac, T data, Consumer<Integer> success);

    /**
     * 设置路由数据(异步)
     *
     */
    void set(String mac, T data, Consumer<Integer> success, Consumer<Integer> fail);
}
