/*
 * Implements SettingsContract on the shared SilentFlagSyncHelper singleton, passing results to the
 * callback given at construction.
 */
package com.huawei.audiodevicekit.ota.model;

import com.huawei.audiodevicekit.ota.helper.SilentFlagSyncHelper;
import com.huawei.audiodevicekit.ota.ui.listener.SilentFlagSwitchChangeListenerAdapter;

public class SettingsPresenter implements SettingsContract {
    private SilentFlagCallback callback;

    public SettingsPresenter(SilentFlagCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadSettings() {
        // Removes the listener that queryCurrentFlag registers, matched by the same
        // "OtaSettingRepository" tag; it loads nothing.
        SilentFlagSyncHelper.getInstance().unregisterSilentFlagSwitchChangeListener("OtaSettingRepository");
    }

    @Override
    public void getSilentFlag(String mac) {
        // The callback fires once with the value getSwitchStateByMac returns directly, and again
        // if the helper invokes the listener, so callers may see two results for one request.
        this.callback.onGetSilentFlagSwitchResult(SilentFlagSyncHelper.getInstance().getSwitchStateByMac(mac, new SilentFlagSwitchChangeListenerAdapter() {
            public void onGetSilentFlagSwitchResult(boolean isOpen) {
                super.onGetSilentFlagSwitchResult(isOpen);
                callback.onGetSilentFlagSwitchResult(isOpen);
            }
        }));
    }

    @Override
    public void setSilentFlag(String mac, final boolean isOpen) {
        SilentFlagSyncHelper.getInstance().setSwitchStateByMac(mac, isOpen, new SilentFlagSwitchChangeListenerAdapter() {
            public void onSetSilentFlagSwitchResult(boolean isOpen) {
                super.onSetSilentFlagSwitchResult(isOpen);
                callback.onSetSilentFlagSwitchResult(isOpen);
            }
        });
    }

    @Override
    public void queryCurrentFlag(String mac) {
        // Registers under a fixed tag, so the listener stays until loadSettings removes it; unlike
        // the other listeners here it does not call super.
        SilentFlagSyncHelper.getInstance().registerSilentFlagSyncChangeListener(mac, "OtaSettingRepository", new SilentFlagSwitchChangeListenerAdapter() {
            public void onGetSilentFlagSwitchResult(boolean isOpen) {
                callback.onGetSilentFlagSwitchResult(isOpen);
            }
        });
    }
}
