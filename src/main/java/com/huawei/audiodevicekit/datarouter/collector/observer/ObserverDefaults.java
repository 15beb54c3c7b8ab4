/*
 * Static helpers that route a listener's subscribe and unsubscribe to the ObserverManager
 * singleton, keyed by the listener's dataType plus the caller's key, so that key can be
 * unsubscribed later.
 */
package com.huawei.audiodevicekit.datarouter.collector.observer;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * Subscribe默认方法实现
 */
public final class ObserverDefaults {
    public static void $default$subscribe(AbstractObservableDataListener _this, String key,
        Consumer onEvent, Consumer onError) {
        ObserverManager.getInstance().subscribe(_this.dataType(), key, onEvent, onError);
    }

    public static void $default$unsubscribe(AbstractObservableDataListener _this, String key) {
        ObserverManager.getInstance().unsubscribe(_this.dataType(), key);
    }
}
