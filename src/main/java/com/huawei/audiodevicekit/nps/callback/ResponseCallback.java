package com.huawei.audiodevicekit.nps.callback;

/**
 * T is the payload type delivered to onSuccess; failures carry a code and message.
 */
public interface ResponseCallback<T> {
    /**
     * on success callback
     *
     * @param data responseData
     */
    void onSuccess(T data);

    /**
     * on failure callback
     *
     * @param errCode response errCode
     * @param errMsg  response errMsg
     */
    void onFailure(int errCode, String errMsg);
}
