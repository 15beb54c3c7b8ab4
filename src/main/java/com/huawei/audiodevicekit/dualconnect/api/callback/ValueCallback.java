package com.huawei.audiodevicekit.dualconnect.api.callback;

/**
 * 获取结果回调。
 *
 */
public interface ValueCallback<T> {

    /**
     * 获取结果。
     *
     * @param value 返回的结果
     */
    void onResult(T value);
}
