package com.huawei.common.permission;

/**
 * 请求权限结果定义
 */
public interface RequestResultCallback {
    /**
     * 请求权限结果回调
     *
     * @param isAllGranted 结果
     */
    void onRequestResult(RequestResult isAllGranted);
}
