package com.huawei.audiodevicekit.gestureguidance.mvp;

import com.huawei.mvp.presenter.Presenter;

/**
 * 指导流程Presenter
 */
public interface GuidancePresenter extends Presenter {
    /**
     * 请求耳机状态标记
     */
    void requestBtMainStatus();
}
