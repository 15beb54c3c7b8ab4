/*
 * Presenter contract for the double-click settings, driven by
 * OrangeTouchSettingsDoubleClickFragment: it writes one ear's value at a time and loads the idle
 * and in-call settings separately.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import com.huawei.mvp.presenter.Presenter;

/**
 * DoubleClickPresenter
 */
public interface DoubleClickPresenter extends Presenter {
    /**
     * The fragment passes -1 for the ear it is not changing, and isIncall picks the in-call or
     * idle setting.
     */
    void setDoubleClickFunction(int leftValue, int rightValue, boolean isIncall);

    void loadDoubleClickFunction();

    void loadCallDoubleClickFunction();
}
