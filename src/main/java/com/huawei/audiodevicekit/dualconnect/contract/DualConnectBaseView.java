package com.huawei.audiodevicekit.dualconnect.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * 双连接 View 接口
 */
public interface DualConnectBaseView extends ContextView {
}
