package com.huawei.audiodevicekit.qualitymode.codec;

/**
 * 通道类型监听接口
 */
public interface CodecStateListener {
    /**
     * 通道类型支持
     *
     * @param isSupport 是否支持
     * @param isOpen 是否开启
     * @param codeType 编码类型
     */
    void onCodecSupportResult(boolean isSupport, boolean isOpen, int codeType);

    /**
     * 高清语音卡片状态变化
     *
     * @param isOpen 是否开启
     * @param isCurOpen 是否当前开启
     */
    void onHqStateChanged(boolean isOpen, boolean isCurOpen);
}
