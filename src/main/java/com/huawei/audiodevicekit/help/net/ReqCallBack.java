package com.huawei.audiodevicekit.help.net;

/**
 * The result of a help request
 *
 * @param <T> the answer type
 */
public interface ReqCallBack<T> {
    void onReqSuccess(T result);

    void onReqFailed(String errorMsg);
}
