package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model;

import com.huawei.mvp.model.MvpModel;

/**
 * SlidePresenter
 *
 */
public interface SlidePresenter extends MvpModel {

    /**
     * querySlideFunction
     */
    void querySlideFunction();

    /**
     * setSlideFunction
     *
     * @param left left
     * @param right right
     */
    void setSlideFunction(int left, int right);

    /**
     * SlideListener
     */
    interface SlideListener {

        /**
         * onSlideResult
         *
         * @param metaId metaId
         * @param isLeft isLeft
         */
        void onSlideResult(int metaId, boolean isLeft);
    }
}
