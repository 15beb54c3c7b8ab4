/*
 * Presenter for EQ modes, backed by EqModeRepository with itself as the callback. getEqCapAndState
 * starts a load whose result arrives in onEqModesLoaded and is posted to the EqModeView on the UI
 * thread unless the view is detached. Setters and the notify listener calls go straight to the
 * model.
 */
package com.huawei.audiodevicekit.qualitymode.presenter;

import com.huawei.audiodevicekit.qualitymode.contract.EqAdjustView;
import com.huawei.audiodevicekit.qualitymode.contract.EqModeView;
import com.huawei.audiodevicekit.qualitymode.repository.EqModeDataSource;
import com.huawei.audiodevicekit.qualitymode.repository.EqModeRepository;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.bean.EqModeBean;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.ArrayList;

/**
 * 音质调节展示页面presenter
 */
public class QualityModePresenter extends ViewAwarePresenter<EqModeView, EqModeDataSource>
        implements EqAdjustView, EqModeDataSource.EqModeCallback {
    @Override
    public EqModeDataSource createModel() {
        return new EqModeRepository(this);
    }

    @Override
    public void getEqCapAndState(String address) {
        getModel().getEqCapAndState(address);
    }

    /**
     * Answered synchronously by the model, unlike getEqCapAndState, which answers through
     * onEqModesLoaded.
     */
    @Override
    public int getEqModeCap() {
        return getModel().getEqModeCap();
    }

    @Override
    public void setEqAdjust(String deviceId, int eqId, String deviceName, byte[] eqParam, int length) {
        getModel().setEqAdjust(deviceId, eqId, deviceName, eqParam, length);
    }

    @Override
    public void setEqMode(String address, int eqModeId) {
        getModel().setEqMode(address, eqModeId);
    }

    @Override
    public void registerNotifyListener(String address) {
        getModel().registerNotifyListener(address);
    }

    @Override
    public void unregisterNotifyListener(String address) {
        getModel().unregisterNotifyListener(address);
    }

    /**
     * The mode list is handed to the view as received; nothing is copied or filtered here.
     */
    @Override
    public void onEqModesLoaded(final boolean canEqAdjustable, final int eqId,
            final ArrayList<SelectListItem<EqModeBean>> modes) {
        if (isViewDetached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().onEqModesLoaded(canEqAdjustable, eqId, modes));
    }

    /**
     * Returns the String from the model's getEqMode.
     */
    public String getDeviceMac() {
        return getModel().getEqMode();
    }
}
