package com.huawei.audiodevicekit.gestureguidance.mvp;

import com.huawei.mvp.presenter.Presenter;

/**
 * 指导提示Presenter
 */
public interface GuidanceTipPresenter extends Presenter {
    /**
     * 提示静音
     */
    void onGuideStart();

    /**
     * 取消静音
     */
    void onGuideStop();
}
