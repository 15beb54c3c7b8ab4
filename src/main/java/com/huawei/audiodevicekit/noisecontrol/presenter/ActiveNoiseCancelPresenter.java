/*
 * Presenter for an active noise cancellation screen that links a level view, an old-style noise
 * control model and the Bluetooth API. Its view-facing methods start model requests: they register
 * a notify listener, read the ANC level and state, and set the level or state. Replies arrive on
 * listener callbacks, which either post the value to the view on the UI thread or pass it to
 * NoiseControlDispatcher or NoiseModeDispatcher. showDeviceName stores the device address, which
 * showAncLevel and dismissDialog reuse. It also registers a Bluetooth listener that calls the
 * view's onViewReady on A2DP, ACL or HFP disconnection. The register and unregister calls pair up
 * as showLoading with refreshView and showDeviceName with dismissDialog.
 */
package com.huawei.audiodevicekit.noisecontrol.presenter;

import android.bluetooth.BluetoothProfile;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseModeListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseControlDispatcher;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseControlNotifyListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseModeDispatcher;
import com.huawei.audiodevicekit.noisecontrol.mvp.view.NoiseControlLevelView;
import com.huawei.audiodevicekit.noisecontrol.mvp.view.NoiseControlView;
import com.huawei.audiodevicekit.noisecontrol.mvp.model.OldNoiseControlModel;
import com.huawei.audiodevicekit.noisecontrol.mvp.model.OldNoiseControlModelImpl;
import com.huawei.audiodevicekit.noisecontrol.ui.view.ActiveNoiseCancelActivity;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class ActiveNoiseCancelPresenter extends ViewAwarePresenter<NoiseControlLevelView, OldNoiseControlModel>
    implements NoiseControlView, OldNoiseControlModel.OldAncCallback {
    // Also used as the key for registering the device states listener
    private static final String TAG = "f";

    private final AudioBluetoothApi audioBluetoothApi = AudioBluetoothApi.getInstance();

    /**
     * Set only by showDeviceName and null until then; showAncLevel and dismissDialog read it, so
     * showDeviceName has to run first for them to target a device.
     */
    private String deviceAddress;

    /**
     * Acts only on STATE_DISCONNECTED for A2DP, ACL and HFP; data channel and bond changes are
     * ignored, so the view hears about those three links dropping and nothing else.
     */
    private IBtDeviceStatesListener deviceStatesListener = new IBtDeviceStatesListener() {
        @Override
        public void onDeviceA2DPChanged(int state) {
            if (BluetoothProfile.STATE_DISCONNECTED == state) {
                LogUtils.i(TAG, "onDeviceA2DPChanged => STATE_DISCONNECTED");
                // The view is touched only when isViewAttached() returns false, and the getView()
                // result is used with no null check.
                if (!isViewAttached()) {
                    getView().onViewReady();
                }
            }
        }

        @Override
        public void onDeviceACLChanged(int state) {
            if (state == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtils.d(TAG, " = acl disconnected");
                if (!isViewAttached()) {
                    getView().onViewReady();
                }
            }
        }

        @Override
        public void onDeviceDataChannelChanged(int state) {
        }

        @Override
        public void onDeviceHFPChanged(int state) {
            if (BluetoothProfile.STATE_DISCONNECTED == state) {
                LogUtils.i(TAG, "onDeviceHFPChanged => STATE_DISCONNECTED");
                if (!isViewAttached()) {
                    getView().onViewReady();
                }
            }
        }

        @Override
        public void onBondStateChanged(String device, int state) {
        }
    };

    @Override
    public OldNoiseControlModel getModel() {
        // Builds a new model on every call and passes this presenter to it as its OldAncCallback.
        return new OldNoiseControlModelImpl(this);
    }

    @Override
    public void showLoading() {
        // This key must match the one refreshView unregisters with, or the listener stays
        // registered.
        getModelInstance().registerNoiseControlNotifyListener("ActiveNoiseCancel", new NoiseControlNotifyListener() {
            @Override
            public void onAncLevel(int errorCode) {
                // Here onAncLevel carries an error code, which is only logged and never reaches
                // the view.
                LogUtils.i(TAG, "getANCFailed errorCode = " + errorCode);
            }

            @Override
            public void onIntelligentMode(int level) {
                LogUtils.i(TAG, "getANCLevelSuccess level = " + level);
                if (!isViewAttached()) {
                    // Posting through ThreadUtils makes the view update run on the UI thread
                    // whichever thread delivered the level.
                    ThreadUtils.runOnUiThread(() -> getView().onLevelChanged(level));
                }
            }

            @Override
            public void onAncState(int state) {
                LogUtils.i(TAG, "getANCSuccess state = " + state);
                if (!isViewAttached()) {
                    // The cast requires the view to be an ActiveNoiseCancelActivity; any other
                    // NoiseControlLevelView throws ClassCastException here.
                    ActiveNoiseCancelActivity activity = (ActiveNoiseCancelActivity) getView();
                    activity.runOnUiThread(() -> getView().onStateChanged(state));
                }
            }

            @Override
            public void onAmbientSound(int state) {
                // Inside the anonymous class, this is the listener rather than the presenter, so
                // the dispatcher receives the listener instance.
                NoiseControlDispatcher.notifyAmbientSound(this, state);
            }

            @Override
            public void onWindNoise(int state) {
                NoiseControlDispatcher.notifyWindNoise(this, state);
            }

            @Override
            public void onIntelligentInfo(ANCIntelligentInfo ancInfo) {
                NoiseControlDispatcher.notifyIntelligentInfo(this, ancInfo);
            }

            @Override
            public void onAncMode2D(ANCMode2DInfo info) {
                NoiseControlDispatcher.notifyAncMode2D(this, info);
            }

            @Override
            public void onNotify(ReceiveDataEvent receiveDataEvent) {
                NoiseControlDispatcher.notifyReceiveData(this, receiveDataEvent);
            }
        });
    }

    @Override
    public void showError() {
        // Only the intelligent-mode level goes to the view. Every other reply is forwarded to
        // NoiseControlDispatcher, including the onAncLevel error code (as a failure) and
        // onAncState.
        getModelInstance().getOldANCLevel(new NoiseControlNotifyListener() {
            @Override
            public void onIntelligentMode(int level) {
                LogUtils.i(TAG, "getANCLevelSuccess level = " + level);
                if (!isViewAttached()) {
                    ThreadUtils.runOnUiThread(() -> getView().onLevelChanged(level));
                }
            }

            @Override
            public void onAncLevel(int errorCode) {
                NoiseControlDispatcher.notifyAncFailed(this, errorCode);
            }

            @Override
            public void onAmbientSound(int state) {
                NoiseControlDispatcher.notifyAmbientSound(this, state);
            }

            @Override
            public void onIntelligentInfo(ANCIntelligentInfo ancInfo) {
                NoiseControlDispatcher.notifyIntelligentInfo(this, ancInfo);
            }

            @Override
            public void onAncMode2D(ANCMode2DInfo info) {
                NoiseControlDispatcher.notifyAncMode2D(this, info);
            }

            @Override
            public void onNotify(ReceiveDataEvent receiveDataEvent) {
                NoiseControlDispatcher.notifyReceiveData(this, receiveDataEvent);
            }

            @Override
            public void onWindNoise(int state) {
                NoiseControlDispatcher.notifyWindNoise(this, state);
            }

            @Override
            public void onAncState(int state) {
                NoiseControlDispatcher.notifyAncState(this, state);
            }
        });
    }

    @Override
    public void showDeviceName(String address) {
        this.deviceAddress = address;
        // TAG is the key here too, so dismissDialog can remove this listener with the same address
        // and key.
        audioBluetoothApi.registerStatesListener(address, TAG, deviceStatesListener);
    }

    @Override
    public void showAncLevel(int level) {
        // Uses the address stored by showDeviceName. The set result is posted to the view's
        // onModeChanged, while a reported noise mode goes to NoiseModeDispatcher.
        getModelInstance().setOldANCState(deviceAddress, level, new NoiseModeListener() {
            @Override
            public void onOldAncLevelChanged(int result) {
                LogUtils.i(TAG, "onSetANCResult result = " + result);
                if (!isViewAttached()) {
                    ThreadUtils.runOnUiThread(() -> getView().onModeChanged(result));
                }
            }

            @Override
            public void onNoiseModeChanged(int mode) {
                NoiseModeDispatcher.dispatchNoiseMode(this, mode);
            }
        });
    }

    @Override
    public void dismissDialog() {
        // Removal uses the stored address and TAG, so it undoes only the registration made by
        // showDeviceName for that address.
        audioBluetoothApi.removeStatesListener(deviceAddress, TAG);
    }

    @Override
    public void refreshView() {
        getModelInstance().unregisterNoiseControlNotifyListener("ActiveNoiseCancel");
    }

    @Override
    public void showNoiseControlPanel() {
        // The state shown in the view comes from onAncState, which onWindNoise also routes
        // through.
        getModelInstance().getOldANCState(new NoiseControlNotifyListener() {
            @Override
            public void onAncLevel(int errorCode) {
                LogUtils.i(TAG, "getANCFailed errorCode = " + errorCode);
            }

            @Override
            public void onAncState(int state) {
                LogUtils.i(TAG, "getANCSuccess state = " + state);
                if (!isViewAttached()) {
                    ActiveNoiseCancelActivity activity = (ActiveNoiseCancelActivity) getView();
                    activity.runOnUiThread(() -> getView().onStateChanged(state));
                }
            }

            @Override
            public void onAmbientSound(int state) {
                NoiseControlDispatcher.notifyAmbientSound(this, state);
            }

            @Override
            public void onWindNoise(int state) {
                // getOldANCState answers through onWindNoise
                onAncState(state);
            }

            @Override
            public void onIntelligentInfo(ANCIntelligentInfo ancInfo) {
                NoiseControlDispatcher.notifyIntelligentInfo(this, ancInfo);
            }

            @Override
            public void onAncMode2D(ANCMode2DInfo info) {
                NoiseControlDispatcher.notifyAncMode2D(this, info);
            }

            // Unlike showError, which sends this level to the view, this request forwards it to
            // the dispatcher as the ANC level.
            @Override
            public void onIntelligentMode(int level) {
                NoiseControlDispatcher.notifyAncLevel(this, level);
            }

            @Override
            public void onNotify(ReceiveDataEvent receiveDataEvent) {
                NoiseControlDispatcher.notifyReceiveData(this, receiveDataEvent);
            }
        });
    }

    @Override
    public void showTigerLevel(int level) {
        // No device address is passed here, unlike setOldANCState. The set result is only logged,
        // and a reported mode goes to NoiseModeDispatcher.
        getModelInstance().setOldANCLevel(level, new NoiseModeListener() {

            @Override
            public void onOldAncLevelChanged(int result) {
                LogUtils.i(TAG, "onSetOldANCResult result = " + result);
            }

            @Override
            public void onNoiseModeChanged(int mode) {
                NoiseModeDispatcher.dispatchNoiseMode(this, mode);
            }
        });
    }
}
