package com.huawei.audiodevicekit.kitutils.bus;

import androidx.annotation.NonNull;

/**
 * the subscribing side of a bus, for those who must not post
 */
public final class ReadBus<T> {
    private final Bus<T> bus;

    public ReadBus(Bus<T> bus) {
        this.bus = bus;
    }

    public String name() {
        return bus.name();
    }

    public void subscribe(T type, String tag, @NonNull EventHandler eventHandler) {
        bus.subscribe(type, tag, eventHandler);
    }

    public void unsubscribe(T type, String tag) {
        bus.unsubscribe(type, tag);
    }
}
