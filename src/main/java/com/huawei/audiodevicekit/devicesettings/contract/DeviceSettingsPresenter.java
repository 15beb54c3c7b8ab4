/*
 * Presenter for a headset settings screen: each public method forwards one user action or query to
 * a feature service or to the MbbCmdApi command channel, and passes the answer back to the
 * StateListener given at construction. Most services are looked up through ServiceLocator in the
 * constructor. QualityModeService is looked up only in showBattery, so the quality-mode methods
 * return defaults until that lookup succeeds. Each method checks its service for null and returns
 * early, sometimes with a log, when the feature module is absent. Only the two pairing commands
 * post their results to the UI thread; every other result is passed to the view on the thread the
 * service calls back on.
 */
package com.huawei.audiodevicekit.devicesettings.contract;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCodeModel;
import com.huawei.audiodevicekit.core.bigvolume.BigVolumeService;
import com.huawei.audiodevicekit.core.gamelowlatency.GameLowLatencyService;
import com.huawei.audiodevicekit.core.healthalerts.HealthAlertsService;
import com.huawei.audiodevicekit.core.hearing.HearingService;
import com.huawei.audiodevicekit.core.largeearmode.LargeEarModeService;
import com.huawei.audiodevicekit.core.leftrightrecognition.LeftRightRecognitionService;
import com.huawei.audiodevicekit.core.musicfm.MusicFmService;
import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.audiodevicekit.core.smartcallvolume.SmartCallVolumeService;
import com.huawei.audiodevicekit.core.voicewakeup.VoiceWakeupService;
import com.huawei.audiodevicekit.core.wearsetting.WearSettingService;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.uikit.api.AudioBanApi;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import router.core.service.api.ServiceLocator;

import java.util.Collections;
import java.util.List;

/**
 * What each public method does follows from the service it calls, not from its interface name; for
 * example, showBattery sets up quality-mode codec tracking and setAutoConnect switches big volume.
 */
public class DeviceSettingsPresenter implements DeviceSettingsView {
    private static final String TAG = "v";

    /**
     * Receives every result this presenter produces; it is final and assigned once, so all
     * callbacks created here report to the same listener.
     */
    private final DeviceSettingsView.StateListener view;

    private WearSettingService wearSettingService;

    private MusicFmService musicFmService;

    private SmartCallVolumeService smartCallVolumeService;

    private BigVolumeService bigVolumeService;

    private HealthAlertsService healthAlertsService;

    /**
     * Not resolved in the constructor; it stays null until showBattery finds it, so isSameDevice,
     * getStringResource, getModeList and isModeSupported return false, an empty string or an empty
     * list before then.
     */
    private QualityModeService qualityModeService;

    private LargeEarModeService largeEarModeService;

    private HearingService hearingService;

    private LeftRightRecognitionService leftRightRecognitionService;

    private VoiceWakeupService voiceWakeupService;

    /**
     * Created lazily by showBattery and cleared by unregisterQualityListener; null means this
     * presenter has no codec listener registered with the quality service.
     */
    private QualityModeService.QualityModeListener qualityModeCallback;

    private GameLowLatencyService gameLowLatencyService;

    /**
     * A single instance is kept in this field, so each call to registerMusicFmCallback passes the
     * same object to addCallback.
     */
    private MusicFmService.MusicFmCallback musicFmCallback = new MusicFmService.MusicFmCallback() {
    };

    /**
     * Any lookup may return null when its module is not present; every method checks its own field
     * before use.
     */
    public DeviceSettingsPresenter(@NonNull DeviceSettingsView.StateListener view) {
        this.view = view;
        wearSettingService = ServiceLocator.getService(WearSettingService.class);
        musicFmService = ServiceLocator.getService(MusicFmService.class);
        smartCallVolumeService = ServiceLocator.getService(SmartCallVolumeService.class);
        bigVolumeService = ServiceLocator.getService(BigVolumeService.class);
        healthAlertsService = ServiceLocator.getService(HealthAlertsService.class);
        largeEarModeService = ServiceLocator.getService(LargeEarModeService.class);
        hearingService = ServiceLocator.getService(HearingService.class);
        leftRightRecognitionService = ServiceLocator.getService(LeftRightRecognitionService.class);
        voiceWakeupService = ServiceLocator.getService(VoiceWakeupService.class);
        // Both registrations must run after the lookups above them; before that the fields are
        // still null and the helpers would return without registering.
        registerBigVolumeCallback();
        registerMusicFmCallback();
        gameLowLatencyService = ServiceLocator.getService(GameLowLatencyService.class);
    }

