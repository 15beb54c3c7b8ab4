package com.huawei.audiodevicekit.core.devicesettings;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * DeviceSettingService
 */
public interface DeviceSettingService extends AudioService {
    /**
     * apply settings
     */
    void applySettings();
}
