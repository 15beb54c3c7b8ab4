/*
 * Exposes the big-volume feature as a routed BigVolumeService. Calls from the service side go to a
 * model-package presenter, and that presenter's callbacks are passed on to the single registered
 * Listener. registerListener must come first because it stores the listener and also creates the
 * presenter. Query, set and release use the presenter and throw NullPointerException before
 * registration. Each new registration replaces the listener and builds a fresh presenter.
 */
package com.huawei.audiodevicekit.bigvolume.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.bigvolume.model.BigVolumePresenter;
import com.huawei.audiodevicekit.bigvolume.model.BigVolumePresenterImpl;
import com.huawei.audiodevicekit.core.bigvolume.BigVolumeService;
import com.huawei.audiodevicekit.utils.LogUtils;

@Route(path = "/bigvolume/service/BigVolumeApi")
public class BigVolumeApi implements BigVolumeService, BigVolumePresenter.BigVolumeCallback {
    private static final String TAG = "BigVolumeApi";

    private BigVolumeService.Listener callback;
    private BigVolumePresenterImpl presenter;

    @Override
    public void init(Context context) {
        LogUtils.d(TAG, "BigVolumeService init");
    }

    @Override
    public void registerListener(Listener listener) {
        callback = listener;
        // The presenter receives this object as its callback target, so its results come back
        // through the callback methods below.
        presenter = new BigVolumePresenterImpl(this);
    }

    @Override
    public void release() {
        presenter.querySupportState();
    }

    @Override
    public void onSupportStateChanged(String address, boolean support) {
        callback.onSwitchChanged(address, support);
    }

    @Override
    public void onMacStateUpdated(String mac, boolean enabled) {
        callback.onEnabledChanged(mac, enabled);
    }

    @Override
    public void onBigVolumeStateUpdated(boolean enable) {
        // This callback has no address, so an empty string is passed as the device address.
        callback.onEnabledChanged("", enable);
    }

    @Override
    public void onSetResult(String mac, boolean enabled) {
        callback.onBigVolumeChanged(mac, enabled);
    }

    @Override
    public void onStateUnknown(String address, boolean enabled) {
        callback.onResult(address, enabled);
    }

    @Override
    public void queryBigVolume(String mac) {
        presenter.getBigVolumeState(mac);
    }

    @Override
    public void setBigVolumeEnabled(String mac, boolean enable) {
        presenter.setBigVolumeState(mac, enable);
    }
}
