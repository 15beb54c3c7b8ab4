package com.huawei.audiodevicekit.bigvolume.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * 视图交互类的接口
 */
public interface BigVolumeView extends Presenter {
    void showNotSupported();

    /**
     * 设置大音量模式状态
     *
     * @param mac      耳机mac地址
     * @param newState 新状态
     */
    void setBigVolumeState(String mac, boolean newState);

    void hideLoading();

    /**
     * 获取大音量模式状态
     *
     * @param mac 耳机mac地址
     */
    void getBigVolumeState(String mac);
}
