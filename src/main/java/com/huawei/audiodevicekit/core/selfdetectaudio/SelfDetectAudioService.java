package com.huawei.audiodevicekit.core.selfdetectaudio;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 自检测结果汇总服务
 *
 */
public interface SelfDetectAudioService extends AudioService {
}
