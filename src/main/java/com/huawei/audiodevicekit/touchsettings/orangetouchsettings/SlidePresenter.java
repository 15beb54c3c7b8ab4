package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import com.huawei.mvp.presenter.Presenter;

/**
 * SlidePresenter
 */
public interface SlidePresenter extends Presenter {
    /**
     * The slide fragment passes the same value for both ears.
     */
    void setSlideFunctionValue(int leftValue, int rightValue);

    void loadSlideFunction();
}
