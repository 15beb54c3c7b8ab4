/*
 * Sends a value to the headset with the given mac over MBB; both the success and the error
 * callback receive an Integer code.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol;

import com.huawei.audiodevicekit.datarouter.base.api.DataRouterApi;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * Sends a value to a headset over MBB.
 */
public interface MbbEventSender<T> extends DataRouterApi<T> {
    void post(String mac, T event, Consumer<Integer> success, Consumer<Integer> error);

    /**
     * The shorter overloads drop the error callback, or both callbacks, and delegate to
     * MbbEventSenderDefaults.
     */
    default void post(String mac, T event, Consumer<Integer> success) {
        MbbEventSenderDefaults.$default$post(this, mac, event, success);
    }

    default void post(String mac, T event) {
        MbbEventSenderDefaults.$default$post(this, mac, event);
    }
}
