package com.huawei.audiodevicekit.hearing.base.sdkmanager;

/**
 * Receives 0, 1 or 2, matching HearingManager NOISE_* on the main thread.
 */
public interface NoiseDetectionListener {
    /**
     * 回调噪声等级值 0 安静
     * 1一般
     * 2 嘈杂
     *
     * @param NOISE_PARAM 噪声等级
     */
    void getState(int NOISE_PARAM);
}
