package com.huawei.audiodevicekit.nps.callback;

/**
 * error callback
 */
public interface ErrorCallback {
    /**
     * on error callback
     *
     * @param errMsg error message
     */
    void onError(String errMsg);
}
