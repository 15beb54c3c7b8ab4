package com.huawei.audiodevicekit.qualitymode.repository;

import com.huawei.mvp.model.MvpModel;

/**
 * HeadsetPickupDataSource
 */
public interface HeadsetPickupDataSource extends MvpModel {
    /**
     * 通过mbb去拿到当前的sp模式
     */
    interface HeadsetPickupCallback {
        /**
         * mbb拿去sp模式
         *
         * @param result sp模式
         */
        void onPickupModeResult(int result);
    }

    /**
     * 注册sp模式通知监听
     *
     * @param deviceMac mac地址
     */
    void registerNotifyListener(String deviceMac);

    /**
     * 取消mbb sp监听
     *
     * @param deviceMac mac地址
     */
    void unregisterNotifyListener(String deviceMac);

    /**
     * 设置拾音开关
     *
     * @param isOpen 是否打开
     * @param deviceMac mac地址
     * @return 设置结果
     */
    boolean setSoundPickupSwitch(boolean isOpen, String deviceMac);

    /**
     * aam信息
     *
     * @param deviceMac mac地址
     * @return aam数组类型
     */
    boolean[] getAamSdkConfig(String deviceMac);

    /**
     * 获取sp模式
     *
     * @param deviceMac mac地址
     */
    void getPickupState(String deviceMac);

    /**
     * sp模式设置
     *
     * @param deviceMac mac地址
     * @param spResult sp模式
     */
    void setPickupState(String deviceMac, int spResult);
}
