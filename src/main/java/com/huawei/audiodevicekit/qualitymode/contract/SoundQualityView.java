package com.huawei.audiodevicekit.qualitymode.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * SoundQualityView
 */
public interface SoundQualityView extends Presenter {
    /**
     * 取消注册录音回调
     */
    void unregisterHdRecordCallback();

    /**
     * 注册录音回调
     */
    void registerHdRecordCallback();

    /**
     * 获取高清通话状态
     *
     * @param deviceMac mac地址
     */
    void getHdCallState(String deviceMac);

    /**
     * 调用AAM中监听
     *
     * @param deviceMac mac地址
     */
    void registerNotifyListener(String deviceMac);

    /**
     * hd信息取消监听
     *
     * @param deviceMac mac地址
     */
    void unregisterNotifyListener(String deviceMac);

    /**
     * 设置高清
     *
     * @param deviceMac mac地址
     * @param switchCap 设置的开关
     */
    void setHdCallState(String deviceMac, int switchCap);

    /**
     * 获取Hd录音的返回信息
     *
     * @param deviceMac mac地址
     */
    void getHdRecordCap(String deviceMac);

    /**
     * 获取高清录音
     *
     * @param deviceMac mac地址
     */
    void getHdRecordState(String deviceMac);

    /**
     * 设置高清录音状态
     *
     * @param isEnable 是否开启高清录音
     */
    void setHdRecordState(boolean isEnable);
}