    /**
     * No-op while the quality service has not been found; otherwise the service is asked for
     * capability and state, which reach the view only through qualityModeCallback.onCapAndState.
     */
    private void applyCodecType(String aMbbDeviceMac) {
        if (qualityModeService == null) {
            return;
        }
        qualityModeService.queryCapAndState(aMbbDeviceMac);
    }

    /**
     * Registered once per presenter; each big-volume event is mapped to a single view method, and
     * a set result triggers a fresh query instead of being shown.
     */
    private void registerBigVolumeCallback() {
        if (bigVolumeService != null) {
            bigVolumeService.registerListener(new BigVolumeService.Listener() {
                @Override
                public void onEnabledChanged(String mac, boolean enabled) {
                    LogUtils.d(TAG, "onGetBigVolumeStateResult:" + enabled);
                    view.onCheckedChanged(enabled);
                }

                @Override
                public void onSwitchChanged(String mac, boolean enable) {
                    LogUtils.d(TAG, "onSupportBigVolumeNew:" + enable);
                    view.onVoiceWakeupChanged(enable);
                }

                @Override
                public void onBigVolumeChanged(String mac, boolean result) {
                    LogUtils.d(TAG, "onSetBigVolumeStateResult:" + result);
                    // Re-queries using the MAC carried by the event rather than a stored one, so
                    // the view is updated from whatever the query later reports.
                    queryBigVolume(mac);
                }

                @Override
                public void onResult(String mac, boolean enable) {
                    LogUtils.d(TAG, "onSupportBigVolume:" + enable);
                    view.onLeftRightChanged(enable);
                }
            });
        }
    }

    private void registerMusicFmCallback() {
        // Skipped when the service is missing or the "fm" function is banned; setLeftRightEnabled
        // and showFailure still call the service in that case, just without adding the callback.
        if (musicFmService == null || AudioBanApi.getInstance().isBanFuncion("fm")) {
            return;
        }
        LogUtils.d(TAG, "setCallback");
        musicFmService.addCallback(musicFmCallback);
    }

    /**
     * Result of switching voice wake-up on or off.
     *
     * @param isOpen the state asked for
     * @param isFailCallback whether the headset refused it
     */
    public void onVoiceStateChanged(boolean isOpen, boolean isFailCallback) {
        // Only logs; nothing is forwarded to the view from here.
        LogUtils.d(TAG, "onVoiceStateChanged:" + isOpen + " fail:" + isFailCallback);
    }

