package com.huawei.audiodevicekit.net.retrofit.listener;

/**
 * 网络请求通用回调
 *
 * @param <T> 成功时的数据类型
 */
public interface CommonCallback<T> {
    /**
     * 请求成功
     *
     * @param data 结果
     */
    void onSuccess(T data);

    /**
     * 请求失败
     *
     * @param errorMsg 失败信息
     */
    void onFail(String errorMsg);
}
