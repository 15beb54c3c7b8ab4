package com.huawei.audiodevicekit.privacystatement.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 *  描述 加载界面dialog
 */

public interface LoadingView extends ContextView {
    /**
     * 关闭加载中的dialog
     */
    void dismissLoadingDialog();
}
