package com.huawei.audiodevicekit.core.help;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 帮助服务.
 */
public interface HelpService extends AudioService {
}
