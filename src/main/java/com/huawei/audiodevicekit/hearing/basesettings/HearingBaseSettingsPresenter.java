/*
 * Keeps the hearing-mode settings screen in step with the earbuds or with the system audio manager
 * (AAM) when `HearingApi` reports support for it. Requests go out through the model, and answers
 * come back asynchronously in `onDataReceived`, keyed by command id. That method then updates the
 * shared switch flag and the `environmentState` object, and refreshes the activity. On the AAM
 * path, `loadHearingDataFromAudioManager` reads everything in one synchronous call and pushes the
 * values on to the earbuds through the model. Responses only arrive after `registerListener`, and
 * `release` unregisters under the same `TAG` and drops queued handler messages.
 */
package com.huawei.audiodevicekit.hearing.basesettings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.mbb.HearingLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnvironmentGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnvironmentSetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchSetBean;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.hearing.base.mvp.ActivityPresenter;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;
import com.huawei.audiodevicekit.hearing.basesettings.model.HearingEnvironmentState;
import com.huawei.audiodevicekit.hearing.common.HearingApi;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.common.aamsdk.AamSdkConfig;

import java.util.Arrays;

/**
 * presenter
 */
public class HearingBaseSettingsPresenter
        extends ActivityPresenter<HearingBaseSettingsActivity, HearingBaseSettingsModel>
        implements HearingBaseSettingsModel.DataCallback {
    private static final String TAG = "l";

    /**
     * Single mutable scene state shared by the UI and every request; callers of
     * `getEnvironmentState` get this same instance, not a copy.
     */
    private HearingEnvironmentState environmentState = new HearingEnvironmentState(false, false, false);

    /**
     * Local view of the switch; set immediately on requests and corrected by later get responses.
     */
    private boolean hearingSwitchOn = false;

    /**
     * Makes the switch BI report happen once per presenter, on whichever of the earbud or AAM read
     * comes first.
     */
    private boolean firstSwitchReport = true;

    private boolean firstEnvironmentReport = true;

    private Boolean pendingReset = false;

    /**
     * Stays null until a load runs; the preferences path yields an empty array when nothing is
     * stored, while the AAM path yields null if the bundle lacks the key.
     */
    private int[] hearingGains = null;

    /**
     * 构造方法
     *
     * @param activity Activity实例
     * @param model Model实例
     */
    public HearingBaseSettingsPresenter(HearingBaseSettingsActivity activity, HearingBaseSettingsModel model) {
        super(activity, model);
    }

    /**
     * Dispatches asynchronous model responses by the command ids named in the case comments;
     * unknown ids are ignored.
     */
    @Override
    public void onDataReceived(byte cmdId, Object object) {
        switch (cmdId) {
            // 获取听力模式开关
            case 58:
                onSwitchGetResponse(object);
                break;
            // 设置听力模式开关
            case 59:
                onSwitchSetResponse(object);
                break;
            // 获取听力模式环境
            case 62:
                onEnvironmentResponse(object);
                break;
            // 设置听力模式环境
            case 63:
                onEnvironmentSetResponse(object);
                break;
            // 听力模式使能效果
            case 61:
                model.fetchEnhanceEffect();
                if (pendingReset) {
                    pendingReset = false;
                    environmentState.setSpeechOn(true);
                    environmentState.setEnhanceOn(true);
                    environmentState.setAmbientOn(true);
                    model.setEnvironment(environmentState.toByte());
                }
                // Clears queued handler messages, so a pending message 0 cannot clear the layer
                // cache and refetch after this response has already arrived.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                break;
            default:
                break;
        }
    }

    private void onEnvironmentResponse(Object object) {
        // On the AAM path the state comes from `loadHearingDataFromAudioManager`, so earbud
        // environment replies are ignored there.
        if (HearingApi.getInstance().isHearingSupported(activity.getApplicationContext())) {
            return;
        }
        if (object instanceof HearingEnvironmentGetBean) {
            int state = ((HearingEnvironmentGetBean) object).getState();
            // Index 0 is enhance, 1 is speech and 2 is ambient, the same order
            // `HearingEnvironmentState.toByte` packs them in, so the read and write sides
            // round-trip.
            boolean[] arrays = ByteUtils.byteToBooleanArray((byte) state);
            LogUtils.d(TAG, "arrays = " + Arrays.toString(arrays));
            environmentState.setEnhanceOn(arrays[0]);
            environmentState.setSpeechOn(arrays[1]);
            environmentState.setAmbientOn(arrays[2]);
            // 码流为0时，默认三个场景全部选中
            if (state == 0) {
                environmentState.setSpeechOn(true);
                environmentState.setEnhanceOn(true);
                environmentState.setAmbientOn(true);
                model.setEnvironment(environmentState.toByte());
            }
            activity.updateEnhanceStates(environmentState);
            // Only the first environment read is reported, with type 1; later reads just update
            // the UI.
            if (firstEnvironmentReport) {
                reportEnvironmentBi(environmentState, 1);
                firstEnvironmentReport = false;
            }
        }
    }

    private void onSwitchGetResponse(Object object) {
        // Like environment replies, earbud switch replies are ignored when AAM handles hearing
        // mode.
        if (HearingApi.getInstance().isHearingSupported(activity.getApplicationContext())) {
            return;
        }
        if (object instanceof HearingSwitchGetBean) {
            HearingSwitchGetBean hearingSwitchGetBean = (HearingSwitchGetBean) object;
            activity.setHearingSwitchState(hearingSwitchGetBean.getOpenState());
            // Any open state other than 1 counts as off, while the activity receives the raw
            // value.
            hearingSwitchOn = hearingSwitchGetBean.getOpenState() == 1;
            if (firstSwitchReport) {
                BiReportUtils.setEntryDataMap("oper_key",
                        hearingSwitchOn ? "15102001" : "15102002");
                firstSwitchReport = false;
            }
        }
    }

    private void onEnvironmentSetResponse(Object object) {
        if (object instanceof HearingEnvironmentSetBean) {
            HearingEnvironmentSetBean bean = (HearingEnvironmentSetBean) object;
            // A result of 1 is treated as failure; the environment is fetched again so
            // `onEnvironmentResponse` restores the UI to the device's real state.
            if (bean.getResult() == 1) {
                LogUtils.d(TAG, "setHearingEnvironment fail");
                model.fetchEnvironment();
            }
        }
    }

    private void onSwitchSetResponse(Object object) {
        if (object instanceof HearingSwitchSetBean) {
            HearingSwitchSetBean hearingSwitchSetBean = (HearingSwitchSetBean) object;
            // A result of 1 is a failed set: the switch is fetched again, and its response
            // corrects the flag that was set with the request.
            if (hearingSwitchSetBean.getResult() == 1) {
                model.fetchHearingSwitch();
            }
        }
    }

    /**
     * 设置把听力模式开启
     *
     * @param type 听力模式类型
     */
    public void setEnvironmentItem(int type) {
        // When all three scenes are off, nothing is sent: the scene of the given type (1 enhance,
        // 2 speech, 3 ambient) is switched back on locally and the exit dialog is shown. Other
        // type values change nothing, but the dialog still appears.
        if (environmentState.toByte() == 0) {
            switch (type) {
                case 1:
                    environmentState.setEnhanceOn(true);
                    break;
                case 2:
                    environmentState.setSpeechOn(true);
                    break;
                case 3:
                    environmentState.setAmbientOn(true);
                    break;
                default:
                    break;
            }
            activity.showExitDialog();
        } else {
            activity.updateEnhanceStates(environmentState);
            // In AAM mode the scene byte goes to the audio manager first and is then still sent to
            // the earbuds by `pushEnvironmentState`.
            if (HearingApi.getInstance().isHearingSupported(activity.getApplicationContext())) {
                setEnhanceEffectToAudioManager(environmentState.toByte(), false);
            }
            pushEnvironmentState();
        }
    }

    /**
     * 重置开关
     */
    public void resetHearingSwitch() {
        // Turns hearing mode off in AAM (when supported) and on the earbuds, updating the local
        // flag without waiting for a reply.
        if (HearingApi.getInstance().isHearingSupported(activity.getApplicationContext())) {
            setEnhanceEffectToAudioManager(0, true);
        }
        hearingSwitchOn = false;
        model.setHearingSwitch(0);
    }

    /**
     * 汇报听力模式信息
     *
     * @param environmentState 听力模式状态
     * @param type 操作类型
     */
    public void reportEnvironmentBi(HearingEnvironmentState environmentState, int type) {
        // Enhance is reported only when the state's changed flag is set, whereas speech and
        // ambient are reported on every call. Type 1 picks the first code set and any other value
        // picks the second.
        if (environmentState.isChanged()) {
            if (environmentState.isEnhanceOn()) {
                BiReportUtils.setEntryDataMap("oper_key",
                        type == 1 ? "15102005" : "15202005");
            } else {
                BiReportUtils.setEntryDataMap("oper_key",
                        type == 1 ? "15102006" : "15202006");
            }
        }
        if (environmentState.isSpeechOn()) {
            BiReportUtils.setEntryDataMap("oper_key",
                    type == 1 ? "15102007" : "15202007");
        } else {
            BiReportUtils.setEntryDataMap("oper_key",
                    type == 1 ? "15102008" : "15202008");
        }
        if (environmentState.isAmbientOn()) {
            BiReportUtils.setEntryDataMap("oper_key",
                    type == 1 ? "15102009" : "15202009");
        } else {
            BiReportUtils.setEntryDataMap("oper_key",
                    type == 1 ? "15102010" : "15202010");
        }
    }

    /**
     * 从本地存储加载听力测试增益值
     */
    public void loadGainsFromDevice() {
        // The preferences key is derived from the current MAC and its simplified form through
        // `CryptoUtils.generateKey`, with "hearing_test_gains" appended. The same MAC therefore
        // always maps to the same stored array.
        String mac = BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac();
        String deviceId = ConvertUtils.getSimplifiedMac(mac);
        String macKey = CryptoUtils.generateKey(mac, deviceId) + "hearing_test_gains";
        // A missing entry gives an empty array, not null.
        hearingGains = SpUtils.getInstance().getIntArray(macKey, new int[0]);
        LogUtils.d(TAG, "gains:" + hearingGains);
    }

    /**
     * get hearing gains
     *
     * @return step test gains
     */
    public int[] getHearingGains() {
        return hearingGains;
    }

    /**
     * 从AudioManager获取听力模式数据
     */
    public void loadHearingDataFromAudioManager() {
        Bundle setBundle = new Bundle();

        // Reads switch, environment and gains in one synchronous AAM query; if the result is null,
        // nothing is changed.
        Bundle resultBundle = AamSdkConfig.getInstance()
                .getSystemConfig((byte) 58, setBundle);
        if (resultBundle != null) {
            LogUtils.d(TAG, "getHearingDataFromAudioManager() success");

            hearingGains = resultBundle.getIntArray("hearing_test_gains");
            // Every value other than 1 is treated as off; either way the switch is also sent to
            // the earbuds so they match AAM.
            int state = resultBundle.getInt("hearing_switch_open");
            activity.setHearingSwitchState(state);
            if (state == 1) {
                hearingSwitchOn = true;
                model.setHearingSwitch(1);
                if (firstSwitchReport) {
                    BiReportUtils.setEntryDataMap("oper_key", "15102001");
                    firstSwitchReport = false;
                }
            } else {
                hearingSwitchOn = false;
                model.setHearingSwitch(0);
                if (firstSwitchReport) {
                    BiReportUtils.setEntryDataMap("oper_key", "15102002");
                    firstSwitchReport = false;
                }
            }

            // A value of 0 means all three scenes on, as in the earbud path. Otherwise the low
            // bits are decoded in enhance, speech, ambient order.
            int value = resultBundle.getInt("hearing_environment_type");
            if (value == 0) {
                // 码流为0时，默认三个场景全部选中
                environmentState.setSpeechOn(true);
                environmentState.setEnhanceOn(true);
                environmentState.setAmbientOn(true);
            } else {
                boolean[] arrays = ByteUtils.byteToBooleanArray((byte) value);
                // Guards indexing when the decoded array is too short; in that case the previous
                // scene values remain.
                if (arrays.length >= 3) {
                    environmentState.setEnhanceOn(arrays[0]);
                    environmentState.setSpeechOn(arrays[1]);
                    environmentState.setAmbientOn(arrays[2]);
                }
            }
            activity.updateEnhanceStates(environmentState);
            // Always writes the resulting scene byte to the earbuds, including the all-on default.
            model.setEnvironment(environmentState.toByte());
            if (firstEnvironmentReport) {
                reportEnvironmentBi(environmentState, 1);
                firstEnvironmentReport = false;
            }
        }
    }

    /**
     * 获取听力模式当前状态
     *
     * @return 听力模式状态
     */
    public HearingEnvironmentState getEnvironmentState() {
        return environmentState;
    }

    /**
     * Picks the data source. The AAM path reads synchronously, while the earbud path loads stored
     * gains and then issues three asynchronous fetches. Their answers arrive in `onDataReceived`,
     * so the listener must be registered first.
     */
    public void refreshData() {
        if (HearingApi.getInstance().isHearingSupported(activity.getApplicationContext())) {
            loadHearingDataFromAudioManager();
        } else {
            LogUtils.d(TAG, "getHearingData From EarBuds");
            // 首先加载eq值
            loadGainsFromDevice();
            // 获取听力模式开关的最新值
            model.fetchHearingSwitch();
            // 获取听力模式的当前使能效果
            model.fetchEnhanceEffect();
            // 获取听力模式最新的设置情况
            model.fetchEnvironment();
        }
        // Runs on both paths right away, before any earbud replies have come back.
        activity.refreshMyEffectEnable();
    }

    /**
     * 获取听力模式的开关状态
     *
     * @return 听力模式开关状态
     */
    public boolean isHearingSwitchOn() {
        return hearingSwitchOn;
    }

    /**
     * 设置听力模式使能从audioManager 或 耳机
     */
    public void setEnhanceEffect() {
        // 设置使能
        if (HearingApi.getInstance().isHearingSupported(activity.getApplicationContext())) {
            // Opens the switch in AAM, then re-reads it. That reload also sets the local flag and
            // pushes the switch and scenes to the earbuds.
            setEnhanceEffectToAudioManager(1, true);
            loadHearingDataFromAudioManager();
        } else {
            LogUtils.d(TAG, "setEnhanceEffect To EarBuds");
            // The flag is set optimistically; a failed set result triggers a refetch in
            // `onSwitchSetResponse` that corrects it.
            hearingSwitchOn = true;
            model.setHearingSwitch(1);
            model.setEnhanceEffect(1);
        }
    }

    /**
     * 注册监听器
     */
    public void registerListener() {
        // The same `TAG` is used in `release` to unregister, so the two calls pair up.
        model.registerNotifyListener(TAG, this);
    }

    /**
     * 设置听力模块的环境状态
     */
    public void pushEnvironmentState() {
        model.setEnvironment(environmentState.toByte());
    }

    /**
     * Runs on the main looper. Message 0 clears the `HearingLayer` cache and refetches the enable
     * effect; other message codes only reach the superclass.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                HearingLayer.clearCache();
                model.fetchEnhanceEffect();
            }
        }
    };

    /**
     * 通过AAM设置听力模式的开关或者环境
     *
     * @param value 开关或者环境的值
     * @param isFlag 是否是开关的值
     */
    public void setEnhanceEffectToAudioManager(int value, boolean isFlag) {
        Bundle setting = new Bundle();
        setting.putString("mac", BluetoothManager.getInstance()
                .getAudioDeviceManager().getCurrentMac());

        // `isFlag` chooses whether `value` is written as the switch state or as the scene byte;
        // only one of the two keys goes into a request.
        if (isFlag) {
            setting.putInt("hearing_switch_open", value);
        } else {
            setting.putInt("hearing_environment_type", value);
        }

        Bundle responseBundle = AamSdkConfig.getInstance().setSystemConfig((byte) 59,
                setting);
        // The set result is only logged; callers go on regardless of whether AAM accepted the
        // value.
        boolean result = responseBundle.getBoolean("setResult");
        LogUtils.d(TAG, "setEnhanceEffectToAudioManager setResult:" + result);
    }

    /**
     * 设置听力模式的开关状态
     *
     * @param hearingSwitchOn 开关状态
     */
    public void setHearingSwitchOn(boolean hearingSwitchOn) {
        // Updates only the local flag; nothing is sent to the device or AAM.
        this.hearingSwitchOn = hearingSwitchOn;
    }

    /**
     * on release
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        model.unregisterNotifyListener(TAG);
    }
}
