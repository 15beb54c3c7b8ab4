/*
 * Connects the big-volume screen to its model. Read and set requests from the view go to the model
 * built by createModel, which reports back through this object's callbacks. Those results are
 * posted to the UI thread as switch, visibility or revert updates on the view. The presenter also
 * watches the current Bluetooth device's link states. showNotSupported registers a states listener
 * and hideLoading removes it, both under the key TAG. When the ACL, HFP or A2DP state becomes 0,
 * the view is asked to refresh.
 */
package com.huawei.audiodevicekit.bigvolume.mvp.presenter;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiodevicekit.bigvolume.contract.BigVolumeSwitchView;
import com.huawei.audiodevicekit.bigvolume.contract.BigVolumeView;
import com.huawei.audiodevicekit.bigvolume.model.BigVolumePresenter;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class BigVolumePresenterImpl extends ViewAwarePresenter<BigVolumeSwitchView, BigVolumePresenter>
                                    implements BigVolumeView, BigVolumePresenter.BigVolumeCallback {
    /**
     * Used as the log tag and also as the key under which the states listener is registered and
     * later removed.
     */
    private static final String TAG = "d";

    private final AudioBluetoothApi bluetoothApi = AudioBluetoothApi.getInstance();

    @Override
    public BigVolumePresenter createModel() {
        // The model receives this presenter as its callback, so the model's results arrive in the
        // callback methods below.
        return new com.huawei.audiodevicekit.bigvolume.model.BigVolumePresenterImpl(this);
    }

    @Override
    public void hideLoading() {
        // The current device MAC is looked up again at removal time; the MAC used at registration
        // is not stored.
        String curMac = bluetoothApi.getCurrentDeviceMac();
        LogUtils.i(TAG, "registerBTConnectStateLister curMac = " + BluetoothUtils.convertMac(curMac));
        bluetoothApi.removeStatesListener(curMac, TAG);
    }

    @Override
    public void setBigVolumeState(String mac, boolean bigvolumeState) {
        getModel().setBigVolumeState(mac, bigvolumeState);
    }

    @Override
    public void getBigVolumeState(String mac) {
        getModel().getBigVolumeState(mac);
    }

    @Override
    public void showNotSupported() {
        String curMac = bluetoothApi.getCurrentDeviceMac();
        LogUtils.i(TAG, "registerBTConnectStateLister curMac = " + BluetoothUtils.convertMac(curMac));
        bluetoothApi.registerStatesListener(curMac, TAG, statesListener);
    }

    @Override
    public void onSupportStateChanged(String address, boolean switchOpen) {

    }

    @Override
    public void onMacStateUpdated(String mac, boolean supported) {
        LogUtils.i(TAG, "onGetBigVolumeStateResult = " + supported);
        if (!isViewAttached()) {
            // The value becomes the switch's checked state and is posted to the UI thread.
            ThreadUtils.runOnUiThread(() -> getView().showBigVolumeSwitch(supported));
        }
    }

    @Override
    public void onBigVolumeStateUpdated(boolean state) {
        LogUtils.i(TAG, "onGetBigVolumeStateResult = " + state);
    }

    @Override
    public void onStateUnknown(String address, boolean bigvolumeState) {
        LogUtils.i(TAG, "onSupportBigVolume = " + bigvolumeState);
        if (!isViewAttached()) {
            // Forwarded to showBigVolumeState, where false hides the switch row.
            ThreadUtils.runOnUiThread(() -> getView().showBigVolumeState(bigvolumeState));
        }
    }

    @Override
    public void onSetResult(String address, boolean setResult) {
        LogUtils.i(TAG, "onSetBigVolumeStateResult = " + setResult);
        if (!isViewAttached()) {
            // Forwarded to showSupportState, where false makes the view flip its switch back.
            ThreadUtils.runOnUiThread(() -> getView().showSupportState(setResult));
        }
    }

    /**
     * Only state 0 on the ACL, HFP or A2DP channel is acted on; bond and data-channel changes are
     * ignored.
     */
    private IBtDeviceStatesListener statesListener = new IBtDeviceStatesListener() {
        @Override
        public void onBondStateChanged(String address, int bondState) {
        }

        @Override
        public void onDeviceACLChanged(int state) {
            if (state == 0) {
                LogUtils.i(TAG, " = acl disconnected");
                if (!isViewAttached()) {
                    // In BigVolumeActivity, refreshBigVolume finishes the screen. This call runs
                    // on the listener's own thread and is not posted to the UI thread.
                    getView().refreshBigVolume();
                }
            }
        }

        @Override
        public void onDeviceHFPChanged(int state) {
            if (state == 0) {
                LogUtils.i(TAG, "hfp disconnect");
                if (!isViewAttached()) {
                    getView().refreshBigVolume();
                }
            }
        }

        @Override
        public void onDeviceDataChannelChanged(int state) {
        }

        @Override
        public void onDeviceA2DPChanged(int state) {
            if (state == 0) {
                LogUtils.i(TAG, "a2dp disconnect");
                if (!isViewAttached()) {
                    getView().refreshBigVolume();
                }
            }
        }
    };
}
