/*
 * Implementers must supply onProgress, onFileReady and onError. onFileNotFound and onFinished do
 * nothing by default, and onSucceed and onFailed forward to the required callbacks.
 */
package com.huawei.libappresource.api;

import com.huawei.libappresource.bean.ResourceFileInfo;

/**
 * 资源文件请求的事件监听。下载任务报告 onSucceed/onFailed，它们落到 onFileReady/onError。
 */
public interface ResourceEventListener {
    void onProgress(int progress, int max);

    default void onFileNotFound() {
    }

    void onFileReady(ResourceFileInfo result);

    void onError(String reason);

    default void onFinished() {
    }

    /**
     * An override of this method skips onFileReady unless it calls onFileReady itself. The same
     * holds for onFailed and onError.
     */
    default void onSucceed(ResourceFileInfo result) {
        onFileReady(result);
    }

    default void onFailed(String reason) {
        onError(reason);
    }
}
