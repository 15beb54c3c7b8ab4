/*
 * Single-method listener with no arguments, called to signal completion.
 */
package com.huawei.audiodevicekit.core.devicecenter.callbacks;

/**
 * CompleteCallback
 */
public interface CompleteCallback {
    void onComplete();
}
