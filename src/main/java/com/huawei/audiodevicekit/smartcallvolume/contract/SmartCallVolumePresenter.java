package com.huawei.audiodevicekit.smartcallvolume.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * 环境感知音量Presenter接口
 */
public interface SmartCallVolumePresenter extends Presenter {
    /**
     * 解绑蓝牙监听
     */
    void unregisterBtListener();

    /**
     * 设置环境感知音量音量状态
     *
     * @param mac 耳机mac地址
     * @param isSmartVolumeEnabled 开关状态
     */
    void setSmartCallVolumeState(String mac, boolean isSmartVolumeEnabled);

    /**
     * 获取环境感知音量音状态
     *
     * @param mac 耳机mac地址
     */
    void getSmartCallVolumeState(String mac);

    /**
     * 注册蓝牙链接监听
     *
     */
    void registerBtListener();
}
