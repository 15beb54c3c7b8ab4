/*
 * Connects view requests to the HD-record service found through ServiceLocator. The constructor
 * registers a callback that forwards state changes to the listener, the get and set methods pass
 * straight through, and release unregisters the callback. If the lookup returns null, every method
 * only logs or does nothing.
 */
package com.huawei.audiodevicekit.hdrecord.mvp.presenter;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.core.hdrecord.HdRecordService;
import com.huawei.audiodevicekit.utils.LogUtils;

import router.core.service.api.ServiceLocator;

/**
 * 高清录音功能服务接口实现
 *
 */
public class HdRecordPresenterImpl implements HdRecordPresenter {
    private static final String TAG = "b";

    private final HdRecordPresenter.HdRecordStateListener stateListener;
    private final HdRecordService hdRecordService;

    /**
     * Only state changes reach the listener; capability results are ignored.
     */
    private final HdRecordService.IHdRecordCallback hdRecordCallback = new HdRecordService.IHdRecordCallback() {
        @Override
        public void onHdRecordStateChange(boolean on) {
            stateListener.onHdRecordStateChanged(on);
        }

        @Override
        public void onHdRecordCapResult(boolean on) {
        }
    };

    public HdRecordPresenterImpl(@NonNull HdRecordPresenter.HdRecordStateListener stateListener) {
        this.stateListener = stateListener;
        // Looked up by route path. A null result leaves the presenter inactive instead of
        // throwing.
        hdRecordService = (HdRecordService) ServiceLocator.getService(
            "/hdrecord/service/HdRecordCapApi");
        if (hdRecordService != null) {
            hdRecordService.registerCallback(hdRecordCallback);
        } else {
            LogUtils.d(TAG, "hdrecord service is null :");
        }
    }

    @Override
    public void setHdRecordState(String deviceModel, boolean on) {
        if (hdRecordService == null) {
            LogUtils.d(TAG, "hdrecord service is null :");
            return;
        }
        hdRecordService.setHdRecordState(on);
    }


    @Override
    public void release() {
        // Until this runs, the registered callback keeps forwarding state changes to the listener.
        if (hdRecordService != null) {
            hdRecordService.unregisterCallback(hdRecordCallback);
        }
    }

    @Override
    public void getHdRecordState(String deviceModel) {
        if (hdRecordService == null) {
            LogUtils.d(TAG, "hdrecord service is null :");
            return;
        }
        hdRecordService.getHdRecordState();
    }
}
