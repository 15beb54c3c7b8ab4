package com.huawei.audiodevicekit.qualitymode.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * PickupModeView
 */
public interface PickupModeView extends ContextView {
    /**
     * sp模式显示的结果
     *
     * @param result sp模式
     */
    void onPickupModeResult(int result);
}
