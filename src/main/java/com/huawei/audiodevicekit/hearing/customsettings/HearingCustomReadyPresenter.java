/*
 * Gates the start of the custom hearing test on four conditions: the device is connected, both
 * earbuds are worn, no call is flagged, and the surroundings are not noisy. Noise states come from
 * the model's noise listener; wear and main-status reports arrive through onDataReceived after
 * registerListeners; connection changes arrive through BtConnectStateListener. Noise, wear, ACL
 * and connection updates set the continue button. onNextClick checks the conditions again in
 * order, reports the first one that fails, and otherwise opens the test page.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.hearing.base.mvp.FragmentPresenter;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingManager;
import com.huawei.audiodevicekit.hearing.basesettings.HearingBaseSettingsModel;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 检测听力前提条件presenter
 *
 */
public class HearingCustomReadyPresenter extends FragmentPresenter<HearingCustomReadyFragment,
    HearingCustomSettingsModel> implements HearingBaseSettingsModel.DataCallback {
    private static final String TAG = "h0";

    /**
     * True only after a wear report with both sides 1; a report with either side not 1, or ACL
     * state 0, clears it.
     */
    private boolean isWearing = false;

    /**
     * Set from the main status query: any value other than "1" counts as a call.
     */
    private boolean isCalling;

    /**
     * Starts from the fragment's SPP state and is then kept up to date by BtConnectStateListener.
     */
    private boolean isConnected;

    /**
     * Starts true so that the button stays off until the first noise state arrives.
     */
    private Boolean isNoisy = true;

    /**
     * Null until the first noise state. It is always set together with isNoisy, so it holds a
     * value whenever isNoisy is false, which onNextClick relies on when it unboxes it.
     */
    private Boolean isQuiet;

    private IBtDeviceStatesListener deviceStatesListener = new IBtDeviceStatesListener() {
        @Override
        public void onBondStateChanged(String macAddress, int newState) {
        }

        @Override
        public void onDeviceACLChanged(int newState) {
            // ACL state 0 drops the wearing flag, so the button stays off until a new wear report
            // arrives.
            if (newState == 0) {
                isWearing = false;
                fragment.setContinueButtonEnabled(isWearing);
            }
        }

        @Override
        public void onDeviceA2DPChanged(int newState) {
        }

        @Override
        public void onDeviceDataChannelChanged(int newState) {
        }

        @Override
        public void onDeviceHFPChanged(int newState) {
        }
    };

    public HearingCustomReadyPresenter(HearingCustomReadyFragment fragment, HearingCustomSettingsModel model) {
        super(fragment, model);
        isConnected = fragment.isSppConnected();
        setupNoiseListener();
    }

    // 监听外界噪音状态，据此更新下一步按钮的可点击状态
    private void setupNoiseListener() {
        model.setNoiseDetectionListener(state -> {
            LogUtils.d("setNoiseDetectionListener", "" + isNoisy);
            // State 0 is quiet, 1 is not noisy but not quiet, and any other value is noisy; only
            // state 0 lets onNextClick open the test without the quit dialog.
            if (state == 0) {
                isNoisy = false;
                isQuiet = true;
            } else if (state == 1) {
                isNoisy = false;
                isQuiet = false;
            } else {
                isNoisy = true;
                isQuiet = false;
            }
            // The button needs not noisy, worn and not calling, so states 0 and 1 can both enable
            // it.
            if (!isNoisy && isWearing && !isCalling) {
                fragment.setContinueButtonEnabled(true);
            } else {
                fragment.setContinueButtonEnabled(false);
            }
        });
    }

    /**
     * 设置下一步按钮的可点击状态
     */
    private void onWearDetection(int left, int right) {
        // A positive wear report enables the button only when noise and call state allow it;
        // otherwise the button is left as it was.
        if (left == 1 && right == 1) {
            isWearing = true;
            if (!isNoisy && !isCalling) {
                fragment.setContinueButtonEnabled(true);
            }
        } else {
            isWearing = false;
            fragment.setContinueButtonEnabled(false);
        }
    }

    /**
     * 判断弹窗是否显示出来了
     *
     * @param newCustomDialog 弹窗控件
     * @return 是否显示出来
     */
    public boolean isDialogShowing(NewCustomDialog newCustomDialog) {
        // A null dialog counts as not showing.
        if (newCustomDialog != null) {
            return newCustomDialog.isShowing();
        }
        return false;
    }

    public void stopCheck() {
        // Starts the model's ambient sound measurement; stopCheckEnvironment stops it.
        model.startAmbientSoundMeasurement();
    }

    /**
     * 查询左右耳的佩戴状态
     */
    public void stopAudio() {
        // The wear result is handled under action 37 in onDataReceived.
        model.queryWearStatus();
    }

    /**
     * 查询蓝牙主状态
     */
    public void pauseDetection() {
        model.queryBtMainStatus();
    }

    public boolean isInCall() {
        // Apart from the main-status flag, an active call or any active music on the phone also
        // blocks the start.
        return AudioPlayerManager.getInstance(fragment.getContext()).isCalling()
            || AudioPlayerManager.getInstance(fragment.getContext()).isMusicActive();
    }

    @Override
    public void onDataReceived(byte action, Object result) {
        switch (action) {
            case 37:
                // 左右耳佩戴状态
                if (result instanceof WearDetectionStatus) {
                    WearDetectionStatus statueBean = (WearDetectionStatus) result;
                    LogUtils.d(TAG, "佩戴检测查询结果：left" + statueBean.getLeftState() + "right" + statueBean.getRightState());
                    onWearDetection(statueBean.getLeftState(), statueBean.getRightState());
                }
                break;
            case 106:
                // 蓝牙主状态，状态不为1时视为通话中
                LogUtils.d(TAG, "getBtMainStatus:" + result);
                String btMainStatus = result.toString();
                if ("1".equals(btMainStatus)) {
                    // isCalling does not change the button itself; the next noise, wear or
                    // connection update applies it.
                    isCalling = false;
                } else {
                    isCalling = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始测听回调
     */
    public void onNextClick() {
        if (fragment == null) {
            return;
        }
        // Checks run in order, so only the first failing condition is reported: connection,
        // wearing, call or music, noise, and then a non-quiet state, which shows the quit dialog.
        if (!isConnected) {
            fragment.showDisconnectedDialog();
            return;
        }
        if (!isWearing) {
            fragment.showToast(R.string.mermaid_fitting_detect_tip);
            return;
        }
        if (isCalling || isInCall()) {
            fragment.showToast(R.string.hearing_iscall_toast);
        } else if (isNoisy) {
            fragment.showToast(R.string.hearing_appraise_quiet_environment);
        } else if (!isQuiet) {
            fragment.showQuitDialog();
        } else {
            openAppraise();
        }
    }

    public void registerConnectListener(String mac) {
        // Registers under TAG, the same key that removeConnectListener and unregisterListener
        // remove by.
        AudioBluetoothApi.getInstance().registerStatesListener(mac, TAG, new BtConnectStateListener(mac));
    }

    public void registerListeners() {
        AudioBluetoothApi.getInstance().registerStatesListener(model.getCurrentMac(), TAG, deviceStatesListener);
        model.registerNotifyListener(TAG, this);
    }

    public void openAppraise() {
        // Opens the test page by name through the model's text notification.
        model.notifyText(HearingCustomAppraiseFragment.class.getSimpleName());
    }

    private class BtConnectStateListener extends ConnectStateListener {
        public BtConnectStateListener(String mac) {
            super(mac);
        }

        @Override
        public void onConnectStateChanged(boolean isConnected) {
            HearingCustomReadyPresenter.this.isConnected = isConnected;
            if (HearingCustomReadyPresenter.this.isConnected) {
                fragment.dismissDisconnectedDialog();
            }
            // On reconnect the button is enabled only if noise, wear and call state also allow it.
            fragment.setContinueButtonEnabled(HearingCustomReadyPresenter.this.isConnected && !isNoisy && isWearing
                && !isCalling);
            LogUtils.d("registerBTConnectStateLister", "" + HearingCustomReadyPresenter.this.isConnected);
        }

        @Override
        public void onA2dpStateChanged(boolean isConnected) {
        }
    }

    public void stopCheckEnvironment() {
        LogUtils.d(TAG, "stopCheckEnvironment");
        // 停止环境噪声检测
        HearingManager.getInstance().stopTestAudio();
        model.stopAmbientSoundMeasurement();
    }

    public void unregisterListener() {
        LogUtils.d(TAG, "unRegisterListener");
        // Removes by TAG for the current MAC, the same key that registerListeners used.
        AudioBluetoothApi.getInstance().removeStatesListener(model.getCurrentMac(), TAG);
        model.unregisterNotifyListener(TAG);
    }

    public void removeConnectListener(String mac) {
        AudioBluetoothApi.getInstance().removeStatesListener(mac, TAG);
    }
}
