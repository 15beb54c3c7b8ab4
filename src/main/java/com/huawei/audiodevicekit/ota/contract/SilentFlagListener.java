/*
 * Receives get and set silent-flag switch results, with the same signatures as
 * SettingsContract.SilentFlagCallback.
 */
package com.huawei.audiodevicekit.ota.contract;

import com.huawei.mvp.presenter.ContextView;

public interface SilentFlagListener extends ContextView {
    void onGetSilentFlagSwitchResult(boolean isOpen);

    void onSetSilentFlagSwitchResult(boolean isOpen);
}
