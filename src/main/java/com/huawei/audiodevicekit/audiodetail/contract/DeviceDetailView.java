/*
 * Declares the operations the device detail screen needs from its model layer, plus a nested
 * listener through which device state changes come back. Most calls are addressed by a Bluetooth
 * MAC string, a device model string or a slot ID. The void calls hand back no value, so their
 * results must arrive through DeviceInfoListener or through the callback objects some methods
 * accept. Each DeviceInfoListener method carries one piece of changed state as plain arguments,
 * such as battery, ANC mode, EQ mode or wear detection.
 */
package com.huawei.audiodevicekit.audiodetail.contract;

import android.content.Context;

import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiodevicekit.audiodetail.callback.BooleanCallback;
import com.huawei.audiodevicekit.audiodetail.callback.IndexCallback;
import com.huawei.audiodevicekit.core.dorymarlin.DoryMarlinService;
import com.huawei.audiodevicekit.core.pinchChat.PinchChatService;
import com.huawei.mvp.model.MvpModel;

/**
 * Detail-screen contract. Only getNameResIdByMode, getDoryMarlinService, checkDoryMarlinIsSupport and
 * isDeviceConnected return a value. Every other member is a one-way call with no result.
 */
public interface DeviceDetailView extends MvpModel {
    void showError();

    /**
     * The DoryMarlin support flag is supplied by the caller rather than looked up here; the same
     * kind of flag is passed to onGetWearState and checkDoryMarlinIsSupport.
     */
    void getHealthSportState(String mac, boolean isSupportDoryMarlin);

    void getDeviceBattery();

    void getIntelligentMode();

    void queryQualityModeCapAndState(String mac);

    void setVoiceMode(boolean checked);

    void getHealthCareBindState(String mac);

    void getOldANCState();

    void setWindNoiseState(boolean checked);

    void startGreeting();

    /**
     * Returns the mode code for the given quality mode, or -1 when the quality-mode module is
     * absent.
     */
    int getNameResIdByMode(int qualityMode);

    void unregisterListeners(String deviceModel);

    DoryMarlinService getDoryMarlinService();

    void getTigerSwitch(int state);

    void registerBigVolumeListener();

    void updateDeviceName(String mac, String name);

    void setWearConfig(String mac, String slotId);

    void checkEarphoneState(boolean state, String productId);

    void setNoiseCancelMode(int level);

    void getANC(String mac);

    void releaseBigVolume();

    void registerQualityModeCapCallback();

    void getSmartCallVolumeState(String mac);

    void registerHdRecordCallback();

    void getLocalFindDeviceCap(String mac);

    void getWindNoiseState();

    void getHdRecordCap(String deviceModel);

    void getHdRecordState(String deviceModel);

    /**
     * The outcome arrives through the IndexCallback, not as a return value.
     */
    void openHeartRateSwitchFirstInHealth(String mac, IndexCallback callback);

    void getEqCapAndMode(String mac);

    void onGetWearState(boolean isWearRight, String mac, boolean isSupportDoryMarlin);

    /**
     * Unlike the other calls here, this one returns a boolean to the caller.
     */
    boolean checkDoryMarlinIsSupport(boolean isSupportDoryMarlin);

    /**
     * Needs a Context and reports back through the given ChatCallback rather than a return value.
     */
    void startPinchChat(String deviceGroup, Context context, PinchChatService.ChatCallback chatCallback);

    void setOldANCState(String mac, int oldANCState);

    void registerNoiseControlNotifyListener(String mac, String slotId);

    void queryWear(String mac);

    void getCloseCoverRemind(String mac);

    void setSmartGreetingListener();

    void getIntelligentNegotiation();

    /**
     * Addressed by both MAC and slot ID, unlike getANC, which takes only the MAC; the int state is
     * passed through as given.
     */
    void setANC(String mac, String slotId, int state);

    /**
     * Bind state is delivered as a boolean through the callback registered here.
     */
    void addBindStateCallback(BooleanCallback callback);

    boolean isDeviceConnected(String deviceModel);

    /**
     * 设备状态变化回调
     */
    interface DeviceInfoListener {
        /**
         * Each update arrives through one of these void methods and nothing is returned to the
         * sender, so each handler must apply the change itself.
         */
        void onWearDetectChanged(boolean checked);

        void onHdRecordStateChange(boolean hdRecordState);

        void onCloseCoverRemindResult(int closeCoverRemind);

        void onRefreshDone();

        void onLanguageChanged(int inEar);

        void onNoiseCancelSwitch(boolean noiseCancel);

        void onAncModeInfo(ANCMode2DInfo ancMode2DInfo);

        void onInEarChanged(boolean wearInSingleMode);

        void onGetGreetingStateResult(boolean enabled);

        void onLocalFindDeviceCapResult(boolean isSupport);

        void onBassBoostChanged(boolean action);

        void onQualityModeChanged(boolean isSupport, boolean showIndicator);

        void onGetBigVolumeStateResult(boolean enabled);

        void onBigVolumeSwitchChanged(boolean enabled);

        /**
         * The parameter is a boxed Boolean, so a null can be passed; an implementation that
         * unboxes it must check for null first.
         */
        void onIntelligentNegotiationResult(Boolean state);

        void onNoiseModeChanged(int mode);

        void onGetSmartVolumeStateResult(boolean enabled);

        void onBatteryChanged(BatteryPercent batteryPercent);

        void onDeviceDisconnected();

        void onIntelligentInfo(ANCIntelligentInfo intelligentInfo);

        /**
         * A boolean and an int EQ mode are delivered together in a single call.
         */
        void onEqModeChanged(boolean isSupport, int eqMode);

        void onStateReset();

        void onHdRecordCapResult(boolean enabled);

        /**
         * A boolean switch status and an int mode are delivered together in a single call.
         */
        void onTigerStateChanged(boolean switchStatus, int mode);

        void onPresetChanged(int noiseCancel);

        void onOldAncLevelChanged(int level);

        void onAncStateChanged(int state);

        /**
         * Battery query failures arrive here as an int code, separate from the readings delivered
         * through onBatteryChanged.
         */
        void onDeviceBatteryQueryFailed(int errorCode);

        /**
         * A generic feature update keyed by a string, for features that have no dedicated method
         * above.
         */
        void onFeatureStateChanged(String featureKey, boolean supported);
    }
}
