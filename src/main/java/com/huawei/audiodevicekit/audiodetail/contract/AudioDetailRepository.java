/*
 * Connects the device-detail screen to a set of optional feature services and to the raw device
 * command API. Each request becomes an asynchronous call, and most replies are forwarded to the
 * single DeviceInfoListener given to the constructor. Any service may be absent, so nearly every
 * method checks its service first and returns early when it is null. Only a little state spans
 * calls: mLastSportStatus links getHealthSportState with onGetWearState, mHdRecordCallback is
 * registered and unregistered as one instance, and mBindStateCallbackTag pairs
 * addBindStateCallback with the removal in unregisterListeners. Several per-device values are kept
 * in preferences under keys built by hashing or encrypting the MAC.
 */
package com.huawei.audiodevicekit.audiodetail.contract;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.EqAdjustQueryResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCodeModel;
import com.huawei.audiodevicekit.audiodetail.api.DeviceDetailApi;
import com.huawei.audiodevicekit.audiodetail.callback.BooleanCallback;
import com.huawei.audiodevicekit.audiodetail.callback.IndexCallback;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.bigvolume.BigVolumeService;
import com.huawei.audiodevicekit.core.dorymarlin.DoryMarlinService;
import com.huawei.audiodevicekit.core.eqadjust.EqAdjustService;
import com.huawei.audiodevicekit.core.hdrecord.HdRecordService;
import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlService;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseControlDispatcher;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseControlNotifyListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseModeDispatcher;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseModeListener;
import com.huawei.audiodevicekit.core.pagerender.DeviceDetailService;
import com.huawei.audiodevicekit.core.pinchChat.PinchChatService;
import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.audiodevicekit.core.smartcallvolume.SmartCallVolumeService;
import com.huawei.audiodevicekit.core.smartgreeting.SmartGreetingService;
import com.huawei.audiodevicekit.core.wearsetting.WearSettingService;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.common.aamsdk.AamSdkConfig;
import com.huawei.common.product.base.Product;
import router.core.service.api.ServiceLocator;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Only the wind-noise replies are posted to the UI thread explicitly. Every other reply reaches
 * mListener on whatever thread the service or command API calls back on.
 */
public class AudioDetailRepository implements DeviceDetailView {
    /**
     * Suffix of the preference key read by isDeviceConnected. The full key is the hashed MAC, then
     * File.pathSeparator, then this text.
     */
    private static final String KEY_CARE_DEVICE_BIND = "health_care";

    private static final String TAG = "AudioDetailRepositoryTag";

    /**
     * Appended to the raw MAC and then encrypted with a MAC-derived key in getLocalFindDeviceCap,
     * so each device gets its own stored entry.
     */
    private static final String KEY_SUPPORT_LOCAL_FIND = "support_local_find";

    /**
     * Used as the entry key together with NOTICE_CONTENT when a battery query succeeds.
     */
    private static final String NOTICE_KEY = "oper_key";

    private static final String NOTICE_CONTENT = "01302001";

    /**
     * Used as the entry key when a battery query fails. Its value is a text that ends with the
     * failure code.
     */
    private static final String NOTICE_ERROR_CODE = "01302002";

    /**
     * Starts at 0, so the first status read in getHealthSportState is always applied unless the
     * device also reports 0.
     */
    private int mLastSportStatus;

    /**
     * Includes hashCode() so each repository instance registers its own bind-state callback.
     * removeCallback in unregisterListeners needs this exact string to remove it again.
     */
    private String mBindStateCallbackTag = "healthCareBindStateTag:" + hashCode();

    private WearSettingService mWearSettingService;

    private QualityModeService mQualityModeService;

    private NoiseControlService mNoiseControlService;

    private SmartCallVolumeService mSmartCallVolumeService;

    private BigVolumeService mBigVolumeService;

    private HdRecordService mHdRecordService;

    private SmartGreetingService mSmartGreetingService;

    private EqAdjustService mEqAdjustService;

    private DoryMarlinService mDoryMarlinService;

    /**
     * Receives nearly every result and is never null-checked, so the constructor must be given a
     * non-null listener.
     */
    private DeviceInfoListener mListener;

