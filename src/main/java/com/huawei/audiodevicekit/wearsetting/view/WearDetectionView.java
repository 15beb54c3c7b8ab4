package com.huawei.audiodevicekit.wearsetting.view;

import com.huawei.mvp.presenter.ContextView;

/**
 * wear detection
 */
public interface WearDetectionView extends ContextView {
    /**
     * show loading
     */
    void showLoading();

    /**
     * 显示佩戴状态
     *
     * @param wearState 戴检测状态
     */
    void showWearState(int wearState);
}
