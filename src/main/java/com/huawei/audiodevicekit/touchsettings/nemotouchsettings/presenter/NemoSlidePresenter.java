/*
 * Links the slide view to a SlidePresenterImpl model that uses this presenter as its listener.
 * Query and set requests from the view go straight to the model, and results come back through
 * onSlideResult on the main thread.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.presenter;

import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract.SlideQueryView;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract.SlideSetView;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model.SlidePresenter;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model.SlidePresenterImpl;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * Presenter of the Nemo slide settings.
 */
public class NemoSlidePresenter
    extends ViewAwarePresenter<SlideSetView, SlidePresenter>
    implements SlideQueryView, SlidePresenter.SlideListener {
    @Override
    public void onSlideResult(int action, boolean isSetSuccess) {
        if (!isViewAttached()) {
            // The action and success flag reach the view unchanged, on the main thread.
            ThreadUtils.runOnMainThread(() -> getView().onSlideSetResult(action, isSetSuccess));
        }
    }

    @Override
    public SlidePresenter createModel() {
        // The model reports set and query outcomes back through onSlideResult.
        return new SlidePresenterImpl(this);
    }

    @Override
    public void onSlideQueried() {
        // Unlike the long hold presenter, the query is forwarded at once with no delay.
        getModel().querySlideFunction();
    }

    @Override
    public void onSlideSet(int actionType, int function) {
        // The action type and function are passed to the model as they are, with no range check
        // here.
        getModel().setSlideFunction(actionType, function);
    }
}
