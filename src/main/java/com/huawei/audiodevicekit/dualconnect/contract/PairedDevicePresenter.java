package com.huawei.audiodevicekit.dualconnect.contract;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.mvp.presenter.Presenter;

/**
 * 已配对设备Presenter
 *
 */
public interface PairedDevicePresenter extends Presenter {
    /**
     * 展示第一选择设备信息
     *
     * @param pairedDeviceInfo 设备信息
     */
    void showPrimaryDevice(PairedDeviceInfo pairedDeviceInfo);
}
