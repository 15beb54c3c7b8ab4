package com.huawei.audiodevicekit.kitutils.bus;

import androidx.annotation.NonNull;

/**
 * event bus: handlers subscribe to a type under a tag, posts of that type reach them
 */
public interface Bus<T> {
    void broadcast(Object... args);

    void broadcastException(Exception e, Object... args);

    String name();

    void post(T type, Object... args);

    void postException(T type, Exception e, Object... args);

    void print(T type);

    ReadBus<T> readOnly();

    void subscribe(T type, String tag, @NonNull EventHandler eventHandler);

    void unsubscribe(T type, String tag);

    void unsubscribeAll();
}
