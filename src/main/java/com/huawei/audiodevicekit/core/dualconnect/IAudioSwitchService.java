package com.huawei.audiodevicekit.core.dualconnect;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 音频切换服务.
 */
public interface IAudioSwitchService extends AudioService {
    /**
     * 设置音频切换开关.
     *
     * @param isOn 设置进去的开关值
     */
    void setSwitchEnabled(boolean isOn);

    /**
     * 获取当前活动的设备.
     *
     * @return 活动的设备
     */
    String getActiveDevice();
}
