/*
 * Presenter for an ANC about screen that reads and writes a switch through a TigerSwitchPresenter
 * model and watches the device connection. updateTigerSwitch and setTigerSwitch call the model
 * only while isViewAttached() returns false. The model replies through onTigerSwitch, which hands
 * the boolean to the view. showToast registers a connection listener under the key
 * "AncAboutPresenter" and showSwitchMessage removes it with the same key, so both must get the
 * same address.
 */
package com.huawei.audiodevicekit.noisecontrol.presenter;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.noisecontrol.mvp.view.NoiseControlStateView;
import com.huawei.audiodevicekit.noisecontrol.mvp.view.TigerSwitchView;
import com.huawei.audiodevicekit.noisecontrol.mvp.model.TigerSwitchPresenter;
import com.huawei.audiodevicekit.noisecontrol.mvp.model.TigerSwitchPresenterImpl;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class AncAboutPresenter extends ViewAwarePresenter<NoiseControlStateView, TigerSwitchPresenter>
    implements TigerSwitchView, TigerSwitchPresenter.TigerSwitchCallback {

    @Override
    public void onTigerSwitch(boolean result) {
        if (!isViewAttached()) {
            // This path checks getView() for null before using it, while the disconnect listener
            // in showToast does not.
            if (null != getView()) {
                getView().onSwitchResult(result);
            }
        }
    }


    /**
     * Removes the connection state listener of the device.
     *
     * @param deviceAddress device address
     */
    @Override
    public void showSwitchMessage(String deviceAddress) {
        AudioBluetoothApi.getInstance().removeStatesListener(deviceAddress, "AncAboutPresenter");
    }

    @Override
    public void updateTigerSwitch() {
        if (!isViewAttached()) {
            getModelInstance().queryTigerSwitch();
        }
    }

    @Override
    public TigerSwitchPresenter getModel() {

        // Creates a new model on each call and passes this presenter as the TigerSwitchCallback
        // that receives onTigerSwitch.
        return new TigerSwitchPresenterImpl(this);
    }

    @Override
    public void setTigerSwitch(boolean isOpen) {
        if (!isViewAttached()) {
            getModelInstance().setTigerSwitch(isOpen);
        }
    }

    /**
     * Registers a connection state listener that informs the view when the device disconnects.
     *
     * @param deviceAddress device address
     */
    @Override
    public void showToast(String deviceAddress) {
        AudioBluetoothApi.getInstance()
            .registerStatesListener(deviceAddress, "AncAboutPresenter", new ConnectStateListener(deviceAddress) {
                @Override
                public void onConnectStateChanged(boolean isConnected) {
                    // Only a disconnect acts, by calling the view's onAncInitialized; a reconnect
                    // and the A2DP callback below do nothing.
                    if (!isConnected) {
                        if (!isViewAttached()) {
                            LogUtils.d("AncAboutPresenter","registerStatesListener Connect false");
                            getView().onAncInitialized();
                        }
                    }
                }

                @Override
                public void onA2dpStateChanged(boolean isBrEdrConnected) {

                }
            });
    }
}
