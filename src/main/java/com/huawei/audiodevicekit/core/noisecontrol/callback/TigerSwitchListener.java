package com.huawei.audiodevicekit.core.noisecontrol.callback;

/**
 * 虎嗅开关状态回调。
 */
public interface TigerSwitchListener {
    /**
     * 虎嗅开关状态变化。
     *
     * @param status 虎嗅开关状态。
     */
    void onStateChanged(boolean status);
}
