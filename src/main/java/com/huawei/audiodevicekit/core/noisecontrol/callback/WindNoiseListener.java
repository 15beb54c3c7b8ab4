package com.huawei.audiodevicekit.core.noisecontrol.callback;

/**
 * 防风噪开关状态回调。
 */
public interface WindNoiseListener {
    /**
     * 当前开关的状况。
     *
     * @param open 风噪开关状态。
     */
    void onStateChanged(boolean open);
}
