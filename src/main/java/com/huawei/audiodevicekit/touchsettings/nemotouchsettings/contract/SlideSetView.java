package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * SlideSetView
 *
 */
public interface SlideSetView extends ContextView {

    /**
     * onSlideSetResult
     *
     * @param value value
     * @param isLeftSelected isLeftSelected
     */
    void onSlideSetResult(int value, boolean isLeftSelected);
}
