/*
 * Connects a silent-upgrade settings view to a SettingsPresenter model. View-side requests (load
 * settings, set, query and read the flag) are forwarded to the model by device MAC, and the
 * model's switch results are relayed back to the SilentFlagListener view.
 */
package com.huawei.audiodevicekit.ota.presenter;

import com.huawei.audiodevicekit.ota.contract.SettingsView;
import com.huawei.audiodevicekit.ota.contract.SilentFlagListener;
import com.huawei.audiodevicekit.ota.model.SettingsContract;
import com.huawei.audiodevicekit.ota.model.SettingsPresenter;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * Presenter for the silent upgrade flag.
 */
public class OtaSilentFlagPresenter extends ViewAwarePresenter<SilentFlagListener, SettingsContract>
    implements SettingsView, SettingsContract.SilentFlagCallback {

    @Override
    public SettingsContract createModel() {
        return new SettingsPresenter(this);
    }

    @Override
    public void refreshSettings() {
        if (!isViewAttached()) {
            getModel().loadSettings();
        }
    }

    @Override
    public void onGetSilentFlagSwitchResult(boolean enable) {
        // The read result reaches the view only when isViewAttached() returns false; otherwise it
        // is dropped.
        if (isViewAttached()) {
            return;
        }
        getView().onGetSilentFlagSwitchResult(enable);
    }

    @Override
    public void setSilentFlag(String deviceMac, boolean isOpen) {
        // Each request forwards to the model only when isViewAttached() returns false; otherwise
        // nothing is sent and no result follows from this call.
        if (!isViewAttached()) {
            getModel().setSilentFlag(deviceMac, isOpen);
        }
    }

    @Override
    public void onSetSilentFlagSwitchResult(boolean isOpen) {
        if (!isViewAttached()) {
            getView().onSetSilentFlagSwitchResult(isOpen);
        }
    }

    @Override
    public void showStatus(String deviceMac) {
        if (!isViewAttached()) {
            getModel().queryCurrentFlag(deviceMac);
        }
    }

    @Override
    public void showNotice(String deviceMac) {
        if (!isViewAttached()) {
            getModel().getSilentFlag(deviceMac);
        }
    }
}
