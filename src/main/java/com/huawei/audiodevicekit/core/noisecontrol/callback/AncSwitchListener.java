package com.huawei.audiodevicekit.core.noisecontrol.callback;

/**
 * 智能互动开关状态回调。
 */
public interface AncSwitchListener {
    /**
     * 开关状态变化。
     *
     * @param open 开关状态。
     */
    void onStateChanged(boolean open);
}