    @Override
    public void showErrorToast(String deviceMac) {
        // Reads the heart-rate measurement switch through MbbCmdApi directly, not through a
        // service.
        MbbCmdApi.getDefault().getHeartRateMeasureSwitch(deviceMac, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                LogUtils.i(TAG, "getHeartRateMeasureSwitch success " + result);
                // Any non-zero reply counts as on: 0 gives false, and 1 or 2 gives true.
                view.onVisibilityChanged(result == 0 ? false : true);
            }

            @Override
            public void onFailed(int error) {
                // A failure is only logged; the view gets no call, so it keeps its previous
                // visibility.
                LogUtils.i(TAG, "getHeartRateMeasureSwitch fail " + error);
            }
        });
    }

    @Override
    public void updateDeviceName(String deviceMac, String mWearCustomNameStr) {
        // An invalid MAC returns silently, while a missing wear service reports false through
        // onToggleChanged.
        if (BluetoothUtils.checkMac(deviceMac) == false) {
            return;
        }
        if (wearSettingService == null) {
            LogUtils.w(TAG, "unSupport wear detection, please check if the module is imported");
            view.onToggleChanged(false);
            return;
        }
        // The result of setting the wear config is delivered to onVolumeChanged.
        wearSettingService.setWearConfig(deviceMac, mWearCustomNameStr, (mac, result) -> {
            view.onVolumeChanged(result);
        });
    }

    @Override
    public void hideDeviceInfo(String deviceMac) {
        if (hearingService == null) {
            LogUtils.e(TAG, "Hearing Service UnSupported");
            return;
        }
        // Forwards the queried hearing state to onEnabledChanged.
        hearingService.queryHearing(deviceMac, state -> {
            LogUtils.d(TAG, "getSoundWidgetCap:" + state);
            view.onEnabledChanged(state);
        });
    }

    @Override
    public void showDeviceName(String deviceMac) {
        if (leftRightRecognitionService == null) {
            LogUtils.e(TAG, "getLeftRightEarRecognitionResult Service UnSupported");
            return;
        }
        // A new LeftRightListener wrapping the view is created for each query.
        leftRightRecognitionService.queryRecognitionResult(deviceMac, new LeftRightListener(view));
    }

    @Override
    public boolean isSameDevice(String model, String device) {
        // Returns false until showBattery has found the quality service.
        if (qualityModeService == null) {
            return false;
        }
        return qualityModeService.isSupported(model, device);
    }

    @Override
    public void updateAddress(String deviceMac) {
        if (BluetoothUtils.checkMac(deviceMac) == false) {
            return;
        }
        if (wearSettingService == null) {
            LogUtils.w(TAG, "unSupport wear detection, please check if the module is imported");
            return;
        }
        // Sends the wear-query result to onProgressChanged, the same sink used by
        // showDialogForResult.
        wearSettingService.queryWear(deviceMac, (mac, result) -> {
            view.onProgressChanged(result);
        });
    }

    @Override
    public void setAutoConnect(String deviceMac, boolean checked) {
        LogUtils.d(TAG, "setBigVolume");
        if (bigVolumeService != null) {
            bigVolumeService.setBigVolumeEnabled(deviceMac, checked);
        }
    }

    @Override
    public void queryGameLowLatency(String deviceMac) {
        if (gameLowLatencyService == null) {
            LogUtils.e(TAG, "GameLowLatency Service UnSupported");
            return;
        }
        // The latency query result is passed straight to onSupportChanged.
        gameLowLatencyService.queryLatency(deviceMac, view::onSupportChanged);
    }

    @Override
    public void showModeTitle(String deviceMac) {
        LogUtils.d(TAG, "getNewPairAbility = " + "配对新设备能力查询");
        // The error code of the reply is posted to the UI thread; a failed command is reported as
        // 0, so for example an error of 5 from onFailed still shows up as 0 in the view.
        MbbCmdApi.getDefault().querySupportPairDevice(deviceMac, new IRspListener<ErrorCodeModel>() {
            @Override
            public void onSuccess(ErrorCodeModel value) {
                LogUtils.d(TAG, "配对新设备能力查询 = " + value.getErrorCode());
                if (view == null) {
                    return;
                }
                ThreadUtils.runOnUiThread(() -> view.onIndexChanged(value.getErrorCode()));
            }

            @Override
            public void onFailed(int error) {
                if (view == null) {
                    return;
                }
                LogUtils.d(TAG, "pairAbility sport faild ");
                ThreadUtils.runOnUiThread(() -> view.onIndexChanged(0));
            }
        });
    }

    @Override
    public void registerQualityListener(QualityModeService.QualityMode model) {
        // Does nothing before showBattery has found the service, and the mode is not stored, so it
        // is not registered later.
        if (qualityModeService != null) {
            qualityModeService.registerQualityMode(model);
        }
    }

    @Override
    public void setSwitchState(String deviceMac, boolean on) {
        // The MAC is validated before the service is checked, so an invalid MAC is logged even
        // when the module is absent.
        if (!BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.e(TAG, "setVoiceWakeupSwitch --> mDeviceMac is invalid parameter");
            return;
        }
        if (voiceWakeupService == null) {
            LogUtils.e(TAG, "setVoiceWakeupSwitch Service UnSupported");
            return;
        }
        voiceWakeupService.enableWakeup(deviceMac, on, new VoiceWakeupListener(this));
    }

    @Override
    public void queryHearingState(String deviceMac) {
        if (hearingService == null) {
            LogUtils.e(TAG, "Hearing Service UnSupported");
            return;
        }
        // Report the cached state first (0 = unknown, 1 = on), then query the device
        int state = DeviceAbilityManager.getInstance().getAbilityState(deviceMac, "hearing");
        if (state != 0) {
            view.onGetHearingState(state == 1);
        }
        // The view may receive onGetHearingState twice: first the cached value, then the device's
        // answer.
        hearingService.queryHearingState(deviceMac, view::onGetHearingState);
    }

    @Override
    public void setDeviceStatus(String deviceMac) {
        // Starts playback for the device; no result is passed to the view here.
        if (musicFmService != null) {
            musicFmService.play(deviceMac);
        }
    }

    @Override
    public void refreshView() {
        if (musicFmService != null) {
            // Passes null rather than musicFmCallback; the effect depends on how
            // MusicFmService.addCallback handles null.
            musicFmService.addCallback(null);
        }
    }

    @Override
    public void setGestureEnabled(String deviceMac, boolean enabled) {
        if (smartCallVolumeService == null) {
            LogUtils.w(TAG, "unSupport smart call volume, please check if the module is imported");
            return;
        }
        // After the set completes, the state is read back through showSuccess with the callback's
        // MAC, so the view is refreshed from the read result rather than from the set result.
        smartCallVolumeService.setSmartCallVolumeState(deviceMac, enabled, (mac, result) -> {
            LogUtils.d(TAG, "onSetSmartVolumeStateResult:" + result);
            showSuccess(mac);
        });
    }

    @Override
    public void setLeftRightEnabled(String deviceMac, boolean selected) {
        if (musicFmService != null) {
            // Adds musicFmCallback again before each action, so the callback is present even if it
            // was skipped at construction.
            registerMusicFmCallback();
            musicFmService.setPlaybackState(deviceMac, selected);
        }
    }

    @Override
    public void showNoticeDialog(String deviceMac) {
        // Sets the wake-up word with an empty callback; nothing is reported to the view.
        if (!BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.e(TAG, "getVoiceWakeupSwitch --> mDeviceMac is invalid parameter");
            return;
        }

        if (voiceWakeupService == null) {
            LogUtils.e(TAG, "voiceWakeupService Service UnSupported");
            return;
        }
        voiceWakeupService.setWakeupWord(deviceMac, new VoiceWakeupService.VoiceWakeupCallback() {
        });
    }

    @Override
    public void unregisterQualityListener(QualityModeService.QualityMode model) {
        if (qualityModeService != null) {
            // The mode listener is removed first; the codec callback is handled separately below.
            qualityModeService.unregisterQualityMode(model);
            // The codec callback is unregistered only if showBattery created it. The field is
            // cleared, so a later showBattery builds and registers a new instance.
            if (qualityModeCallback != null) {
                qualityModeService.unregisterListener(qualityModeCallback);
                qualityModeCallback = null;
            }
        }
    }

    @Override
    public void showSettingsItem(String deviceMac) {
        // Queries wake-up support with an empty callback, so the view is not informed of the
        // outcome.
        if (!BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.e(TAG, "queryVoiceWakeupSupport --> mDeviceMac is invalid parameter");
            return;
        }
        if (voiceWakeupService == null) {
            LogUtils.e(TAG, "voiceWakeupService Service UnSupported");
            return;
        }
        LogUtils.d(TAG, "voiceWakeupService Service");
        voiceWakeupService.queryWakeup(deviceMac, new VoiceWakeupService.VoiceWakeupCallback() {
        });
    }

    @Override
    public void showBattery(String deviceMac) {
        // The callback is built once per registration and captures the deviceMac of the call that
        // built it. If showBattery is later called with another MAC, updateCode still queries the
        // codec for that MAC.
        if (qualityModeCallback == null) {
            qualityModeCallback = new QualityModeService.QualityModeListener() {
                @Override
                public void onCapAndState(boolean isSupport, boolean enabled, int mode) {
                    view.onWearStateChanged(isSupport, enabled, mode);
                }

                @Override
                public void updateCode(int result) {
                    LogUtils.i(TAG, "codeCallback++ updateCodecType: " + result);
                    applyCodecType(deviceMac);
                }
            };
            // On the first call the service is still null, so this branch does nothing and
            // registration happens in the lookup block below.
            if (qualityModeService != null) {
                qualityModeService.registerListener(qualityModeCallback);
            }
        }

        // The lookup and initDevice happen only on the first call that finds the service; the
        // callback is also registered whenever it is rebuilt above. Later calls skip initDevice,
        // even for a different MAC. If the lookup
        // returns null, it is retried on the next call.
        if (qualityModeService == null) {
            qualityModeService = ServiceLocator.getService(QualityModeService.class);
            if (qualityModeService != null) {
                qualityModeService.registerListener(qualityModeCallback);
                qualityModeService.initMode(deviceMac);
            }
        }
        // Runs on every call, after any initialisation; it is a no-op if the lookup above returned
        // null.
        applyCodecType(deviceMac);
    }

    @Override
    public void setToggle(String deviceMac, boolean selected) {
        // Passes both the result and the requested state to onStatusChanged, so the view can
        // compare them.
        if (gameLowLatencyService == null) {
            LogUtils.e(TAG, "GameLowLatency Service UnSupported");
            return;
        }
        gameLowLatencyService.setLowLatencyEnabled(deviceMac, selected, result -> {
            view.onStatusChanged(result, selected);
        });
    }

    @Override
    public void showEmptyView() {
        // Releases the big-volume service; no view callback follows.
        if (bigVolumeService == null) {
            LogUtils.w(TAG, "unSupport big volume, please check if the module is imported");
            return;
        }
        bigVolumeService.release();
    }

    @Override
    public void setOptionVisible(String deviceMac, boolean checked) {
        // The service result and the requested value are both forwarded to onNoiseChanged.
        if (healthAlertsService == null) {
            LogUtils.e(TAG, "HealthAlerts Service UnSupported");
            return;
        }
        healthAlertsService.setAlertEnabled(deviceMac, checked, result -> {
            view.onNoiseChanged(result, checked);
        });
    }

    @Override
    public String getStringResource(int args) {
        if (qualityModeService == null) {
            return "";
        }
        return qualityModeService.getModeName(args);
    }

    @Override
    public void setEnabledState(String deviceMac, boolean checked) {
        if (largeEarModeService == null) {
            LogUtils.e(TAG, "LargeEarMode Service UnSupported");
            return;
        }
        // A new LargeEarModeObserver is used for setting, while showHint uses LargeEarModeListener
        // for querying.
        largeEarModeService.setLargeEarMode(deviceMac, checked, new LargeEarModeObserver(view));
    }

    @Override
    public void showVersion(String deviceMac) {
        if (gameLowLatencyService == null) {
            LogUtils.e(TAG, "GameLowLatency Service UnSupported");
            return;
        }
        // The latency-mode result is passed to onSwitchChanged.
        gameLowLatencyService.setLatencyMode(deviceMac, view::onSwitchChanged);
    }

    @Override
    public void showDialogForResult(boolean enabled, String deviceMac, String interWorn) {
        // Invalid MACs return silently; the service takes the enabled flag before the MAC.
        if (BluetoothUtils.checkMac(deviceMac) == false) {
            return;
        }
        if (wearSettingService == null) {
            LogUtils.w(TAG, "unSupport wear detection, please check if the module is imported");
            return;
        }
        // The result goes to onProgressChanged, like the result of updateAddress.
        wearSettingService.setWearEnabled(enabled, deviceMac, (mac, result) -> {
            view.onProgressChanged(result);
        });
    }

    @Override
    public void showTip(String deviceMac) {
        LogUtils.d(TAG, "setPairingStatus = " + "配对新设备进入配对状态");
        // Puts the headset into pairing mode; the reply's error code is posted to the UI thread.
        MbbCmdApi.getDefault().openPairingMode(deviceMac, new IRspListener<ErrorCodeModel>() {
            @Override
            public void onSuccess(ErrorCodeModel value) {
                LogUtils.d(TAG, "配对新设备进入配对状态 = " + value.getErrorCode());
                if (view == null) {
                    return;
                }
                ThreadUtils.runOnUiThread(() -> view.onModeChanged(value.getErrorCode()));
            }

            @Override
            public void onFailed(int error) {
                if (view == null) {
                    return;
                }
                LogUtils.d(TAG, "pairAbility sport faild ");
                // A failure is reported as -1 here, while the capability query in showModeTitle
                // reports failure as 0.
                ThreadUtils.runOnUiThread(() -> view.onModeChanged(-1));
            }
        });
    }

    @Override
    public void setModeName(String deviceMac) {
        if (healthAlertsService == null) {
            LogUtils.e(TAG, "HealthAlerts Service UnSupported");
            return;
        }
        // The queried alert state is passed to onStateChanged.
        healthAlertsService.queryAlert(deviceMac, view::onStateChanged);
    }

    @Override
    public List<String> getModeList(String url) {
        if (qualityModeService == null) {
            // Collections.emptyList is immutable, so callers must not add to the list returned
            // before the service is found.
            return Collections.emptyList();
        }
        return qualityModeService.getModeList(url);
    }

    @Override
    public boolean isModeSupported(String deviceMac) {
        if (qualityModeService == null) {
            return false;
        }
        // Delegates to isEnabled of the quality service; false before showBattery has found it.
        return qualityModeService.isEnabled(deviceMac);
    }

    @Override
    public void showFailure(String deviceMac) {
        // Re-adds the music callback, then removes the device from the playlist.
        if (musicFmService != null) {
            registerMusicFmCallback();
            musicFmService.removeFromPlaylist(deviceMac);
        }
    }

    @Override
    public void queryBigVolume(String deviceMac) {
        LogUtils.d(TAG, "getBigVolumeState");
        if (bigVolumeService != null) {
            bigVolumeService.queryBigVolume(deviceMac);
        }
    }

    /**
     * The recognition callback is empty, so the outcome of startRecognition never reaches the
     * view.
     */
    @Override
    public void setSwitch(String deviceMac, boolean enabled) {
        if (leftRightRecognitionService == null) {
            LogUtils.e(TAG, "setLeftRightEarRecognitionResult Service UnSupported");
            return;
        }
        // 调用 LeftRightRecognitionService 的 startRecognition 更新左右耳识别结果
        leftRightRecognitionService.startRecognition(deviceMac, enabled, new LeftRightRecognitionService.RecognitionCallback(){

        });
    }

    @Override
    public void showSuccess(String deviceMac) {
        LogUtils.d(TAG, "getSmartCallState");
        if (smartCallVolumeService == null) {
            LogUtils.w(TAG, "unSupport smart call volume, please check if the module is imported");
            return;
        }
        smartCallVolumeService.getSmartCallVolumeState(deviceMac, new SmartCallVolumeService.SmartCallVolumeCallback() {
            @Override
            public void onStateChanged(String mac, boolean enabled) {
                LogUtils.d(TAG, "onSupportSmartVolume: " + enabled);
                view.onAutoSwitchChanged(enabled);
            }

            @Override
            public void onGetStateResult(String mac, boolean result) {
                LogUtils.d(TAG, "onGetSmartVolumeStateResult: " + result);
                view.onLargeEarModeChanged(result);
            }
        });
    }

    @Override
    public void showHint(String deviceMac) {
        // Each query creates a new LargeEarModeListener wrapping the view.
        if (largeEarModeService == null) {
            LogUtils.e(TAG, "LargeEarMode Service UnSupported");
            return;
        }
        largeEarModeService.queryLargeEarMode(deviceMac, new LargeEarModeListener(view));
    }
}
