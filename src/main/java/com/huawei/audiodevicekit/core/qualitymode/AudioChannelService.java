package com.huawei.audiodevicekit.core.qualitymode;

import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.qualitymode.callback.QualityModeResultCallback;

/**
 * 音频通道切换
 */
public interface AudioChannelService extends AudioService {
    /**
     * 得到设备名和通道信息
     *
     * @param mac 耳机mac
     * @param callback 结果回调
     */
    void getCodeAndDeviceName(String mac, QualityModeResultCallback callback);
}
