/*
 * Subscribes to values that headsets report over MBB, grouped by a classify key. A subscription
 * covers either every headset, with the mac passed to each callback, or one mac. Failures arrive
 * as an Integer code.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol;

import com.huawei.audiodevicekit.datarouter.base.api.DataRouterApi;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiConsumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * Receives values headsets report over MBB, from all headsets (keyed by mac) or from one.
 */
public interface MbbEventListener<T> extends DataRouterApi<T> {
    void subscribe(String classify, BiConsumer<String, T> onSuccess, BiConsumer<String, Integer> onFailure);

    void subscribe(String classify, String mac, Consumer<T> onSuccess, Consumer<Integer> onFailure);

    /**
     * Removes the all-headsets subscription of a classify key; the two-argument form removes the
     * subscription of one headset.
     */
    void unsubscribe(String classify);

    void unsubscribe(String classify, String mac);

    /**
     * The single-callback forms take no failure callback and are implemented in
     * MbbEventListenerDefaults.
     */
    default void subscribe(String classify, BiConsumer<String, T> subscriber) {
        MbbEventListenerDefaults.$default$subscribe(this, classify, subscriber);
    }

    default void subscribe(String classify, String mac, Consumer<T> subscriber) {
        MbbEventListenerDefaults.$default$subscribe(this, classify, mac, subscriber);
    }
}
