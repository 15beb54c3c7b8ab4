/*
 * Drives the find-my-device screen for one headset. bindDevice stores the address and registers
 * three things: a profile state listener, an inner connection notify listener and the repository's
 * listeners; detachView removes the same three. Queries go out through the repository, and its
 * callbacks come back here and are posted to the UI thread before they reach the view.
 * connectDevice clears the A2DP and HFP flags and starts a profile or SPP connection; the state
 * listener then opens the SPP data channel once both profiles have reported, and forwards
 * connection changes as integer codes. The side field links a wear query to its later result.
 */
package com.huawei.audiodevicekit.findmydevice.presenter;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.IntegerResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiodevicekit.findmydevice.contract.FindMyDevicePresenterContract;
import com.huawei.audiodevicekit.findmydevice.contract.FindMyDeviceViewContract;
import com.huawei.audiodevicekit.findmydevice.repository.FindMyDeviceRepository;
import com.huawei.audiodevicekit.findmydevice.repository.FindMyDeviceRepositoryImpl;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class FindMyDevicePresenter extends ViewAwarePresenter<FindMyDeviceViewContract, FindMyDeviceRepository>
        implements FindMyDevicePresenterContract, FindMyDeviceRepository.RepositoryCallback {
    /**
     * Used both as the log tag and as the key under which the state listener is registered and
     * later removed, so both calls must use the same value.
     */
    private static final String TAG = "j";
    private final AudioBluetoothApi audioBluetoothApi = AudioBluetoothApi.getInstance();
    /**
     * Set by bindDevice and null until then; every connection call and listener registration here
     * uses it.
     */
    private String deviceAddress;
    /**
     * Side passed to the last queryWearDetection, read again when the wear result or failure
     * arrives; 0 selects the left earbud and any other value the right.
     */
    private int side = 0;
    /**
     * Each known flag says whether its profile has reported connected or disconnected since
     * connectDevice last cleared it; the paired connected flag holds that state.
     */
    private boolean a2dpStateKnown;
    private boolean a2dpConnected;
    private boolean hfpStateKnown;
    private boolean hfpConnected;
    private IBtDeviceStatesListener deviceStatesListener = new IBtDeviceStatesListener() {
        @Override
        public void onDeviceACLChanged(int state) {
            // A dropped ACL link is passed to the view as code 4; a connected link (2) is only
            // logged.
            if (state != 0) {
                if (state == 2) {
                    LogUtils.i(TAG, BluetoothUtils.convertMac(deviceAddress) + " = acl connected");
                }
            } else {
                LogUtils.i(TAG, BluetoothUtils.convertMac(deviceAddress) + " = acl disconnected");
                if (!isViewAttached()) {
                    getView().onConnectionStateChanged(4);
                }
            }
        }

        @Override
        public void onDeviceDataChannelChanged(int state) {
            if (!isViewAttached()) {
                // The data channel state is forwarded unchanged, so the view receives the raw SPP
                // state, which isSppConnected treats as up when it is 3.
                getView().onConnectionStateChanged(state);
            }
        }

        @Override
        public void onDeviceA2DPChanged(int state) {
            if (state == 0) {
                // A2DP disconnected
                a2dpStateKnown = true;
                a2dpConnected = false;
                // Code 5 stands for both profiles down and is sent only when HFP has also been
                // seen disconnected, so an A2DP drop on its own does not trigger it.
                if (!isViewAttached() && hfpStateKnown && !hfpConnected) {
                    // Finally disconnected
                    getView().onConnectionStateChanged(5);
                }
                LogUtils.i(TAG, "onDeviceA2DPChanged => STATE_DISCONNECTED");
            } else if (state == 1) {
                LogUtils.i(TAG, "onDeviceA2DPChanged => STATE_CONNECTING");
            } else if (state == 2) {
                a2dpStateKnown = true;
                a2dpConnected = true;
                // SPP is requested by whichever profile reports second. After connectDevice clears
                // both flags, A2DP reaching state 2 first only marks itself known; HFP's later
                // state 2 then sees a2dpStateKnown and calls connectDeviceSpp. An HFP that is
                // known but disconnected also allows the request.
                if (hfpStateKnown) {
                    audioBluetoothApi.connectDeviceSpp(deviceAddress);
                }
                LogUtils.i(TAG, "onDeviceA2DPChanged => STATE_CONNECTED");
            } else if (state == 3) {
                LogUtils.i(TAG, "onDeviceA2DPChanged => STATE_DISCONNECTING");
            }
        }

        @Override
        public void onDeviceHFPChanged(int state) {
            if (state == 0) {
                // HFP disconnected
                LogUtils.i(TAG, "onDeviceHFPChanged => STATE_DISCONNECTED");
                hfpStateKnown = true;
                hfpConnected = false;
                // Mirror of the A2DP case: code 5 needs A2DP already known to be disconnected.
                if (!isViewAttached() && a2dpStateKnown && !a2dpConnected) {
                    // Finally disconnected
                    getView().onConnectionStateChanged(5);
                }
            } else if (state == 1) {
                LogUtils.i(TAG, "onDeviceHFPChanged => STATE_CONNECTING");
            } else if (state == 2) {
                hfpStateKnown = true;
                hfpConnected = true;
                // Same second-reporter rule as in onDeviceA2DPChanged: when both profiles connect,
                // the later one requests SPP.
                if (a2dpStateKnown) {
                    audioBluetoothApi.connectDeviceSpp(deviceAddress);
                }
                LogUtils.i(TAG, "onDeviceHFPChanged => STATE_CONNECTED");
            } else if (state == 3) {
                LogUtils.i(TAG, "onDeviceHFPChanged => STATE_DISCONNECTING");
            }
        }

        @Override
        public void onBondStateChanged(String address, int state) {
            // unused
        }
    };

    /**
     * Handles the inner_conn_state notifications. Only events with service 0x2b and command 0x5f
     * are parsed, and a result of -1 is dropped. The parsed type picks the target: 1 for the inner
     * connection state, 2 for the master side through onMasterSideResult. Other types are ignored.
     */
    private void handleInnerConnStateEvent(ReceiveDataEvent dataEvent) {
        if (dataEvent != null && dataEvent.getServiceID() == 0x2b && dataEvent.getCommandID() == 0x5f) {
            IntegerResult integerResult = MbbAppLayer.parseInnerConnStateChangeCallbackResult(dataEvent.getAppData());
            int state = integerResult.getResult();
            if (state == -1) {
                return;
            }
            if (integerResult.getType() == 1) {
                ThreadUtils.runOnUiThread(() -> {
                    if (isViewAttached()) {
                        return;
                    }
                    getView().onInnerConnStateChanged(integerResult.getResult());
                });
            }
            if (integerResult.getType() == 2) {
                onMasterSideResult(integerResult.getResult());
            }
        }
    }

    @Override
    public boolean isSppConnected(String address) {
        // Returns true only when the device is connected and its SPP state equals 3; the SPP state
        // of a disconnected device is never read.
        if (audioBluetoothApi.isDeviceConnected(address)) {
            int sppState = audioBluetoothApi.getDeviceSppState(address);
            LogUtils.i(TAG, "sppState = " + sppState);
            if (sppState == 3) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void queryInnerConnState() {
        // The reply does not come back through the repository; it arrives as a notification
        // handled by handleInnerConnStateEvent.
        getBoundModel().fetchInnerConnState();
    }

    @Override
    public void onSoundStateSet(int side, int result) {
        ThreadUtils.runOnUiThread(() -> {
            if (isViewAttached()) {
                return;
            }
            getView().onSoundStateSet(side, result);
        });
    }

    @Override
    public FindMyDeviceRepository getModel() {
        // Each call builds a new repository with this presenter as its callback, so repository
        // results land in the RepositoryCallback methods of this class.
        return new FindMyDeviceRepositoryImpl(this);
    }

    @Override
    public void onSoundStateGet(int side, int result) {
        LogUtils.i(TAG, "onHeadsetSoundStateGetResult   state=" + result + " ,  side=" + side);
        ThreadUtils.runOnUiThread(() -> {
            if (isViewAttached()) {
                return;
            }
            getView().onSoundStateReceived(side, result);
        });
    }

    @Override
    public void querySoundState(int side) {
        getBoundModel().fetchSoundState(side);
    }

    @Override
    public void detachView(FindMyDeviceViewContract view) {
        // Undoes bindDevice's registrations with the same address and keys.
        super.detachView(view);
        audioBluetoothApi.removeStatesListener(deviceAddress, TAG);
        getBoundModel().unregisterListeners();
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(deviceAddress, "inner_conn_state");
    }

    @Override
    public void onInnerConnectResult(int result) {
        ThreadUtils.runOnUiThread(() -> {
            if (isViewAttached()) {
                return;
            }
            getView().onInnerConnectResult(result);
        });
    }

    @Override
    public void queryMasterSide() {
        getBoundModel().fetchMasterSide();
    }

    @Override
    public void checkDeviceState(int side, int spp) {
        getBoundModel().checkDeviceState(side, spp);
    }

    @Override
    public void querySoundStateDefault() {
        getBoundModel().fetchSoundState(2);
    }

    @Override
    public void connectDevice() {
        // Three cases. Connected with SPP state 3 reports 3 straight to the view. Connected
        // without SPP clears both profile flags and opens SPP directly. Not connected clears the
        // flags and starts A2DP and HFP, leaving SPP to the state listener.
        if (audioBluetoothApi.isDeviceConnected(deviceAddress)) {
            LogUtils.i(TAG, BluetoothUtils.convertMac(deviceAddress) + " Connected device. Creating data channel");

            int sppState = audioBluetoothApi.getDeviceSppState(this.deviceAddress);
            LogUtils.i(TAG, "sppState = " + sppState);
            if (sppState == 3) {
                if (!isViewAttached()) {
                    getView().onConnectionStateChanged(sppState);
                }
            } else {
                a2dpStateKnown = false;
                hfpStateKnown = false;
                // create data channel
                audioBluetoothApi.connectDeviceSpp(deviceAddress);
            }
        } else {
            LogUtils.i(TAG, BluetoothUtils.convertMac(deviceAddress) + " Bonded but not connected device. Connecting");
            // Clearing the flags first means states from an earlier attempt cannot trigger code 5
            // or an SPP request before both profiles report again.
            a2dpStateKnown = false;
            hfpStateKnown = false;
            audioBluetoothApi.connectDeviceA2dp(deviceAddress);
            audioBluetoothApi.connectDeviceHfp(deviceAddress);
        }
    }

    @Override
    public void onDeviceCheckFailed(int type) {
        ThreadUtils.runOnUiThread(() -> {
            if (isViewAttached()) {
                return;
            }
            getView().onDeviceCheckFailed(type);
        });
    }

    @Override
    public void queryWearDetection(int side) {
        // Stored before the query because fetchWearDetection takes no side. If a second query
        // starts before the first answers, both results are read with the newer side.
        this.side = side;
        getBoundModel().fetchWearDetection();
    }

    @Override
    public void onMasterSideResult(int side) {
        ThreadUtils.runOnUiThread(() -> {
            if (isViewAttached()) {
                return;
            }
            getView().onMasterSideResult(side);
        });
    }

    @Override
    public void onWearDetectionResult(WearDetectionStatus headsetsStatus) {
        ThreadUtils.runOnUiThread(() -> {
            if (isViewAttached()) {
                return;
            }
            // 1表示佩戴
            if (this.side == 0) {
                // Side 0 reads the left state and any other side the right; for example, side 1
                // with right state 1 gives true, and any other right state gives false.
                getView().updateWearState(this.side, headsetsStatus.getLeftState() == 1);
            } else {
                getView().updateWearState(this.side, headsetsStatus.getRightState() == 1);
            }
        });
    }

    @Override
    public void onWearDetectionFailed(int errorCode) {
        ThreadUtils.runOnUiThread(() -> {
            if (isViewAttached()) {
                return;
            }
            // A failed query reports the last queried side as not worn, whatever the error code.
            getView().updateWearState(this.side, false);
        });
    }

    @Override
    public void setSoundState(int side, int data) {
        getBoundModel().setSoundState(side, data);
    }

    @Override
    public void bindDevice(String deviceAddress) {
        this.deviceAddress = deviceAddress;
        // Must run before any other query, because it also stores the address in the repository
        // through registerListeners; until then, commands there go out with a null address.
        audioBluetoothApi.registerStatesListener(deviceAddress, TAG, deviceStatesListener);
        // Inner connection and master side notifications for this address are routed to
        // handleInnerConnStateEvent.
        AudioBluetoothApi.getInstance().registerNotifyListener(this.deviceAddress, "inner_conn_state", dataEvent -> {
            handleInnerConnStateEvent(dataEvent);
        });
        getBoundModel().registerListeners(deviceAddress);
    }

    @Override
    public void startInnerConnect() {
        getBoundModel().startInnerConnect();
    }
}
