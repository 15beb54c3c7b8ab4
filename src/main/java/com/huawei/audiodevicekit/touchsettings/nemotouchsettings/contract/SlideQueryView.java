package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * SlideQueryView
 *
 */
public interface SlideQueryView extends Presenter {

    /**
     * onSlideQueried
     */
    void onSlideQueried();

    /**
     * onSlideSet
     *
     * @param leftResult leftResult
     * @param rightResult rightResult
     */
    void onSlideSet(int leftResult, int rightResult);
}
