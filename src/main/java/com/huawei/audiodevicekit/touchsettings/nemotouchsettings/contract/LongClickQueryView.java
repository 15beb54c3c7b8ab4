package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * LongClickQueryView
 *
 */
public interface LongClickQueryView extends Presenter {

    /**
     * onLongClickQueried
     */
    void onLongClickQueried();
}
