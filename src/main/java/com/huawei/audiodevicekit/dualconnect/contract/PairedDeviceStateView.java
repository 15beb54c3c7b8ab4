package com.huawei.audiodevicekit.dualconnect.contract;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.mvp.presenter.ContextView;

import java.util.List;

/**
 * 已配对设备状态更新 View
 *
 */
public interface PairedDeviceStateView extends ContextView {

    /**
     * 更新已配对设备列表展示
     *
     * @param pairedDeviceList 已配对设备列表
     */
    void showDeviceList(List<PairedDeviceInfo> pairedDeviceList);

    /**
     * 已配对设备从列表删除后的显示
     *
     * @param pairedDeviceInfo 已配对设备信息
     */
    void showDeviceItemRemoved(PairedDeviceInfo pairedDeviceInfo);

    /**
     * 更新设备优先级
     *  @param pairedDeviceInfo 已配对设备信息
     * @param priority 优先级
     */
    void updateDevicePriority(PairedDeviceInfo pairedDeviceInfo,int priority);

    /**
     * 刷新设备状态的显示
     *
     * @param deviceInfo 状态变化的设备信息
     */
    void refreshDeviceState(PairedDeviceInfo deviceInfo);
}
