package com.huawei.audiodevicekit.kitutils.bus;

/**
 * subscriber that receives the first posted argument
 */
public interface Event<T> extends EventHandler {
    void onEvent(T event);
}
