/*
 * Single-method listener that receives one integer count value.
 */
package com.huawei.audiodevicekit.core.devicecenter.callbacks;

/**
 * CountCallback
 */
public interface CountCallback {
    void onCount(int normalCount);
}
