/*
 * Forwards voice-wakeup state callbacks to the presenter's onVoiceStateChanged, passing the state
 * flag and the fail-callback flag in the same order.
 */
package com.huawei.audiodevicekit.devicesettings.contract;

import com.huawei.audiodevicekit.core.voicewakeup.VoiceWakeupService;

public final class VoiceWakeupListener implements VoiceWakeupService.VoiceWakeupCallback {
    public final DeviceSettingsPresenter presenter;

    public VoiceWakeupListener(DeviceSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStateChanged(boolean isList, boolean isFailCallback) {
        presenter.onVoiceStateChanged(isList, isFailCallback);
    }
}
