/*
 * Exposes device-settings operations as an ARouter service under a fixed route path: init only
 * writes a debug log, and applySettings closes open audio settings screens.
 */
package com.huawei.audiodevicekit.devicesettings.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.devicesettings.DeviceSettingService;
import com.huawei.audiodevicekit.devicesettings.view.AudioSettingActivity;
import com.huawei.audiodevicekit.utils.ActivityStackManager;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 设置提供的接口
 */
@Route(path = "/devicesettings/service/DeviceSettingsApi")
public class DeviceSettingsApi implements DeviceSettingService {
    @Override
    public void init(Context context) {
        LogUtils.d("DeviceSettingsApi", "DeviceSettingsApi init");
    }

    @Override
    public void applySettings() {
        // Finishing by class rather than by instance means the caller needs no reference to the
        // open AudioSettingActivity.
        ActivityStackManager.getInstance().finishActivitiesOfClass(AudioSettingActivity.class);
    }
}
