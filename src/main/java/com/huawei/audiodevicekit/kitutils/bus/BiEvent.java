package com.huawei.audiodevicekit.kitutils.bus;

/**
 * subscriber that receives the first two posted arguments, and the rest as carriers
 */
public interface BiEvent<T, R> extends EventHandler {
    void onEvent(T first, R second, Object... carriers);
}
