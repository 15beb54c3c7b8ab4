package com.huawei.audiodevicekit.ota.contract;

import com.huawei.mvp.presenter2.Presenter;

/**
 * Settings view contract. setSilentFlag pairs a device string with the switch state.
 */
public interface SettingsView extends Presenter {
    void refreshSettings();

    void showNotice(String str);

    void setSilentFlag(String str, boolean z);

    void showStatus(String str);
}
