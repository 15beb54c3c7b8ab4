/*
 * Single-method listener that receives a changed boolean enabled state.
 */
package com.huawei.audiodevicekit.core.callbacks;

/**
 * BooleanCallback
 */
public interface BooleanCallback {
    void onChanged(boolean isEnabled);
}
