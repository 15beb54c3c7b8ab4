package com.huawei.audiodevicekit.dualconnect.contract;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.mvp.presenter.ContextView;

import java.util.ArrayList;

/**
 * 展示设备列表 View
 */
public interface PairedDeviceListView extends ContextView {

    /**
     * 展示设备列表
     * @param pairedDeviceList 设备列表
     */
    void showPairedDevices(ArrayList<PairedDeviceInfo> pairedDeviceList);
}