    /**
     * Resolves each feature service once, and ServiceLocator may return null for any of them.
     * PinchChatService is not cached here and is looked up on each startPinchChat call.
     */
    public AudioDetailRepository(DeviceInfoListener listener) {
        mListener = listener;
        mWearSettingService = ServiceLocator.getService(WearSettingService.class);
        mQualityModeService = ServiceLocator.getService(QualityModeService.class);
        mNoiseControlService = ServiceLocator.getService(NoiseControlService.class);
        mSmartCallVolumeService = ServiceLocator.getService(SmartCallVolumeService.class);
        mBigVolumeService = ServiceLocator.getService(BigVolumeService.class);
        mHdRecordService = ServiceLocator.getService(HdRecordService.class);
        mSmartGreetingService = ServiceLocator.getService(SmartGreetingService.class);
        mEqAdjustService = ServiceLocator.getService(EqAdjustService.class);
        mDoryMarlinService = ServiceLocator.getService(DoryMarlinService.class);
    }

    /**
     * Tests three service/command ID pairs one after another, and an event that matches none of
     * them is ignored. For the battery pair, the parsed percentages are stored under this MAC in
     * DeviceAbilityManager before the listener is told, so other readers see the new value first.
     */
    private void handleDeviceNotify(ReceiveDataEvent event, String mac) {
        if (event.getServiceID() == 43
                && event.getCommandID() == 74) {
            LogUtils.i(TAG, ("notifyListener eqMode change" + Arrays.toString(event.getAppData())));
            // This pair is parsed as an EQ query result and reported through onEqModeChanged,
            // the same path getEqCapAndMode uses.
            EqAdjustQueryResult result = MbbAppLayer.parseEqAdjustQuery(event.getAppData());
            mListener.onEqModeChanged(result.isSupport(), result.getEqMode());
        }

        if (event.getServiceID() == 1
                && event.getCommandID() == 39) {
            BatteryPercent batteryPercent =
                    MbbAppLayer.parseGetBatteryPercentResult(event.getAppData());
            LogUtils.i(TAG, ("onNotify batteryPercent = " + batteryPercent.toString()));
            // 设置公参，耳机电量变化
            DeviceAbilityManager.getInstance().setBatteryPercent(mac, batteryPercent);
            mListener.onBatteryChanged(batteryPercent);
        }

        if (event.getServiceID() == 1
                && event.getCommandID() == 6) {
            // Sent whenever the device pushes this event pair. Both outcomes are only logged, so a
            // failure reaches neither the listener nor a retry.
            MbbCmdApi.getDefault().setDeviceTime(new IRspListener<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    LogUtils.i(TAG, ("setDeviceTime onSuccess = " + integer));
                }

                @Override
                public void onFailed(int errorCode) {
                    LogUtils.i(TAG, ("setDeviceTime onFailed = " + errorCode));
                }
            });
        }
    }

    @Override
    public void releaseBigVolume() {
        if (mBigVolumeService == null) {
            LogUtils.w(TAG, "unSupport big volume, please check if the module is imported");
            return;
        }
        mBigVolumeService.release();
    }

    @Override
    public void getHealthSportState(String mac, boolean isSupportDoryMarlin) {
        LogUtils.i(TAG, "getHealthSportState");
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e(TAG, "getHealthSportState:mac is invalid");
            return;
        }

        // File.pathSeparator is ":" on Android, so the key has the form hash + ":" +
        // "SPORT_STATUS_KEY".
        String sportStatusKey = CryptoUtils.hash(mac) + File.pathSeparator
                + "SPORT_STATUS_KEY";
        // Written before the support check, so each call with a valid MAC resets the stored value
        // to 4 even on devices without the feature.
        SpUtils.getInstance().putInt(sportStatusKey, 4);
        if (!checkDoryMarlinIsSupport(isSupportDoryMarlin)) {
            return;
        }
        LogUtils.i(TAG, "getHealthSportState:addCallback");
        Bundle bundle = new Bundle();
        Bundle resultBundle = AamSdkConfig.getInstance()
                .getSystemConfig((byte) 88, bundle);
        // 4 is used only when getSystemConfig returns no bundle. A bundle without a "result" entry
        // yields 0 from Bundle.getInt.
        int sportStatus = 4;
        if (resultBundle != null) {
            sportStatus = resultBundle.getInt("result");
        }
        LogUtils.i(TAG, ("getHealthSportState:sportStatus = " + sportStatus));
        // Example: with the last status 2 and a new reading of 2, the method stops here with no
        // setMode, no report and no listener call. A new reading of 4 passes and is applied.
        if (mLastSportStatus == sportStatus) {
            LogUtils.i(TAG, "getHealthSportState:sportStatus is same");
            return;
        }
        mLastSportStatus = sportStatus;
        // Cannot be null here, because checkDoryMarlinIsSupport returned true only after checking
        // this field.
        mDoryMarlinService.setMode(sportStatus);
        // Statuses 1, 2 and 3 report "1", and anything else reports "0". Example: 3 gives "1", 4
        // gives "0". onGetWearState resets on the same three values.
        int hrateState = (sportStatus == 2
                || sportStatus == 3
                || sportStatus == 1) ? 1 : 0;
        BiReportUtils
                .setClickDataMap("01449011", String.valueOf(hrateState));
        // Called only when the status differs from the last one applied, so repeated identical
        // readings fire it once.
        mListener.onDeviceDisconnected();
    }

    @Override
    public void getIntelligentMode() {
        if (mNoiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }

        mNoiseControlService.getIntelligentMode(new NoiseControlNotifyListener() {
            @Override
            public void onNotify(ReceiveDataEvent event) {
                NoiseControlDispatcher.notifyReceiveData(this, event);
            }

            @Override
            public void onAncMode2D(ANCMode2DInfo ANCMode2DInfo) {
                NoiseControlDispatcher.notifyAncMode2D(this, ANCMode2DInfo);
            }

            @Override
            public void onAncLevel(int level) {
                NoiseControlDispatcher.notifyAncLevel(this, level);
            }

            @Override
            public void onWindNoise(int state) {
                NoiseControlDispatcher.notifyWindNoise(this, state);
            }

            @Override
            public void onIntelligentMode(int state) {
                NoiseControlDispatcher.notifyIntelligentMode(this, state);
            }

            @Override
            public void onIntelligentInfo(ANCIntelligentInfo ANCIntelligentInfo) {
                mListener.onIntelligentInfo(ANCIntelligentInfo);
            }

            @Override
            public void onAmbientSound(int level) {
                NoiseControlDispatcher.notifyAmbientSound(this, level);
            }

            @Override
            public void onAncState(int state) {
                NoiseControlDispatcher.notifyAncState(this, state);
            }
        });
    }

    @Override
    public void showError() {
        mListener.onRefreshDone();
    }

    @Override
    public void queryWear(String mac) {
        if (mWearSettingService == null) {
            LogUtils.w(TAG, "unSupport wear detection, please check if the module is imported");
            return;
        }
        mWearSettingService.queryWear(mac,
                (feature, state) -> mListener.onFeatureStateChanged(feature, state == 1));
    }

    @Override
    public void setWindNoiseState(boolean state) {
        if (mNoiseControlService == null) {
            return;
        }
        mNoiseControlService.setWindNoiseState(state, windNoiseState -> ThreadUtils
                .runOnUiThread(() -> mListener.onBassBoostChanged(windNoiseState)));
    }

    @Override
    public void getLocalFindDeviceCap(String mac) {
        boolean[] isSuccess = {false};
        MbbCmdApi.getDefault().getLocalFindDeviceCap(mac, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LogUtils.e(TAG, " getLocalFindDeviceCap  success==" + integer);
                // The same key is derived on both paths, so a failure overwrites any earlier
                // success value for this device.
                String key = mac + KEY_SUPPORT_LOCAL_FIND;
                String macKey = ConvertUtils.getMacKey(mac);
                String encryptKey = CryptoUtils.encrypt(key, macKey);
                SpUtils.getInstance().putInt(encryptKey, integer);
                mListener.onLocalFindDeviceCapResult(true);
                isSuccess[0] = true;
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, " getLocalFindDeviceCap  onFailed==");
                String key = mac + KEY_SUPPORT_LOCAL_FIND;
                String macKey = ConvertUtils.getMacKey(mac);
                String encryptKey = CryptoUtils.encrypt(key, macKey);
                // A failure stores 0, so a later read of this key finds 0 rather than a missing
                // entry.
                SpUtils.getInstance().putInt(encryptKey, 0);
                mListener.onLocalFindDeviceCapResult(false);
                isSuccess[0] = true;
            }
        });
        // Without any reply in time, report the capability as unsupported
        ThreadUtils.scheduleDelayed(() -> {
            if (!isSuccess[0]) {
                mListener.onLocalFindDeviceCapResult(false);
            }
        }, 500L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void registerHdRecordCallback() {
        if (mHdRecordService == null) {
            LogUtils.w(TAG, "unSupport hdrecord detection, please check if the module is imported");
            return;
        }
        // Uses the shared mHdRecordCallback field so that unregisterListeners can unregister the same
        // instance.
        mHdRecordService.registerCallback(mHdRecordCallback);
    }

    @Override
    public void setVoiceMode(boolean state) {
        if (mNoiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }
        mNoiseControlService.setVoiceMode(state, new NoiseModeListener() {
            @Override
            public void onNoiseModeChanged(int mode) {
                mListener.onNoiseModeChanged(mode);
            }

            @Override
            public void onOldAncLevelChanged(int level) {
                NoiseModeDispatcher.dispatchAncLevel(this, level);
            }
        });
    }

    @Override
    public void registerQualityModeCapCallback() {
        if (mQualityModeService != null) {
            mQualityModeService.registerCapCallback(
                    (qualityModeType, soundQuality) -> mListener.onQualityModeChanged(qualityModeType,
                            soundQuality));
        }
    }

    @Override
    public int getNameResIdByMode(int qualityMode) {
        if (mQualityModeService == null) {
            LogUtils.i(TAG, ("getNameResIdByMode mQualityModeService is null:"));
            return -1;
        }
        return mQualityModeService.getModeCode(qualityMode);
    }

    @Override
    public void getEqCapAndMode(String mac) {
        if (mEqAdjustService != null) {
            mEqAdjustService.queryPresetList(mac, (isSuccess, isSupport, preset, presets) ->
                    mListener.onEqModeChanged(isSupport, preset.getCode()));
        } else {
            LogUtils.i(TAG, ("getEqCapAndMode eqAdjustService is null:"));
        }
    }

    @Override
    public DoryMarlinService getDoryMarlinService() {
        return mDoryMarlinService;
    }

    @Override
    public void setNoiseCancelMode(int level) {
        if (mNoiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }

        mNoiseControlService.setNoiseCancelMode(level, new NoiseModeListener() {
            @Override
            public void onNoiseModeChanged(int mode) {
                mListener.onNoiseModeChanged(mode);
            }

            @Override
            public void onOldAncLevelChanged(int level) {
                NoiseModeDispatcher.dispatchAncLevel(this, level);
            }
        });
    }

    @Override
    public void registerBigVolumeListener() {
        if (mBigVolumeService == null) {
            LogUtils.w(TAG, "unSupport big volume, please check if the module is imported");
            return;
        }
        mBigVolumeService.registerListener(new BigVolumeService.Listener() {
            @Override
            public void onResult(String mac, boolean enabled) {
            }

            @Override
            public void onSwitchChanged(String mac, boolean enabled) {
                mListener.onBigVolumeSwitchChanged(enabled);
            }

            @Override
            public void onBigVolumeChanged(String mac, boolean enabled) {
            }

            @Override
            public void onEnabledChanged(String mac, boolean enabled) {
                LogUtils.i(TAG, ("onGetBigVolumeStateResult: " + enabled));
                mListener.onGetBigVolumeStateResult(enabled);
            }
        });
    }

    @Override
    public void setWearConfig(String mac, String slotId) {
        if (mWearSettingService == null) {
            LogUtils.w(TAG, "unSupport wear detection, please check if the module is imported");
            return;
        }
        mWearSettingService.setWearConfig(mac, slotId,
                (mac1, state) -> mListener.onWearDetectChanged(state != -1));
    }

    @Override
    public void registerNoiseControlNotifyListener(String mac, String slotId) {
        if (mNoiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }

        // Registered per MAC and slot. unregisterListeners removes it by MAC alone. Raw notify events are
        // routed to handleDeviceNotify for the EQ, battery and time handling there.
        mNoiseControlService.registerNoiseControlNotifyListener(mac, slotId,
                new NoiseControlNotifyListener() {
                    @Override
                    public void onNotify(ReceiveDataEvent event) {
                        handleDeviceNotify(event, mac);
                    }

                    @Override
                    public void onAncMode2D(ANCMode2DInfo ANCMode2DInfo) {
                        mListener.onAncModeInfo(ANCMode2DInfo);
                    }

                    // Replies from this listener are routed as named here: the ANC level goes to
                    // onLanguageChanged and the wind-noise state goes to onPresetChanged. Only the
                    // intelligent mode is re-dispatched through NoiseControlDispatcher.
                    @Override
                    public void onAncLevel(int level) {
                        mListener.onLanguageChanged(level);
                    }

                    @Override
                    public void onWindNoise(int state) {
                        mListener.onPresetChanged(state);
                    }

                    @Override
                    public void onIntelligentMode(int state) {
                        NoiseControlDispatcher.notifyIntelligentMode(this, state);
                    }

                    @Override
                    public void onIntelligentInfo(ANCIntelligentInfo ANCIntelligentInfo) {
                        LogUtils.i(TAG, ANCIntelligentInfo.toString());
                        mListener.onIntelligentInfo(ANCIntelligentInfo);
                    }

                    @Override
                    public void onAmbientSound(int level) {
                        // Level 0 reports true, and any other level, for example 3, reports false.
                        mListener.onBassBoostChanged(level == 0);
                    }

                    @Override
                    public void onAncState(int state) {
                        mListener.onAncStateChanged(state);
                    }
                });
    }

    @Override
    public void checkEarphoneState(boolean state, String productId) {
        if (!ProductInfo.getInstance().isHealthApp()) {
            LogUtils.i(TAG, "checkEarphoneState:is not health app");
            return;
        }

        if (!TextUtils.equals(productId, Product.SAGA.getProductId())) {
            LogUtils.i(TAG, "checkEarphoneState:product is not sage");
            return;
        }

        BluetoothManager btManager = BluetoothManager.getInstance();
        if (!btManager.isBtAdapterEnable()) {
            mListener.onNoiseCancelSwitch(false);
            LogUtils.i(TAG, "checkEarphoneState:isBtAdapterEnable is false ");
            return;
        }

        DeviceDetailApi.getInstance().handleAction(new DeviceDetailService.ActionCallback() {
            @Override
            public void onAction() {
                LogUtils.e(TAG, "onDeviceStateonFailed");
            }
        });
    }

    @Override
    public void getTigerSwitch(int state) {
        if (mNoiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }

        mNoiseControlService.getTigerSwitch(
                switchStatus -> mListener.onTigerStateChanged(switchStatus, state));
    }

    @Override
    public void unregisterListeners(String mac) {
        if (mHdRecordService != null) {
            mHdRecordService.unregisterCallback(mHdRecordCallback);
        }
        if (mNoiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }
        // The bind-state callback from addBindStateCallback is removed only after the noise listener.
        // Both steps are skipped when the noise service is absent.
        mNoiseControlService.unregisterNoiseControlNotifyListener(mac);
        AamSdkConfig.getInstance().removeCallback(mBindStateCallbackTag);
    }

    @Override
    public void getOldANCState() {
        if (mNoiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }
        mNoiseControlService.getOldANCState(new NoiseControlNotifyListener() {
            @Override
            public void onNotify(ReceiveDataEvent event) {
                NoiseControlDispatcher.notifyReceiveData(this, event);
            }

            @Override
            public void onAncMode2D(ANCMode2DInfo ANCMode2DInfo) {
                NoiseControlDispatcher.notifyAncMode2D(this, ANCMode2DInfo);
            }

            @Override
            public void onAncLevel(int level) {
                mListener.onLanguageChanged(level);
            }

            @Override
            public void onWindNoise(int state) {
                mListener.onInEarChanged(state != 0);
                mListener.onPresetChanged(state);
            }

            @Override
            public void onIntelligentMode(int state) {
                NoiseControlDispatcher.notifyIntelligentMode(this, state);
            }

            @Override
            public void onIntelligentInfo(ANCIntelligentInfo ANCIntelligentInfo) {
                NoiseControlDispatcher.notifyIntelligentInfo(this, ANCIntelligentInfo);
            }

            @Override
            public void onAmbientSound(int level) {
                NoiseControlDispatcher.notifyAmbientSound(this, level);
            }

            @Override
            public void onAncState(int state) {
                NoiseControlDispatcher.notifyAncState(this, state);
            }
        });
    }

    @Override
    public void getDeviceBattery() {
        MbbCmdApi.getDefault().getBattery(new IRspListener<BatteryPercent>() {
            @Override
            public void onSuccess(BatteryPercent batteryPercent) {
                LogUtils.i(TAG, ("get battery success:" + batteryPercent.toString()));
                mListener.onBatteryChanged(batteryPercent);
                BiReportUtils.setEntryDataMap(NOTICE_KEY, NOTICE_CONTENT);
            }

            @Override
            public void onFailed(int failCode) {
                mListener.onDeviceBatteryQueryFailed(failCode);
                BiReportUtils.setEntryDataMap(NOTICE_ERROR_CODE,
                        "AudioDetailRepository-deviceBatteryQuery-" + failCode);
            }
        });
    }

    @Override
    public void queryQualityModeCapAndState(String mac) {
        if (mQualityModeService != null) {
            mQualityModeService.queryCapAndState(mac);
        }
    }

    @Override
    public void setSmartGreetingListener() {
        if (mSmartGreetingService == null) {
            LogUtils.w(TAG, "unSupport smart greeting, please check if the module is imported");
            return;
        }
        mSmartGreetingService.setListener(new SmartGreetingService.GreetingCallback() {
            @Override
            public void onGreetingStateResult(boolean enabled) {
                LogUtils.i(TAG, ("onGetGreetingStateResult: " + enabled));
                mListener.onGetGreetingStateResult(enabled);
            }

            @Override
            public void onExecuteResult(String executeResult) {
            }
        });
    }

    @Override
    public void getSmartCallVolumeState(String mac) {
        if (mSmartCallVolumeService == null) {
            LogUtils.w(TAG,
                    "unSupport smart call volume, please check if the module is imported");
            return;
        }
        mSmartCallVolumeService.getSmartCallVolumeState(mac,
                new SmartCallVolumeService.SmartCallVolumeCallback() {
            @Override
            public void onGetStateResult(String mac, boolean enabled) {
                LogUtils.i(TAG, ("onGetSmartVolumeStateResult: " + enabled));
                mListener.onGetSmartVolumeStateResult(enabled);
            }

            @Override
            public void onStateChanged(String mac1, boolean enabled) {
            }
        });
    }

    @Override
    public void startGreeting() {
        if (mSmartGreetingService == null) {
            LogUtils.w(TAG, "unSupport smart greeting, please check if the module is imported");
            return;
        }
        mSmartGreetingService.startGreeting();
    }

    @Override
    public void getHdRecordCap(String mac) {
        if (mHdRecordService == null) {
            LogUtils.w(TAG, "unSupport hdrecord detection, please check if the module is imported");
            mListener.onHdRecordCapResult(false);
            return;
        }
        // The result arrives through mHdRecordCallback, and only if registerHdRecordCallback registered
        // it beforehand.
        mHdRecordService.getHdRecordCap(mac);
    }

    @Override
    public void getHdRecordState(String mac) {
        if (mHdRecordService == null) {
            LogUtils.w(TAG, "unSupport hdrecord detection, please check if the module is imported");
            return;
        }
        mHdRecordService.getHdRecordState(mac);
    }

    @Override
    public void openHeartRateSwitchFirstInHealth(String mac, IndexCallback callback) {
        if (!ProductInfo.getInstance().isHealthApp()) {
            return;
        }
        LogUtils.i(TAG, "openHeartRateSwitchFirstInHealth ");
        String key = CryptoUtils.hash(mac) + File.pathSeparator
                + "fisrt_in_health";
        boolean isFirst = SpUtils.getInstance().getBoolean(key, true);
        LogUtils.i(TAG, ("isFirstInHealth " + isFirst));
        if (!isFirst) { // 不是首次打开，则返回
            return;
        }

        MbbCmdApi.getDefault()
                .setHeartRateMeasureSwitch(2,
                        new IRspListener<ErrorCodeModel>() {
                            @Override
                            public void onSuccess(ErrorCodeModel model) {
                                LogUtils.i(TAG, "openHeartRateSwitchFirstInHealth success ");
                                if (callback != null) {
                                    callback.onCancel();
                                }
                                SpUtils.getInstance().putBoolean(key, false);
                            }

                            @Override
                            public void onFailed(int errCode) {
                                LogUtils.i(TAG,
                                        ("openHeartRateSwitchFirstInHealth errorCode = " + errCode));
                                if (callback != null) {
                                    callback.onSelected(errCode);
                                }
                            }
                        });
    }

    @Override
    public void getCloseCoverRemind(String mac) {
        MbbCmdApi.getDefault().getCloseCoverRemind(mac, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // Negative values are dropped and failures are ignored. Example: -1 sends nothing
                // to the listener, while 0 is forwarded.
                if (integer < 0) {
                    return;
                }
                mListener.onCloseCoverRemindResult(integer);
            }

            @Override
            public void onFailed(int errorCode) {
            }
        });
    }

    @Override
    public void onGetWearState(boolean isWearRight, String mac, boolean isSupportDoryMarlin) {

        LogUtils.i(TAG, ("onGetWearState:isWearRight = " + isWearRight));
        if (isWearRight) {
            LogUtils.i(TAG, "onGetWearState:setHealthSportStatus");
            ThreadUtils.executeDelayed(() -> getHealthSportState(mac, isSupportDoryMarlin), 2L);
        } else {
            LogUtils.i(TAG, "onGetWearState:stop sport mode");
            if (mDoryMarlinService != null) {
                if (mLastSportStatus == 2
                        || mLastSportStatus == 3
                        || mLastSportStatus == 1) {
                    // Setting 4 here means a later getHealthSportState that also reads 4 is
                    // treated as unchanged and skipped.
                    mLastSportStatus = 4;
                    mDoryMarlinService.setMode(4);
                    BiReportUtils.setClickDataMap("01449011", "0");
                    mListener.onDeviceDisconnected();
                }
            }
        }
    }

    @Override
    public boolean checkDoryMarlinIsSupport(boolean isSupportDoryMarlin) {
        Context context = ContextUtils.getAppContext();
        if (!isSupportDoryMarlin) {
            LogUtils.i(TAG, "checkDoryMarlinIsSupport\uff1aisSupportDoryMarlin is false");
            return false;
        }

        if (LocaleUtils.checkOverseas(context)) {
            LogUtils.i(TAG, "checkDoryMarlinIsSupport\uff1aisOversea is true");
            return false;
        }

        if (mDoryMarlinService == null) {
            LogUtils.i(TAG, "checkDoryMarlinIsSupport\uff1adoryMarlinService is null");
            return false;
        }

        // Requires the package named in this call to be installed before the service is asked
        // about its ability.
        if (!AppUtils.isAppInstalled(context, "com.huawei.audioaccessorymanager")) {
            LogUtils.i(TAG, "checkDoryMarlinIsSupport:AamS not install");
            return false;
        }

        boolean isSupportDoryMarlinAbility = mDoryMarlinService.isSupported(context);
        BiReportUtils.setClickDataMap("01449012",
                isSupportDoryMarlinAbility ? "1" : "0");
        if (!isSupportDoryMarlinAbility) {
            LogUtils.i(TAG, "checkDoryMarlinIsSupport:AamS not support health care");
            return false;
        }

        return true;
    }

    @Override
    public void startPinchChat(String mac, Context context,
            PinchChatService.ChatCallback chatCallback) {
        PinchChatService pinchChatService = ServiceLocator.getService(PinchChatService.class);
        if (pinchChatService == null) {
            LogUtils.e(TAG, "pinchChatService is null");
            return;
        }
        pinchChatService.startChat(context, mac, chatCallback);
    }

    @Override
    public void setOldANCState(String mac, int oldANCState) {
        if (mNoiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }

        mNoiseControlService.setOldANCState(mac, oldANCState, new NoiseModeListener() {
            @Override
            public void onNoiseModeChanged(int mode) {
                NoiseModeDispatcher.dispatchNoiseMode(this, mode);
            }

            @Override
            public void onOldAncLevelChanged(int level) {
                mListener.onOldAncLevelChanged(level);
            }
        });
    }

    @Override
    public void updateDeviceName(String mac, String name) {
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
        if (deviceMessage == null) {
            LogUtils.e(TAG, "deviceMessage is null");
            return;
        }
        deviceMessage.setDeviceName(name);
        DbDeviceMessageDaoManager.updateDevice(deviceMessage);
    }

    @Override
    public void getHealthCareBindState(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.i(TAG, "getHealthCareBindState:mac is invalid");
            return;
        }
        LogUtils.i(TAG, "getHealthCareBindState:setAsyncSystemConfig");
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        // The answer comes back asynchronously to the callback added in addBindStateCallback, which
        // filters on the same tag 83.
        AamSdkConfig.getInstance().setAsyncSystemConfig((byte) 83, bundle);
    }

    @Override
    public void getANC(String mac) {
        if (mNoiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }
        mNoiseControlService.getANC(new NoiseControlNotifyListener() {
            @Override
            public void onNotify(ReceiveDataEvent event) {
                NoiseControlDispatcher.notifyReceiveData(this, event);
            }

            @Override
            public void onAncMode2D(ANCMode2DInfo ANCMode2DInfo) {
                DeviceAbilityManager.getInstance()
                        .setAbilityArray(mac, ANCMode2DInfo.getANCMode2DInfo());
                mListener.onAncModeInfo(ANCMode2DInfo);
            }

            @Override
            public void onAncLevel(int level) {
                mListener.onLanguageChanged(level);
            }

            @Override
            public void onWindNoise(int state) {
                mListener.onInEarChanged(state != 0);
            }

            @Override
            public void onIntelligentMode(int state) {
                NoiseControlDispatcher.notifyIntelligentMode(this, state);
            }

            @Override
            public void onIntelligentInfo(ANCIntelligentInfo ANCIntelligentInfo) {
                NoiseControlDispatcher.notifyIntelligentInfo(this, ANCIntelligentInfo);
            }

            @Override
            public void onAmbientSound(int level) {
                NoiseControlDispatcher.notifyAmbientSound(this, level);
            }

            @Override
            public void onAncState(int state) {
                mListener.onAncStateChanged(state);
            }
        });
    }

    @Override
    public void getWindNoiseState() {
        if (mNoiseControlService == null) {
            return;
        }

        mNoiseControlService.getWindNoiseState(windNoiseState -> ThreadUtils
                .runOnUiThread(() -> mListener.onBassBoostChanged(windNoiseState)));
    }

    @Override
    public void getIntelligentNegotiation() {
        if (mNoiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }

        mNoiseControlService
                .getIntelligentNegotiation(state -> mListener.onIntelligentNegotiationResult(state));
    }

    /**
     * Field initializers run before the constructor body, so mListener is still null when this
     * object is created. That is harmless, because mListener is only read when a callback fires.
     * Keeping one final instance lets register and unregister match.
     */
    private final HdRecordService.IHdRecordCallback mHdRecordCallback =
            new HdRecordService.IHdRecordCallback() {
        @Override
        public void onHdRecordCapResult(boolean hdRecordState) {
            LogUtils.i(TAG, "HD cap :" + hdRecordState);
            mListener.onHdRecordCapResult(hdRecordState);
        }

        @Override
        public void onHdRecordStateChange(boolean hdRecordState) {
            LogUtils.i(TAG, "HD state:" + hdRecordState);
            mListener.onHdRecordStateChange(hdRecordState);
        }
    };

    @Override
    public void setANC(String mac, String slotId, int state) {
        if (mNoiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }

        mNoiseControlService.setANC(mac, slotId, state, new NoiseModeListener() {
            @Override
            public void onNoiseModeChanged(int mode) {
                mListener.onNoiseModeChanged(mode);
                if (state == 1 && mode == 0) {
                    mListener.onStateReset();
                }
            }

            @Override
            public void onOldAncLevelChanged(int level) {
                NoiseModeDispatcher.dispatchAncLevel(this, level);
            }
        });
    }

    @Override
    public boolean isDeviceConnected(String mac) {
        String healthCareKey = CryptoUtils.hash(mac) + File.pathSeparator + KEY_CARE_DEVICE_BIND;
        if (SpUtils.getInstance() == null) {
            return true;
        }
        boolean isShowToBind = SpUtils.getInstance().getBoolean(healthCareKey, true);
        LogUtils.i(TAG, ("healthCareKey = " + healthCareKey + " isShowToBind = " + isShowToBind));
        return isShowToBind;
    }

    @Override
    public void addBindStateCallback(BooleanCallback callback) {
        LogUtils.i(TAG, "getHealthCareBindState:addCallback");
        AamSdkConfig.getInstance().addCallback(mBindStateCallbackTag, (tag, extras) -> {
            if (tag == 83 && extras != null) {
                boolean isBoundHealth = extras.getBoolean("hasBound", false);
                if (callback != null) {
                    callback.onResult(isBoundHealth);
                }
            }
        });
    }
}
