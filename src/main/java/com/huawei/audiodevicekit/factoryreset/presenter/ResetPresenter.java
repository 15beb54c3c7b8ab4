/*
 * Presenter for the factory reset screen. startReset asks the model, an MbbResetRemote with this
 * presenter as its callback, to send the request, and onResetSuccess moves the view to its
 * progress state when the code is 100000, otherwise showing a result dialog with that code.
 * registerStateListener subscribes stateListener under TAG for the device address, and a data
 * channel value of 0 is the only state change handled beyond logging. unregisterStateListener
 * removes the registration by the same TAG, so it pairs with a prior registerStateListener call.
 */
package com.huawei.audiodevicekit.factoryreset.presenter;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.constant.ConnectState;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCodeModel;
import com.huawei.audiodevicekit.factoryreset.contract.PresenterContract;
import com.huawei.audiodevicekit.factoryreset.contract.ResetView;
import com.huawei.audiodevicekit.factoryreset.model.MbbResetRemote;
import com.huawei.audiodevicekit.factoryreset.model.ResetRemote;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class ResetPresenter extends ViewAwarePresenter<ResetView, ResetRemote> implements PresenterContract,
        ResetRemote.ResetCallback {
    private static final String TAG = "FactoryResetPresenter";
    private final AudioBluetoothApi bluetoothApi = AudioBluetoothApi.getInstance();
    /**
     * Only onDeviceDataChannelChanged acts on its value; the bond, A2DP, ACL and HFP callbacks
     * only log it.
     */
    private IBtDeviceStatesListener stateListener = new IBtDeviceStatesListener() {
        @Override
        public void onBondStateChanged(String mac, int state) {
            LogUtils.i(TAG, "onBondStateChanged state = " + state);
        }

        @Override
        public void onDeviceA2DPChanged(int newState) {
            LogUtils.i(TAG, "onDeviceA2DPChanged => connection status" + newState);
        }

        @Override
        public void onDeviceACLChanged(int state) {
            LogUtils.d(TAG, " = acl connection status" + state);
        }

        @Override
        public void onDeviceDataChannelChanged(int connect) {
            LogUtils.i(TAG, "onDeviceDataChannelChanged state = " + ConnectState.toString(connect));
            if (connect == 0) {
                if (!isViewAttached()) {
                    getView().showResetIdle();
                }
            }
        }

        @Override
        public void onDeviceHFPChanged(int newState) {
            LogUtils.i(TAG, "onDeviceHFPChanged => connection status" + newState);
        }
    };

    @Override
    public ResetRemote createModel() {
        // Passing this makes the presenter receive both the success and the failure reply of every
        // request the model sends.
        return new MbbResetRemote(this);
    }

    @Override
    public void onResetSuccess(ErrorCodeModel model) {
        // Example: 100000 switches the view to the progress layout; any other code, such as
        // 101002, opens a result dialog in result mode, whose title is chosen by that code.
        int errorCode = model.getErrorCode();
        LogUtils.i(TAG, "onFactoryResetRequestSuccess(factoryResetFunction)" + errorCode);
        if (errorCode == 100000) {
            getView().showResetInProgress();
        } else {
            getView().showResetResult(false, errorCode);
        }
    }

    @Override
    public void onResetFailed(int errorCode) {
    }

    @Override
    public void registerStateListener(String mac) {
        // TAG doubles as the registration key that unregisterStateListener later passes to
        // unregisterDevice.
        bluetoothApi.registerStatesListener(mac, TAG, stateListener);
    }

    @Override
    public void unregisterStateListener() {
        if (stateListener != null) {
            bluetoothApi.unregisterDevice(TAG);
        }
    }

    @Override
    public void startReset(String deviceMac) {
        getModel().sendResetRequest(deviceMac);
    }
}
