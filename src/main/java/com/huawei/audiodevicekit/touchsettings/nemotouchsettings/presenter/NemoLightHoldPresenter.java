/*
 * Links the light hold view to a LightHoldPresenterImpl model that is created with this presenter
 * as its listener. View events for registering, unregistering, setting and errors are forwarded to
 * the model. Query results from the model are posted to the main thread for the view.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.presenter;

import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract.LightHoldView;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract.TouchSettingsView;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model.LightHoldPresenter;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model.LightHoldPresenterImpl;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * Presenter of the Nemo light hold settings.
 */
public class NemoLightHoldPresenter extends ViewAwarePresenter<LightHoldView, LightHoldPresenter>
    implements TouchSettingsView, LightHoldPresenter.LightHoldListener {

    /**
     * After an error, sends five queries that cover argument pairs (0,1), (1,1), (0,2), (1,2) and
     * (2,2), so every light hold slot is read again.
     */
    @Override
    public void onFunctionError() {
        getModel().getLightHoldFunction(0, 1);
        getModel().getLightHoldFunction(1, 1);
        getModel().getLightHoldFunction(0, 2);
        getModel().getLightHoldFunction(1, 2);
        getModel().getLightHoldFunction(2, 2);
    }

    @Override
    public void onUnregistered() {
        getModel().unregisterListener();
    }

    @Override
    public void onRegistered() {
        // Model listening follows the view registration. onUnregistered makes the matching
        // unregisterListener call.
        getModel().registerListener();
    }

    @Override
    public LightHoldPresenter createModel() {
        // The model reports back to this presenter through the LightHoldListener callbacks.
        return new LightHoldPresenterImpl(this);
    }

    @Override
    public void onLightHoldSet(int lightHoldType, int hasFgRt, int hasBgRt, int hasSgRt) {
        getModel().setLightHoldFunction(lightHoldType, hasFgRt, hasBgRt, hasSgRt);
    }

    @Override
    public void onLightHoldQueried(LightHoldQueryResult result) {
        if (!isViewAttached()) {
            // Moves the view update onto the main thread, because the model callback may arrive on
            // another thread.
            ThreadUtils.runOnMainThread(() -> getView().onLightHoldQueried(result));
        }
    }
}
