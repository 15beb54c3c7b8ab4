package com.huawei.audiodevicekit.smartcallvolume.repository;

import com.huawei.mvp.model.MvpModel;

/**
 * 环境感知音量仓库
 */
public interface SmartCallVolumeRepository extends MvpModel {

    /**
     * 环境感知音量结果回调
     */
    interface SmartCallVolumeCallback {

        /**
         * 获取环境感知音量支持状态
         *
         * @param mac mac 设备地址
         * @param isSmartVolumeSupport 支持状态
         */
        void onSmartVolumeSupportResult(String mac, boolean isSmartVolumeSupport);

        /**
         * 获取环境感知音量状态
         *
         * @param mac mac 设备地址
         * @param isSmartVolumeEnabled 开关状态
         */
        void onSmartVolumeStateResult(String mac, boolean isSmartVolumeEnabled);

        /**
         * 设置环境感知音量开关的结果
         *
         * @param mac 设备mac地址
         * @param isSmartVolightEnabled 是否设置成功
         */
        void onSmartGreetingStateResult(String mac, boolean isSmartVolightEnabled);
    }

    /**
     * 设置环境感知音量状态
     *
     * @param mac 耳机mac地址
     * @param isSmartEnabled 设置状态
     */
    void setSmartCallVolumeState(String mac, boolean isSmartEnabled);

    /**
     * 获取环境感知音量状态
     *
     * @param mac 耳机mac地址
     */
    void getSmartCallVolumeState(String mac);
}
