/*
 * Single-method callback reporting whether an operation succeeded.
 */
package com.huawei.audiodevicekit.audiodetail.callback;

public interface BooleanCallback {
    void onResult(boolean isSuccess);
}
