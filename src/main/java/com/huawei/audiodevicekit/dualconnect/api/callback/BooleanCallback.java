package com.huawei.audiodevicekit.dualconnect.api.callback;

/**
 * 获取布尔变量结果回调。
 *
 */
public interface BooleanCallback {

    /**
     * 获取结果。
     *
     * @param value 返回的布尔型变量
     */
    void onResult(boolean value);
}
