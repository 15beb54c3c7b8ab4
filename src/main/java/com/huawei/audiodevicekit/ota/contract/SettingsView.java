/*
 * Declares the settings screen's callbacks; three of its four take the MAC address of the device
 * concerned.
 */
package com.huawei.audiodevicekit.ota.contract;

import com.huawei.mvp.presenter.Presenter;

public interface SettingsView extends Presenter {
    void refreshSettings();

    void showNotice(String deviceMac);

    void setSilentFlag(String deviceMac, boolean isOpen);

    void showStatus(String deviceMac);
}
