package com.huawei.audiodevicekit.dualconnect.contract;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.mvp.presenter.ContextView;

/**
 * 已配对设备状态 View
 */
public interface PairedDeviceConnectView extends ContextView {

    /**
     * 展示设备状态
     *
     * @param pairedDeviceInfo 已配对设备的信息
     */
    void showDeviceState(PairedDeviceInfo pairedDeviceInfo);
}
