package com.huawei.audiodevicekit.dualconnect.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * 设备名称展示 Presenter
 *
 */
public interface DeviceNamePresenter extends Presenter {

    /**
     * 展示设备名称
     *
     * @param deviceAddress 设备的蓝牙地址
     */
    void showDeviceName(String deviceAddress);
}
