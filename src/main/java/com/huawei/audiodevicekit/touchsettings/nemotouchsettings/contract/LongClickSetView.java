package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * LongClickSetView
 *
 */
public interface LongClickSetView extends ContextView {

    /**
     * onLongClickSet
     *
     * @param value value
     * @param isLeftSelected isLeftSelected
     */
    void onLongClickSet(int value, boolean isLeftSelected);
}
