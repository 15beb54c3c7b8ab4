/*
 * Single-method listener that receives a boolean switch state.
 */
package com.huawei.audiodevicekit.core.devicecenter.callbacks;

/**
 * SwitchCallback
 */
public interface SwitchCallback {
    void onSwitch(boolean enabled);
}
