package com.huawei.audiodevicekit.detailsettings.callback;

/**
 * 消息回调
 *
 */
public interface SettingsCallback {

}
