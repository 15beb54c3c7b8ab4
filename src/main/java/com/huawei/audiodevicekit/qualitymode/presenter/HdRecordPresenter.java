/*
 * Presenter for HD recording and HD call settings, backed by SoundQualityRepository with itself as
 * the callback. Each request method passes its arguments straight to the model, and results come
 * back only through the three callbacks, never as return values. Those callbacks return at once
 * when the view is detached and otherwise post to the HdCallView on the UI thread. Registering and
 * unregistering the record callback and notify listener are separate calls the caller pairs.
 */
package com.huawei.audiodevicekit.qualitymode.presenter;

import com.huawei.audiodevicekit.qualitymode.contract.HdCallView;
import com.huawei.audiodevicekit.qualitymode.contract.SoundQualityView;
import com.huawei.audiodevicekit.qualitymode.repository.SoundQualityDataSource;
import com.huawei.audiodevicekit.qualitymode.repository.SoundQualityRepository;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * 高清记录
 */
public class HdRecordPresenter extends ViewAwarePresenter<HdCallView, SoundQualityDataSource>
        implements SoundQualityView, SoundQualityDataSource.SoundQualityCallback {
    /**
     * No mac is passed here, unlike the HD call setter, so the model's own device context decides
     * the target.
     */
    @Override
    public void setHdRecordState(boolean isOpen) {
        getModel().setHdRecordState(isOpen);
    }

    @Override
    public void getHdRecordState(String deviceMac) {
        getModel().getHdRecordState(deviceMac);
    }

    @Override
    public void unregisterHdRecordCallback() {
        getModel().unregisterHdRecordCallback();
    }

    @Override
    public void registerHdRecordCallback() {
        getModel().registerHdRecordCallback();
    }

    @Override
    public void setHdCallState(String deviceMac, int defaultHdCallState) {
        getModel().setHdCallState(deviceMac, defaultHdCallState);
    }

    @Override
    public void getHdCallState(String deviceMac) {
        getModel().getHdCallState(deviceMac);
    }

    @Override
    public void getHdRecordCap(String deviceMac) {
        getModel().getHdRecordCap(deviceMac);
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
     * The detached check runs before posting, so a detached view receives nothing and the result
     * is not kept.
     */
    @Override
    public void onHdRecordCapResult(boolean isSupport) {
        if (isViewDetached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().onHdRecordCapResult(isSupport));
    }

    @Override
    public void onHdRecordStateChanged(boolean isOpen) {
        if (isViewDetached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().onHdRecordStateChanged(isOpen));
    }

    @Override
    public void onHdCallStateChanged(int hdCallState) {
        if (isViewDetached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().onHdCallStateChanged(hdCallState));
    }

    /**
     * Passing this connects the model's SoundQualityCallback results to the three forwarding
     * methods below.
     */
    @Override
    public SoundQualityDataSource createModel() {
        return new SoundQualityRepository(this);
    }
}
