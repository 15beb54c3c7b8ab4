package com.huawei.audiodevicekit.ota.model;

import com.huawei.mvp.model.MvpModel;

public interface SettingsContract extends MvpModel {

    /**
     * Carries the switch state back after a silent-flag read or write.
     */
    interface SilentFlagCallback {
        void onGetSilentFlagSwitchResult(boolean isOpen);

        void onSetSilentFlagSwitchResult(boolean isOpen);
    }

    void getSilentFlag(String str);

    void loadSettings();

    void queryCurrentFlag(String str);

    void setSilentFlag(String str, boolean z);
}
