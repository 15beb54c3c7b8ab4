package com.huawei.audiodevicekit.dualconnect.repository;

import com.huawei.mvp.model.MvpModel;

/**
 * 自动连接设置功能模块接口。
 *
 */
public interface AutoConnSetContract extends MvpModel {

    /**
     * 设置音频自动连接开关状态。
     *
     * @param mac       设备Mac
     * @param enableVal true为开启，false为关闭
     */
    void setAudioAutoSwitch(String mac, boolean enableVal);

    /**
     * 取消注册消息监听器。
     */
    void unregisterListeners();

    /**
     * 禁止指定远端设备自动重连本机。
     *
     * @param targetMac 禁止连接的远端设备MAC地址
     */
    void disallowAutoConnect(String targetMac);

    /**
     * 允许指定远端设备自动重连本机。
     *
     * @param targetMac 允许连接的远端设备MAC地址
     */
    void allowAutoConnect(String targetMac);
}
