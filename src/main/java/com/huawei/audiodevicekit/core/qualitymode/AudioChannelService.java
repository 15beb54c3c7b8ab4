package com.huawei.audiodevicekit.core.qualitymode;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 音频通道切换
 */
public interface AudioChannelService extends AudioService {
}
