/*
 * Implements the noise-control service by sending each request as a command through MbbCmdApi and
 * passing the asynchronous reply, or the error code, to the caller's listener. Methods that take
 * no address look up the current device MAC from AudioBluetoothApi and delegate to the overloads
 * that take one. For modes 1 and 2, setANC first reads the product config to see whether the buds
 * must be worn and, if so, checks wear status before the mode is sent. The fields curMode and
 * curTigerMode cache the last two-part noise mode: getANC replies and command-42 notifications
 * write them, and command-44 notifications read them to decide whether to forward ambient-sound
 * data.
 */
package com.huawei.audiodevicekit.noisecontrol.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCAmbientSound;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCModeAndLevelInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCSwitchStatusInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlService;
import com.huawei.audiodevicekit.core.noisecontrol.callback.AncSwitchListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.TigerSwitchListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.WindNoiseListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseControlNotifyListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseModeListener;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.noisecontrol.R;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.product.AudioSupportApi;

/**
 * 降噪api
 */
@Route(path = "/noisecontrol/service/NoiseControlService")
public class NoiseControlApi implements NoiseControlService {
    private static final String TAG = "NoiseControlApi";

    /**
     * First entry of the last valid two-element mode array, written by getANC and
     * noiseReductionMode; it starts at 0 until one of them runs.
     */
    private int curMode;
    /**
     * Second entry of the same mode array, always written together with curMode; the pair (1, 3)
     * enables ambient-sound handling.
     */
    private int curTigerMode;

    /**
     * Only logs; the class stores no context, so no other call depends on init having run.
     */
    @Override
    public void init(Context context) {
        LogUtils.i(TAG, "init");
    }

    @Override
    public void getANC(NoiseControlNotifyListener listener) {
        String deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        getANC(deviceMac, listener);
    }

