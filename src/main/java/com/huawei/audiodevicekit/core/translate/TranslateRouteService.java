package com.huawei.audiodevicekit.core.translate;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * TranslateRouteService Service 翻译数据分流服务
 */
public interface TranslateRouteService extends AudioService {
}
