package com.huawei.audiodevicekit.qualitymode.repository;

import android.content.Context;

import com.huawei.mvp.model.MvpModel;

/**
 * SmartHdDataSource
 */
public interface SmartHdDataSource extends MvpModel {
    /**
     * 智能高清 这个是智能高清的回调
     */
    interface SmartHdCallback {
        /**
         * 高清的codec状态回调
         *
         * @param supported 当前是否支持
         * @param enabled 当前智能高清开关是否开启
         * @param codecType 获取当前的codec
         */
        void onCodecStateChanged(boolean supported, boolean enabled, int codecType);

        /**
         * 设置
         *
         * @param enabled 当前智能高清是否进行初始
         */
        void onSmartHdSwitched(boolean enabled);

        /**
         * 设置高清
         *
         * @param codecType codec类型
         */
        void onCodecRefreshed(int codecType);

        /**
         * 高清模式变化
         *
         * @param codecType codec类型
         */
        void onQualityModeChanged(int codecType);
    }

    /**
     * 在设置中开始高清的连接
     *
     * @param mac mac地址
     * @param isAutoSwitch 是否自动切换
     */
    void startCodecManager(String mac, boolean isAutoSwitch);

    /**
     * 注册codec广播
     *
     * @param context 上下文
     * @param mac mac地址
     */
    void registerQualityReceiver(Context context, String mac);

    /**
     * 获取智能高清状态
     *
     * @param deviceMac mac地址
     */
    void getSmartHdState(String deviceMac);

    /**
     * 设置高清
     *
     * @param mac mac地址
     * @param isEnable 是否开启
     */
    void setCodec(String mac, boolean isEnable);

    /**
     * 刷新
     *
     * @param mac mac地址
     */
    void refreshCodecByAam(String mac);

    /**
     * 移除注册
     *
     * @param context 上下文
     */
    void unregisterQualityReceiver(Context context);
}
