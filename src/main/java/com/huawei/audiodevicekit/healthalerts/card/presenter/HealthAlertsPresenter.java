/*
 * Presenter between HealthAlertsView and HealthAlertsModel. startListening, stopListening,
 * setSwitch and querySwitch forward to the model created by createModel, and the model's Callback
 * results go back to the view. createModel passes this presenter as that callback. Every method
 * runs the same isViewAttached() check before it forwards anything.
 */
package com.huawei.audiodevicekit.healthalerts.card.presenter;

import com.huawei.audiodevicekit.healthalerts.model.HealthAlertsModel;
import com.huawei.audiodevicekit.healthalerts.model.HealthAlertsModelImpl;
import com.huawei.audiodevicekit.healthalerts.card.view.HealthAlertsView;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import com.huawei.mvp.presenter.Presenter;

/**
 * health alerts presenter
 *
 */
public class HealthAlertsPresenter extends ViewAwarePresenter<HealthAlertsView, HealthAlertsModel>
        implements Presenter, HealthAlertsModel.Callback {
    @Override
    public void onSetResult(boolean result, boolean isOpen) {
        if (!isViewAttached()) {
            getView().onSetResult(result, isOpen);
        }
    }

    public void startListening(String mac) {
        if (!isViewAttached()) {
            getModel().startListening(mac);
        }
    }

    public void setSwitch(String mac, boolean isChecked) {
        if (!isViewAttached()) {
            getModel().setSwitch(mac, isChecked);
        }
    }

    @Override
    public void onGetResult(boolean result, boolean isOpen) {
        if (!isViewAttached()) {
            getView().onGetResult(result, isOpen);
        }
    }

    @Override
    public HealthAlertsModel createModel() {
        // The model keeps this presenter as its Callback, so onSetResult and onGetResult are
        // invoked from the model's command and notify replies.
        return new HealthAlertsModelImpl(this);
    }

    public void querySwitch(String mac) {
        if (!isViewAttached()) {
            getModel().querySwitch(mac);
        }
    }

    public void stopListening() {
        if (!isViewAttached()) {
            getModel().stopListening();
        }
    }
}
