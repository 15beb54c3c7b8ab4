package com.huawei.audiodevicekit.dualconnect.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * 双连接 Presenter 接口
 *
 */
public interface DualConnectPresenterContract extends Presenter {
}
