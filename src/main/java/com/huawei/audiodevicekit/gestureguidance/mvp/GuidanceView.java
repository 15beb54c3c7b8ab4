package com.huawei.audiodevicekit.gestureguidance.mvp;

import com.huawei.mvp.presenter.ContextView;

/**
 * 指导流程View
 */
public interface GuidanceView extends ContextView {
    /**
     * 显示引导
     */
    void showGuidance();
}
