package com.huawei.audiodevicekit.touchsettings.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * 锁定唤醒设置Fragment 数据接口类
 */
public interface LockContract extends Presenter {

    /**
     * 设置锁定
     */
    void lockTouch();

    /**
     * 设置解锁
     */
    void unlockTouch();

    /**
     * 获取锁定唤醒状态
     */
    void queryLockState();
}
