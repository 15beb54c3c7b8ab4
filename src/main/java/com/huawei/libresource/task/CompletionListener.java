/*
 * Callback run after a network resource download has finished.
 */
package com.huawei.libresource.task;

public interface CompletionListener {
    /**
     * 网络资源的下载完成回调
     */
    void onComplete();
}
