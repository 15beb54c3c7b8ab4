package com.huawei.audiodevicekit.gestureguidance.mvp;

import com.huawei.mvp.presenter.ContextView;

/**
 * 指导状态View
 */
public interface GuidanceStatusView extends ContextView {
    /**
     * 显示主流程信息
     *
     * @param mainStatus 主流程状态值
     */
    void showMainStatus(int mainStatus);
}
