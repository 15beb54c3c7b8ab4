/*
 * Reads a value from the headset with the given mac over MBB, either blocking or through
 * callbacks.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol;

import com.huawei.audiodevicekit.datarouter.base.api.DataRouterApi;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * Reads a value from a headset over MBB.
 */
public interface MbbGetter<T> extends DataRouterApi<T> {
    /**
     * Blocking read: a failed exchange is thrown as MbbTransportException, while the callback form
     * reports an Integer code instead.
     */
    T get(String mac) throws MbbTransportException;

    void get(String mac, Consumer<T> success, Consumer<Integer> error);

    default void get(String mac, Consumer<T> success) {
        MbbGetterDefaults.$default$get(this, mac, success);
    }
}
