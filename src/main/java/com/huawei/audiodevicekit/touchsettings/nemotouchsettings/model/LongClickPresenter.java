package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model;

import com.huawei.mvp.model.MvpModel;

/**
 * LongClickPresenter
 *
 */
public interface LongClickPresenter extends MvpModel {

    /**
     * queryLongClickFunction
     */
    void queryLongClickFunction();

    /**
     * LongClickListener
     */
    interface LongClickListener {

        /**
         * onLongClickResult
         *
         * @param metaId metaId
         * @param isLeft isLeft
         */
        void onLongClickResult(int metaId, boolean isLeft);
    }
}
