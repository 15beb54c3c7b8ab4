/*
 * Implements both silent-flag switch callbacks as info-level logs of the isOpen value, so
 * subclasses can override only the result they need.
 */
package com.huawei.audiodevicekit.ota.ui.listener;

import com.huawei.audiodevicekit.utils.LogUtils;

public class SilentFlagSwitchChangeListenerAdapter implements SilentFlagSwitchChangeListener {

    private static final String TAG = "SilentFlagSwitchChangeListenerAdapter";
    @Override
    public void onGetSilentFlagSwitchResult(boolean isOpen) {
        LogUtils.i(TAG, "onGetSilentFlagSwitchResult isOpen = " + isOpen);
    }

    @Override
    public void onSetSilentFlagSwitchResult(boolean isOpen) {
        LogUtils.i(TAG, "onSetSilentFlagSwitchResult isOpen = " + isOpen);
    }
}
