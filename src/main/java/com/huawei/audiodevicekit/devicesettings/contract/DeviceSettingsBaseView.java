package com.huawei.audiodevicekit.devicesettings.contract;

import com.huawei.mvp.model.MvpModel;

/**
 * 设备设置功能的视图
 *
 */
public interface DeviceSettingsBaseView extends MvpModel {
}
