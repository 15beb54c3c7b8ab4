/*
 * Single-method listener that receives a version number as a string.
 */
package com.huawei.audiodevicekit.core.devicecenter.callbacks;

/**
 * VersionCallback
 */
public interface VersionCallback {
    void onVersion(String verNum);
}
