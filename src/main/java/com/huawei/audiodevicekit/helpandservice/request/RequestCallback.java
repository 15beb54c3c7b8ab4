/*
 * Receives either a failure message or a typed result tagged with a request id.
 */
package com.huawei.audiodevicekit.helpandservice.request;

public interface RequestCallback<T> {
    void onReqFailed(String errCode);

    void onResponse(T result, int requestId);
}
