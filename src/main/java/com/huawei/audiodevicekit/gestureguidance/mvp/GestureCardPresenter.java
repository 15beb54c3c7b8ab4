package com.huawei.audiodevicekit.gestureguidance.mvp;

import com.huawei.mvp.presenter.Presenter;

/**
 * 手势卡片Presenter
 */
public interface GestureCardPresenter extends Presenter {
    /**
     * 是否展示指导流程
     *
     * @return 是否展示
     */
    boolean isGuidanceShown();

    /**
     * 卡片展开
     */
    void onCardExpanded();

    /**
     * 卡片销毁
     */
    void onPageDestroyed();

    /**
     * 重试
     */
    void onRetryClick();

    /**
     * 跳过提示
     */
    void onSkipClick();
}
