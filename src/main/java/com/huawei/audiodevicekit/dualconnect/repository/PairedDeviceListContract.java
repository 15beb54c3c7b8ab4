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
         * 设备添加成功时回调。
         *
         * @param device 设备实体
         */
        void onDeviceAdded(PairedDeviceInfo device);

        /**
         * 设备信息修改成功时回调。
         *
         * @param device    设备实体
         * @param itemIndex 设备在列表中位置
         */
        void onDeviceStateChanged(PairedDeviceInfo device, int itemIndex);

        /**
         * 设备删除成功时回调。
         *
         * @param device 设备实体
         */
        void onDeviceRemoved(PairedDeviceInfo device);
    }
}
