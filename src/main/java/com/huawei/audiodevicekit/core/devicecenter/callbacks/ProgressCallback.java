package com.huawei.audiodevicekit.core.devicecenter.callbacks;

/**
 * ProgressCallback
 */
public interface ProgressCallback {
    /**
     * onProgress
     *
     * @param progress progress
     */
    void onProgress(int progress);
}