    @Override
    public void setANC(String productId, String address, int mode, NoiseModeListener listener) {
        // The config lookup answers asynchronously, and only its answer decides whether the wear
        // check runs before the mode is sent.
        checkNeedToWear(productId, new CommonCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isNeedWear) {
                // The wear check applies only to modes 1 and 2. For example, mode 0 on a product
                // that needs wearing, or any mode on one that does not, goes straight to
                // setANCState.
                if (isNeedWear && (mode == 1 || mode == 2)) {
                    LogUtils.i(TAG, productId + " set anc need to wear");
                    checkWearStatus(address, mode, listener);
                } else {
                    setANCState(address, mode, listener);
                }
            }

            @Override
            public void onFail(String errorCode) {

            }
        });
    }

    @Override
    public void getIntelligentMode(NoiseControlNotifyListener listener) {
        MbbCmdApi.getDefault().queryANCIntelligentMode(new IRspListener<ANCIntelligentInfo>() {
            @Override
            public void onSuccess(ANCIntelligentInfo ancIntelligentInfo) {
                LogUtils.i(TAG, "getIntelligentMode onSuccess: " + ancIntelligentInfo.toString());
                listener.onIntelligentInfo(ancIntelligentInfo);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.i(TAG, "getIntelligentMode onFailed: errorCode = " + errorCode);
                // Failures reach the listener through onAncLevel and carry the error code instead
                // of a level.
                listener.onAncLevel(errorCode);
            }
        });
    }

    @Override
    public void registerNoiseControlNotifyListener(String tag, NoiseControlNotifyListener listener) {
        String deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();

        registerNoiseControlNotifyListener(deviceMac, tag, listener);
    }

    @Override
    public void unregisterNoiseControlNotifyListener(String tag) {
        String deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        unregisterNoiseControlNotifyListener(deviceMac, tag);
    }

    @Override
    public void getTigerSwitch(TigerSwitchListener listener) {
        MbbCmdApi.getDefault().getTigerSwitch(new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // Only a reply of exactly 1 counts as on; every other value is reported as off.
                boolean isOn = result == 1;
                listener.onStateChanged(isOn);
            }

            @Override
            public void onFailed(int errorCode) {
                // A failed query is reported as off, so the listener sees no difference between a
                // switch that is off and one that could not be read.
                listener.onStateChanged(false);
            }
        });
    }

    @Override
    public void setTigerSwitch(boolean isOn) {
        // Sent without a listener, so the caller gets no confirmation or error.
        MbbCmdApi.getDefault().setTigerSwitch(isOn);
    }

    @Override
    public void getAmbientSound(NoiseControlNotifyListener listener) {
        MbbCmdApi.getDefault().queryAmbientSound(new IRspListener<ANCAmbientSound>() {
            @Override
            public void onSuccess(ANCAmbientSound ancAmbientSound) {
                LogUtils.i(TAG, "getAmbientSound onSuccess: " + ancAmbientSound.getMode());
                // Only the mode field of the reply is forwarded, through onAncState.
                listener.onAncState(ancAmbientSound.getMode());
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.i(TAG, "getAmbientSound onFailed: errorCode = " + errorCode);
                listener.onAncLevel(errorCode);
            }
        });
    }

    @Override
    public void getWindNoiseState(WindNoiseListener listener) {
        MbbCmdApi.getDefault().getWindState(new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // The device reports 0 for open. For example, a reply of 1, or a null reply, gives
                // false.
                boolean isOpen = result != null && result == 0;
                listener.onStateChanged(isOpen);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "getWindControlState timeout");
                listener.onStateChanged(false);
            }
        });
    }

    @Override
    public void setWindNoiseState(boolean enabled, WindNoiseListener listener) {
        // The encoding is inverted: enabled sends 0 and disabled sends 1.
        byte set = (byte) (enabled ? 0 : 1);
        MbbCmdApi.getDefault().setWindState(set, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                LogUtils.d(TAG, "setWindState success -->" + status);

                boolean isOpen = status != null && status == 0;
                // The listener hears only when the device answers 0, and then it gets the
                // requested value; any other status, or a failure, leaves it uncalled.
                if (isOpen) {
                    listener.onStateChanged(enabled);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "setWindState fail -->" + errorCode);
            }
        });
    }

    @Override
    public void getOldANCState(NoiseControlNotifyListener listener) {
        String deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        getOldANCState(deviceMac, listener);
    }

    @Override
    public void getOldANCState(String address, NoiseControlNotifyListener listener) {
        MbbCmdApi.getDefault().getANCState(address, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // The raw state integer is passed on through onWindNoise, and failures go through
                // onAncLevel.
                listener.onWindNoise(integer);
            }

            @Override
            public void onFailed(int errorCode) {
                listener.onAncLevel(errorCode);
            }
        });
    }

    @Override
    public void setOldANCState(String address, int mode, NoiseModeListener listener) {
        // The int mode is narrowed to a byte, so only values from -128 to 127 are sent unchanged.
        MbbCmdApi.getDefault().setANCState(address, (byte) mode, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LogUtils.i(TAG, "setOldANCState success : " + integer);
                listener.onOldAncLevelChanged(integer);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.i(TAG, "setOldANCState failed : errorCode = " + errorCode);
                // Success values and error codes both reach the caller through
                // onOldAncLevelChanged.
                listener.onOldAncLevelChanged(errorCode);
            }
        });
    }

    @Override
    public void getOldANCLevel(NoiseControlNotifyListener listener) {
        MbbCmdApi.getDefault().getANCModeAndLevel(new IRspListener<ANCModeAndLevelInfo>() {
            @Override
            public void onSuccess(ANCModeAndLevelInfo ancModeAndLevelInfo) {
                LogUtils.i(TAG, "ANCModeAndLevelInfo = " + ancModeAndLevelInfo.toString());
                int mode;
                // A reply mode of 0 selects the common index and any other mode selects the plane
                // index. For example, mode 1 with plane index 2 calls onIntelligentMode(2).
                if (ancModeAndLevelInfo.getMode() == 0) {
                    mode = ancModeAndLevelInfo.getCommonIndex();
                } else {
                    mode = ancModeAndLevelInfo.getPlaneIndex();
                }
                listener.onIntelligentMode(mode);
            }

            @Override
            public void onFailed(int code) {
                listener.onAncLevel(code);
            }
        });
    }

    @Override
    public void setOldANCLevel(int level, NoiseModeListener listener) {
        MbbCmdApi.getDefault().setANCLevel(level, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                listener.onOldAncLevelChanged(integer);
            }

            @Override
            public void onFailed(int errorCode) {
                // As with setOldANCState, the error code reaches the listener through the same
                // callback as a success value.
                listener.onOldAncLevelChanged(errorCode);
            }
        });
    }

    @Override
    public void setVoiceMode(boolean flag, NoiseModeListener listener) {
        byte parameter;
        // true maps to 0x01 and false to 0x02; either value is sent as the second byte after a
        // fixed first byte of 0x02.
        if (flag) {
            parameter = 0x01;
        } else {
            parameter = 0x02;
        }
        MbbCmdApi.getDefault().setANCState((byte) 0x02, parameter, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LogUtils.i(TAG, "setANC success : " + integer);
                listener.onNoiseModeChanged(integer);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.i(TAG, "setANC failed : errorCode = " + errorCode);
                listener.onNoiseModeChanged(errorCode);
            }
        });
    }

    @Override
    public void setNoiseCancelMode(int mode, NoiseModeListener listener) {
        // Sends a fixed first byte of 1 followed by the caller's mode, narrowed to a byte.
        MbbCmdApi.getDefault().setANCState((byte) 1, (byte) mode, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LogUtils.i(TAG, "setANC success : " + integer);
                listener.onNoiseModeChanged(integer);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.i(TAG, "setANC failed : errorCode = " + errorCode);
                listener.onNoiseModeChanged(errorCode);
            }
        });
    }

    @Override
    public void getIntelligentNegotiation(AncSwitchListener listener) {
        MbbCmdApi.getDefault().getIntelligentNegotiation(new IRspListener<ANCIntelligentInfo>() {
            @Override
            public void onSuccess(ANCIntelligentInfo ancIntelligentInfo) {
                LogUtils.i(TAG, "getIntelligentNegotiation: " + ancIntelligentInfo);
                // Only an intelligent result of 1 is reported as on; a failure is reported as off.
                listener.onStateChanged((ancIntelligentInfo.getIntelligentResult() == 1));
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.i(TAG, "getIntelligentNegotiation failed: " + errorCode);
                listener.onStateChanged(false);
            }
        });
    }

    /**
     * 降噪
     *
     * @param address     mac地址
     * @param mListPlayer 监听返回数据
     */
    public void getANC(final String address, final NoiseControlNotifyListener mListPlayer) {
        // Besides answering the caller, the reply refreshes the cached mode pair that ambientSound
        // later checks.
        MbbCmdApi.getDefault().queryNoiseReductionMode(address, new IRspListener<ANCMode2DInfo>() {
            @Override
            public void onSuccess(ANCMode2DInfo ancMode2DInfo) {
                LogUtils.i(TAG, "getANCState onSuccess: " + ancMode2DInfo.toString());
                // The listener gets the parsed info before the array is checked, so it is called
                // even when the data is malformed.
                mListPlayer.onAncMode2D(ancMode2DInfo);
                int[] ancModeDetail = ancMode2DInfo.getANCMode2DInfo();
                // The cache changes only when the array has exactly two entries; otherwise the
                // previous curMode and curTigerMode stay in place.
                if (ancModeDetail == null || ancModeDetail.length != 2) {
                    LogUtils.w(TAG, "(Settings) ANC mode and level info === data error");
                } else {
                    curMode = ancModeDetail[0];
                    curTigerMode = ancModeDetail[1];
                    // When the new pair is (1, 3), an extra ambient-sound query is sent with no
                    // listener attached.
                    if (curMode == 1 && curTigerMode == 3) {
                        MbbCmdApi.getDefault().queryAmbientSound();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.i(TAG, "getANCState onFailed: errorCode = " + errorCode);
                mListPlayer.onAncLevel(errorCode);
            }
        });
    }

    /**
     * 设置降噪
     *
     * @param address     mac地址
     * @param mode        模式
     * @param mListPlayer 监听返回数据
     */
    private void setANCState(String address, int mode, NoiseModeListener mListPlayer) {
        LogUtils.i(TAG, "setANCState mode: " + mode);
        // Mode 0 sends parameter 0x00 and any other mode sends 0xFF. For example, mode 2 sends the
        // bytes (2, 0xFF) to the given address.
        byte parameter = (byte) (mode == 0 ? 0x00 : 0xFF);
        MbbCmdApi.getDefault().setANCState(address, (byte) mode, parameter, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LogUtils.i(TAG, "setANC success : " + integer);
                mListPlayer.onNoiseModeChanged(integer);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.i(TAG, "setANC failed : errorCode = " + errorCode);
                mListPlayer.onNoiseModeChanged(errorCode);
            }
        });
    }

    /**
     * Queries the wear state for the address and sends the mode only if at least one side reports
     * state 1; otherwise it reports a rejection through onSetAncResult.
     */
    private void checkWearStatus(final String address, final int mode, final NoiseModeListener listener) {
        MbbCmdApi.getDefault().wearDetectionStatusQuery(address, new IRspListener<WearDetectionStatus>() {
            @Override
            public void onSuccess(WearDetectionStatus wearDetectionStatus) {
                LogUtils.i(TAG, "get wear detection status success");
                // The command is refused only when neither side reports 1. For example, left 1 and
                // right 0 still goes on to setANCState.
                if (wearDetectionStatus.getLeftState() != 1 && wearDetectionStatus.getRightState() != 1) {
                    LogUtils.i(TAG, "set anc: " + mode + " fail: wear detection status");
                    onSetAncResult(mode, listener);
                    return;
                }
                setANCState(address, mode, listener);
            }

            @Override
            public void onFailed(int code) {
                LogUtils.i(TAG, "get wear detection status failed : errorCode = " + code);
                // If the wear query fails, the mode is never sent and the listener gets the error
                // code through onNoiseModeChanged.
                listener.onNoiseModeChanged(code);
            }
        });
    }

    /**
     * Reads the noiseControl.isNeedToWear flag from the product config and passes it to the
     * callback; only onSuccess is ever called from here.
     */
    private void checkNeedToWear(String productId, final CommonCallback<Boolean> callback) {
        LogUtils.i(TAG, "check need to wear productId: " + productId);
        AudioSupportApi.getInstance().getAudioConfig(productId, (ConfigBean bean) -> {
            if (bean.noiseControl.isNeedToWear) {
                callback.onSuccess(true);
            } else {
                callback.onSuccess(false);
            }
        });
    }

    /**
     * result is the requested mode. Mode 1 shows the noise-control toast and reports 2001, mode 2
     * shows the voice-enhance toast and reports 2002, and any other value does nothing. Toasts go
     * through ThreadUtils.runOnUiThread so they are shown on the UI thread whichever thread
     * delivers the reply.
     */
    private void onSetAncResult(int result, NoiseModeListener listener) {
        if (result == 1) {
            ThreadUtils.runOnUiThread(() -> ToastUtils.showShortToast(R.string.toast_noise_control));
            listener.onNoiseModeChanged(2001);
        }

        if (result == 2) {
            ThreadUtils.runOnUiThread(() -> ToastUtils.showShortToast(R.string.toast_voice_enhance));
            listener.onNoiseModeChanged(2002);
        }
    }

    /**
     * 传入MAC地址
     *
     * @param deviceMac MAC地址
     * @param tag   监听tag
     * @param mListPlayer 监听返回数据
     */
    @Override
    public void registerNoiseControlNotifyListener(final String deviceMac,
                                                   final String tag,
                                                   final NoiseControlNotifyListener mListPlayer) {
        // Registers under tag for deviceMac, and the same tag later removes it in
        // unregisterNoiseControlNotifyListener. A later call may replace the cached mode pair that
        // this handler reads.
        AudioBluetoothApi.getInstance().registerNotifyListener(deviceMac, tag, event -> {
            // Events from any service other than 43 go to onNotify unparsed, so the listener also
            // gets traffic unrelated to noise control.
            if (event.getServiceID() != 43) {
                mListPlayer.onNotify(event);
                return;
            }

            // Events from service 43 are dispatched by command ID, and unknown IDs are only
            // logged.
            switch (event.getCommandID()) {
                // 降噪通知
                case 3:
                    ANCSwitchStatusInfo ancSwitchStatusInfo = MbbAppLayer
                            .parseANCSwitchChangeNotify(event.getAppData());
                    LogUtils.d(tag, "ancSwitchStatusInfo = " + ancSwitchStatusInfo.toString());
                    // Only the initiative state of the parsed switch info is forwarded, through
                    // onWindNoise.
                    mListPlayer.onWindNoise(ancSwitchStatusInfo.getAncInitiativeState());
                    break;
                // get two dimension ANC state
                case 42:
                    noiseReductionMode(tag, mListPlayer, event);
                    break;
                // ANC wind noise
                case -107:
                    // The parsed wind-state result is forwarded through onAmbientSound.
                    int state = MbbAppLayer.parseWindState(event.getAppData()).getResult();
                    LogUtils.d(tag, "wind noise state is " + state);
                    mListPlayer.onAmbientSound(state);
                    break;
                // ANC intelligent
                case 43:
                    ANCIntelligentInfo ancIntelligentInfo = MbbAppLayer.parseGetIntelligentState(event.getAppData());
                    LogUtils.d(tag, "ancIntelligentInfo = " + ancIntelligentInfo.toString());
                    mListPlayer.onIntelligentInfo(ancIntelligentInfo);
                    break;
                //  Ambient Sound Algorithm Information
                case 44:
                    ambientSound(tag, mListPlayer, event);
                    break;
                case 74:
                    // Command 74 is passed on raw, the same way events from other services are.
                    mListPlayer.onNotify(event);
                    break;
                default:
                    LogUtils.i(tag, "CommandID = " + event.getCommandID());
                    break;
            }
        });
    }

    /**
     * Forwards ambient-sound notifications only while the cached mode pair is (1, 3), so it
     * depends on a prior getANC reply or command-42 notification.
     */
    private void ambientSound(String tag, NoiseControlNotifyListener mListPlayer, ReceiveDataEvent event) {
        // Before any mode has been cached both fields are 0, so early notifications are dropped; a
        // pair such as (1, 2) is dropped too.
        if (curMode != 1 || curTigerMode != 3) {
            LogUtils.i(tag, "Wrong mode or status");
        } else {
            ANCAmbientSound ancAmbientSound = MbbAppLayer.parseANCAmbientSound(event.getAppData());
            int mode = ancAmbientSound.getMode();
            LogUtils.i(tag, "Ambient sound result === " + mode);
            mListPlayer.onAncState(mode);
        }
    }

    /**
     * Unlike getANC, this path calls onAncMode2D only after the array is confirmed to have exactly
     * two entries, and it updates the cache first.
     */
    private void noiseReductionMode(String tag, NoiseControlNotifyListener mListPlayer, ReceiveDataEvent event) {
        ANCMode2DInfo ancModeInfo = MbbAppLayer.parseQueryNoiseReductionMode(event.getAppData());
        int[] ancModeDetail = ancModeInfo.getANCMode2DInfo();
        if (ancModeDetail == null || ancModeDetail.length != 2) {
            LogUtils.w(tag, "(Settings) ANC mode and level info === data error");
        } else {
            LogUtils.i(tag, "ancModeDetail[0] = " + ancModeDetail[0] + " ancModeDetail[1] = " + ancModeDetail[1]);
            curMode = ancModeDetail[0];
            curTigerMode = ancModeDetail[1];
            mListPlayer.onAncMode2D(ancModeInfo);
        }
    }

    @Override
    public void unregisterNoiseControlNotifyListener(String deviceMac, String tag) {
        // Removes only the listener registered under tag for deviceMac.
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(deviceMac, tag);
    }

}
