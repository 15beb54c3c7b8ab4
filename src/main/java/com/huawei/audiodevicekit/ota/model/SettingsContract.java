/*
 * Model contract for reading, setting and following a device's silent-flag switch by MAC address;
 * results come back through SilentFlagCallback.
 */
package com.huawei.audiodevicekit.ota.model;

import com.huawei.mvp.model.MvpModel;

public interface SettingsContract extends MvpModel {

    interface SilentFlagCallback {
        void onGetSilentFlagSwitchResult(boolean isOpen);

        void onSetSilentFlagSwitchResult(boolean isOpen);
    }

    void getSilentFlag(String mac);

    void loadSettings();

    void queryCurrentFlag(String mac);

    void setSilentFlag(String mac, boolean isOpen);
}
