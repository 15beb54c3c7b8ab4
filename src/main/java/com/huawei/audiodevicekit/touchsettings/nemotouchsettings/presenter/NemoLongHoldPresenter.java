/*
 * Links the long hold view to a LongClickPresenterImpl model that uses this presenter as its
 * listener. Queries reach the model after a short scheduled delay. Results from the model are
 * posted to the main thread as onLongClickSet on the view.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.presenter;

import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract.LongClickQueryView;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract.LongClickSetView;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model.LongClickPresenter;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model.LongClickPresenterImpl;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.concurrent.TimeUnit;

/**
 * Presenter of the Nemo long hold settings.
 */
public class NemoLongHoldPresenter extends ViewAwarePresenter<LongClickSetView, LongClickPresenter>
    implements LongClickQueryView, LongClickPresenter.LongClickListener {

    @Override
    public void onLongClickQueried() {
        // The query runs 200 ms later on the ThreadUtils scheduler instead of right away. Several
        // calls inside that window each schedule a separate query.
        ThreadUtils.schedule(() -> getModel().queryLongClickFunction(), 200L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onLongClickResult(int actionType, boolean isSuccess) {
        if (!isViewAttached()) {
            // Delivers the action type and success flag unchanged on the main thread.
            ThreadUtils.runOnMainThread(() -> getView().onLongClickSet(actionType, isSuccess));
        }
    }

    @Override
    public LongClickPresenter createModel() {
        // Passing this presenter makes onLongClickResult the path that model answers take.
        return new LongClickPresenterImpl(this);
    }
}
