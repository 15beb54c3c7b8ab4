package com.huawei.audiodevicekit.core.qualitymode.callback;

/**
 * 品质模式结果回调接口类
 *
 */
public interface QualityModeResultCallback {
    /**
     * 获取品质模式信息回调结果
     *
     * @param code   状态错误码
     * @param result 结果
     */
    void onResult(int code, String result);

}
