package com.huawei.audiodevicekit.touchsettings.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * 设置锁定、唤醒状态
 */
public interface LockView extends ContextView {

    /**
     * 用于更新view
     *
     * @param openState 是否开启
     */
    void onLockStateChanged(boolean openState);
}
