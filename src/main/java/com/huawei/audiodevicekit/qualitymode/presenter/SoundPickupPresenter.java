/*
 * Presenter for headset sound pickup, backed by HeadsetPickupRepository with itself as the
 * callback. Queries and setters go straight to the model; pickup results come back through
 * onPickupModeResult, which posts to the UI thread unless the view is detached.
 */
package com.huawei.audiodevicekit.qualitymode.presenter;

import com.huawei.audiodevicekit.qualitymode.contract.PickupModeView;
import com.huawei.audiodevicekit.qualitymode.repository.HeadsetPickupDataSource;
import com.huawei.audiodevicekit.qualitymode.repository.HeadsetPickupRepository;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import com.huawei.mvp.presenter.Presenter;

public class SoundPickupPresenter extends ViewAwarePresenter<PickupModeView, HeadsetPickupDataSource>
        implements Presenter, HeadsetPickupDataSource.HeadsetPickupCallback {

    @Override
    public HeadsetPickupDataSource createModel() {
        return new HeadsetPickupRepository(this);
    }

    /**
     * Returns the model's boolean array directly, with no copy or check.
     */
    public boolean[] getSdkConfig(String deviceMac) {
        return getModel().getAamSdkConfig(deviceMac);
    }

    /**
     * Registers the model's notify listener for deviceMac. unregisterNotifyListener is the call that
     * unregisters it.
     */
    public void registerNotifyListener(String deviceMac) {
        getModel().registerNotifyListener(deviceMac);
    }

    public void unregisterNotifyListener(String deviceMac) {
        getModel().unregisterNotifyListener(deviceMac);
    }

    public void getPickupState(String deviceMac) {
        getModel().getPickupState(deviceMac);
    }

    public void setSoundParam(String mac, int param) {
        getModel().setPickupState(mac, param);
    }

    /**
     * Returns the model's result of setting the switch, so the caller learns synchronously whether
     * the call went through.
     */
    public boolean toggleSoundPickup(boolean isOn, String deviceMac) {
        return getModel().setSoundPickupSwitch(isOn, deviceMac);
    }

    /**
     * Dropped while the view is detached; nothing is kept for a later attach.
     */
    @Override
    public void onPickupModeResult(int mode) {
        if (!isViewDetached()) {
            ThreadUtils.runOnUiThread(() -> getView().onPickupModeResult(mode));
        }
    }
}
