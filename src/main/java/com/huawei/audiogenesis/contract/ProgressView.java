package com.huawei.audiogenesis.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * In updateProgress, message is a boolean flag, not text.
 */
public interface ProgressView extends ContextView {
    /**
     * updateProgress
     *
     * @param state   err
     * @param figure  progress
     * @param message message
     */
    void updateProgress(int state, int figure, boolean message);

    /**
     * showProgress
     */
    void showProgress();

    /**
     * dismissProgress
     */
    void dismissProgress();
}
