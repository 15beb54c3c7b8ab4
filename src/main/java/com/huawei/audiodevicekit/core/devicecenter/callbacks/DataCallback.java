/*
 * Listener that receives an untyped Object result, which implementers must cast themselves.
 */
package com.huawei.audiodevicekit.core.devicecenter.callbacks;

/**
 * DataCallback
 */
public interface DataCallback {
    void onData(Object object);
}
