/*
 * Callback for a choice from a list: either a selected position or a cancel.
 */
package com.huawei.audiodevicekit.audiodetail.callback;

public interface IndexCallback {
    void onSelected(int pos);

    void onCancel();
}
