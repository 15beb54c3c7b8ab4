package com.huawei.audiodevicekit.core.noisecontrol.callback;

/**
 * 降噪模式监听。
 */
public interface NoiseModeListener {
    /**
     * 降噪模式变化回调。
     *
     * @param mode mode
     */
    void onNoiseModeChanged(int mode);

    /**
     * Anc 降噪等级变化。
     *
     * @param oldAncLevel oldAncLevel
     */
    void onOldAncLevelChanged(int oldAncLevel);
}
