/*
 * Links the smart call volume page to its repository. Page requests go to the model built in
 * createModel, and repository results return through the SmartCallVolumeCallback methods, which
 * post view updates to the main thread. It also listens to Bluetooth link state for the current
 * device and closes the view on an A2DP, HFP or ACL disconnect. Registration and removal are keyed
 * by the current device MAC and TAG, so both calls must see the same device for removal to match.
 */
package com.huawei.audiodevicekit.smartcallvolume.presenter;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.smartcallvolume.contract.SmartCallVolumePresenter;
import com.huawei.audiodevicekit.smartcallvolume.contract.SmartCallVolumeView;
import com.huawei.audiodevicekit.smartcallvolume.repository.SmartCallVolumeRepository;
import com.huawei.audiodevicekit.smartcallvolume.repository.SmartCallVolumeRepositoryImpl;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * 环境感知音量Presenter实现
 */
public class SmartCallVolumePresenterImpl extends ViewAwarePresenter<SmartCallVolumeView, SmartCallVolumeRepository>
        implements SmartCallVolumePresenter, SmartCallVolumeRepository.SmartCallVolumeCallback {
    /**
     * Besides logging, TAG is the key used to register and remove the states listener.
     */
    private static final String TAG = "d";

    private final AudioBluetoothApi audioBluetoothApi = AudioBluetoothApi.getInstance();

    /**
     * Only disconnect states act; bond and data channel changes are ignored. Each handler checks
     * isViewAttached() before reaching the view.
     */
    private IBtDeviceStatesListener iBTConnectStateCallBack = new IBtDeviceStatesListener() {
        @Override
        public void onBondStateChanged(String device, int state) {
        }

        @Override
        public void onDeviceDataChannelChanged(int state) {
        }

        @Override
        public void onDeviceA2DPChanged(int state) {
            if (state == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtils.i(TAG, "a2dp disconnect");
                if (!isViewAttached()) {
                    getView().closeView();
                }
            }
        }

        @Override
        public void onDeviceHFPChanged(int state) {
            if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                LogUtils.i(TAG, "hfp disconnect");
                if (!isViewAttached()) {
                    getView().closeView();
                }
            }
        }

        // ACL state is a raw int; only 0 counts as a disconnect.
        @Override
        public void onDeviceACLChanged(int state) {
            // 0: ACL 已断开
            if (state == 0) {
                LogUtils.i(TAG, " = acl disconnected");
                if (!isViewAttached()) {
                    getView().closeView();
                }
            }
        }
    };

    @Override
    public void unregisterBtListener() {
        // The MAC is read again here rather than kept from registration, so if the current device
        // changed, removal targets the new MAC.
        String curMac = audioBluetoothApi.getCurrentDeviceMac();
        LogUtils.i(TAG, "registerBTConnectStateLister curMac = " + BluetoothUtils.convertMac(curMac));
        audioBluetoothApi.removeStatesListener(curMac, TAG);
    }

    @Override
    public void setSmartCallVolumeState(String mac, boolean isEnabled) {
        getModel().setSmartCallVolumeState(mac, isEnabled);
    }

    @Override
    public void getSmartCallVolumeState(String mac) {
        getModel().getSmartCallVolumeState(mac);
    }

    /**
     * The view call is posted with ThreadUtils.runOnMainThread, so widgets are touched on the main
     * thread whatever thread the reply arrives on.
     */
    @Override
    public void onSmartVolumeSupportResult(String mac, boolean isSupport) {
        LogUtils.i(TAG, "onSupportSmartVolume = " + isSupport);
        if (!isViewAttached()) {
            ThreadUtils.runOnMainThread(() -> getView().setSmartVolumeSupported(isSupport));
        }
    }

    @Override
    public void onSmartVolumeStateResult(String mac, boolean isEnabled) {
        LogUtils.i(TAG, "onGetSmartVolumeStateResult = " + isEnabled);
        if (!isViewAttached()) {
            ThreadUtils.runOnMainThread(() -> getView().setCheckedState(isEnabled));
        }
    }

    /**
     * The boolean is the outcome of a set request, not a switch state, and is passed to
     * onGreetingStateResult.
     */
    @Override
    public void onSmartGreetingStateResult(String mac, boolean isSmartVolightEnabled) {
        LogUtils.i(TAG, "onSetSmartGreetingStateResult = " + isSmartVolightEnabled);
        if (!isViewAttached()) {
            ThreadUtils.runOnMainThread(() -> getView().onGreetingStateResult(isSmartVolightEnabled));
        }
    }

    @Override
    public void registerBtListener() {
        String curMac = audioBluetoothApi.getCurrentDeviceMac();
        LogUtils.i(TAG, "registerBTConnectStateLister curMac = " + BluetoothUtils.convertMac(curMac));
        audioBluetoothApi.registerStatesListener(curMac, TAG, iBTConnectStateCallBack);
    }

    /**
     * The presenter passes itself as the callback, so repository results come back to the three
     * result methods above.
     */
    @Override
    public SmartCallVolumeRepository createModel() {
        return new SmartCallVolumeRepositoryImpl(this);
    }
}
