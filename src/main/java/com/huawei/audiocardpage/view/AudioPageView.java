package com.huawei.audiocardpage.view;

import com.huawei.mvp.presenter.ContextView;

/**
 * cardnative view
 *
 */
public interface AudioPageView extends ContextView {
    /**
     * 连接状态发生变化
     *
     * @param isConnected isConnected
     */
    void onConnectStateChanged(boolean isConnected);
}
