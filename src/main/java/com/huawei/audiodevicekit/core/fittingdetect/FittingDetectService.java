package com.huawei.audiodevicekit.core.fittingdetect;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 配戴检测.
 */
public interface FittingDetectService extends AudioService {
}
