package com.huawei.audiodevicekit.ota.ui.listener;

/**
 * results of reading and writing the headset's silent-upgrade switch
 */
public interface SilentFlagSwitchChangeListener {
    void onGetSilentFlagSwitchResult(boolean isOpen);

    void onSetSilentFlagSwitchResult(boolean isOpen);
}
