/*
 * Sits between a GreetingView and the GreetingModelImpl it creates. View requests pass straight to
 * the model, and model results reach the view on the UI thread, subject to an isViewAttached
 * check. It also watches the current headset's connection through AudioBluetoothApi and closes the
 * view when the link drops. register must run before unregister, because unregister removes the
 * listener under the device address that register stored.
 */
package com.huawei.audiodevicekit.smartgreeting.presenter;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.smartgreeting.contract.GreetingPresenter;
import com.huawei.audiodevicekit.smartgreeting.contract.GreetingView;
import com.huawei.audiodevicekit.smartgreeting.model.GreetingModel;
import com.huawei.audiodevicekit.smartgreeting.model.GreetingModelImpl;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * The type Greeting presenter.
 */
public class GreetingPresenterImpl extends ViewAwarePresenter<GreetingView, GreetingModel>
    implements GreetingPresenter, GreetingModel.ModelCallback {
    private static final String TAG = "e";

    /**
     * The address captured in register is reused as the key when the listener is removed.
     */
    private String deviceMac;

    @Override
    public void fetchGreetingState() {
        getModel().fetchGreetingState();
    }

    @Override
    public void setGreetingEnabled(boolean go) {
        getModel().setGreetingEnabled(go);
    }

    @Override
    public void fetchDeviceLanguage() {
        getModel().fetchDeviceLanguage();
    }

    @Override
    public void onSetGreetingStateResult(final boolean object) {
        LogUtils.i(TAG, "onSetSmartGreetingStateResult = " + object);
        if (!isViewAttached()) {
            // The write result is passed on so the view can revert its toggle on failure.
            ThreadUtils.runOnUiThread(() -> getView().onSetGreetingStateResult(object));
        }
    }

    @Override
    public void onGetGreetingStateResult(final boolean object) {
        LogUtils.i(TAG, "onGetSmartGreetingStateResult = " + object);
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> getView().setGreetingChecked(object));
        }
    }

    @Override
    public GreetingModel createModel() {
        // The presenter is its own model callback, so every model result comes back through the
        // on...Result methods here.
        return new GreetingModelImpl(this);
    }

    @Override
    public void unregister() {
        // TAG doubles as the listener key, matching the one used in register.
        AudioBluetoothApi.getInstance().removeStatesListener(deviceMac, TAG);
    }

    @Override
    public void onGetDeviceLanguageResult(final String language) {
        LogUtils.i(TAG, "onGetDeviceLanguageResult = " + language);
        if (!isViewAttached()) {
            // Passing false marks the language as device-reported, so the view stores it as the
            // value to fall back to.
            ThreadUtils.runOnUiThread(() -> getView().updateLanguage(language, false));
        }
    }

    @Override
    public void setDeviceLanguage(String language) {
        getModel().setDeviceLanguage(language);
    }

    @Override
    public void register() {
        deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        AudioBluetoothApi.getInstance().registerStatesListener(deviceMac, TAG, new StateListener(deviceMac));
    }

    @Override
    public void onSetDeviceLanguageResult(final boolean object) {
        LogUtils.i(TAG, "onSetDeviceLanguageResult = " + object);
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> getView().onSetDeviceLanguageResult(object));
        }
    }

    private class StateListener extends ConnectStateListener {
        public StateListener(String address) {
            super(address);
        }

        @Override
        public void onConnectStateChanged(boolean object) {
            // Only a disconnect matters here; a connect event leaves the screen open.
            if (object) {
                return;
            }
            getView().close();
        }

        @Override
        public void onA2dpStateChanged(boolean object) {

        }
    }
}
