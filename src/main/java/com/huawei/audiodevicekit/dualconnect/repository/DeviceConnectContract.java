package com.huawei.audiodevicekit.dualconnect.repository;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.mvp.model.MvpModel;

/**
 * 连接设备功能模块接口。
 *
 */
public interface DeviceConnectContract extends MvpModel {

    /**
     * 断开设备。
     *
     * @param device 设备信息
     */
    void disconnectDevice(PairedDeviceInfo device);

    /**
     * 连接设备。
     *
     * @param device 设备信息
     */
    void connectDevice(PairedDeviceInfo device);

    /**
     * 耳机spp断连。
     */
    void onSppDisconnect();

    /**
     * 回调接口。
     */
    interface DeviceConnectCallback {

        /**
         * 连接成功时回调。
         *
         * @param device 连接的设备
         */
        void onConnected(PairedDeviceInfo device);

        /**
         * 断开连接成功时回调。
         *
         * @param device 断开连接的设备
         */
        void onDisconnected(PairedDeviceInfo device);

        /**
         * 连接失败时回调。
         *
         * @param device 连接的设备
         */
        void onConnectFailed(PairedDeviceInfo device);

        /**
         * 正在连接时回调。
         *
         * @param device 连接的设备
         */
        void onConnecting(PairedDeviceInfo device);

        /**
         * 断开连接失败时回调。
         *
         * @param device 断开连接的设备
         */
        void onDisconnectFailed(PairedDeviceInfo device);

        /**
         * 正在断开连接时回调。
         *
         * @param device 断开连接的设备
         */
        void onDisconnecting(PairedDeviceInfo device);
    }
}
