/*
 * Single-method listener that receives the index of a selected item.
 */
package com.huawei.audiodevicekit.core.callbacks;

/**
 * IntCallback
 */
public interface IntCallback {
    void onSelected(int selectIndex);
}
