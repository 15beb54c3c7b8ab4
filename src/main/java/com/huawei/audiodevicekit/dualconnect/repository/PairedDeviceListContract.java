package com.huawei.audiodevicekit.dualconnect.repository;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.mvp.model.MvpModel;

import java.util.List;

/**
 * 配对列表功能模块接口。
 *
 */
public interface PairedDeviceListContract extends MvpModel {

    /**
     * 加载配对列表。
     */
    void loadDeviceList();

    /**
     * 停止监听。
     */
    void stopListening();

    /**
     * 取消注册消息监听器。
     */
    void unregisterListeners();

    /**
     * 启动配对列表扫描。
     */
    void startScan();

    /**
     * 回调接口。
     */
    interface PairedDeviceListCallback {

        /**
         * 设备列表加载成功时回调。
         *
         * @param deviceList 设备列表
         */
        void onDeviceListLoaded(List<PairedDeviceInfo> deviceList);

        /**
         * 设备从列表删除时回调。
         *
         * @param device 设备实体
         */
        void onDeviceRemoved(PairedDeviceInfo device);

        /**
         * 设备在列表中移动时回调。
         *
         * @param device    设备实体
         * @param itemIndex 设备在列表中位置
         */
        void onDeviceMoved(PairedDeviceInfo device, int itemIndex);

        /**
         * 设备名称更新时回调。
         *
         * @param device 设备实体
         */
        void onDeviceNameChanged(PairedDeviceInfo device);
    }
}
