package com.huawei.audiodevicekit.dualconnect.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * 已配对设备刷新 Presenter
 *
 */
public interface PairedDeviceRefreshPresenter extends Presenter {
    /**
     * 刷新已配对设备相关信息
     */
    void refreshPairedDevices();

}
