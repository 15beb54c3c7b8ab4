package com.huawei.audiodevicekit.dualconnect.api.callback;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;

import java.util.List;

/**
 * 配对设备回调。
 *
 */
public interface PairedDeviceCallback {

    /**
     * 设备列表更新时回调。
     *
     * @param devices 更新后的设备列表
     */
    void onDeviceListChanged(List<PairedDeviceInfo> devices);

    /**
     * 设备状态发生变更时回调。
     *
     * @param device       发生变更的设备信息
     * @param devListIndex 设备在设备列表的索引
     */
    void onDeviceStateChanged(PairedDeviceInfo device, int devListIndex);

}
