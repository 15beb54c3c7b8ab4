package com.huawei.audiodevicekit.bigvolume.model;

import com.huawei.mvp.model.MvpModel;

/**
 * M处理类的接口，处理设备返回的结果
 */
public interface BigVolumePresenter extends MvpModel {

    /**
     * 设置大音量模式
     *
     * @param mac      mac地址
     * @param newState 新状态
     */
    void setBigVolumeState(String mac, boolean newState);

    /**
     * 获取大音量模式
     *
     * @param mac mac地址
     */
    void getBigVolumeState(String mac);

    /**
     * 大音量状态获取回调
     */
    interface BigVolumeCallback {
        /**
         * 多设备模式下大音量状态查询回调
         */
        void onMacStateUpdated(String mac, boolean isOn);

        /**
         * 是否支持新接口的状态回调
         */
        void onSupportStateChanged(String mac, boolean isSupport);

        /**
         * 大音量状态查询回调
         */
        void onBigVolumeStateUpdated(boolean isOn);

        /**
         * 当设置大音量模式时触发回调
         *
         * @param isSuccess 结果
         */
        void onSetResult(String mac, boolean isSuccess);

        /**
         * 大音量状态无法确定时回调
         */
        void onStateUnknown(String mac, boolean isSupport);
    }
}
