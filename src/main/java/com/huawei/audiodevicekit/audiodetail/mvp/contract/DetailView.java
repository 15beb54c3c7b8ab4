/*
 * Callbacks a device-detail screen implements to be told about earphone state and to expose parts
 * of its layout. Most methods push one value or flag, such as battery, noise control, wear
 * detection, connection or update state. A few carry protocol objects (DeviceInfo, BatteryPercent,
 * ANCIntelligentInfo) or a version-check result, and three return FrameLayout containers from the
 * screen.
 */
package com.huawei.audiodevicekit.audiodetail.mvp.contract;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.core.ota.entity.VersionCheckEntity;
import com.huawei.mvp.presenter.ContextView;

public interface DetailView extends ContextView {
    void onWearDetectChanged(boolean isEarWear);

    void onCloseCoverReady();

    void startDora();

    void onSetAncResult(int resultMode, boolean isUseNewCmd);

    void onDeleteDeviceSuccess();

    void onBigVolumeChanged(boolean isEnable);

    void onDeviceInfoReady(DeviceInfo deviceInfo);

    /**
     * Carries both the check result and a separate flag for whether a newer version exists.
     */
    void onVersionChecked(VersionCheckEntity result, boolean hasNewVersion);

    /**
     * Adds a FeatureCard under a function name, with a Bundle passed alongside it.
     */
    void addFeatureCard(String functionName, FeatureCard featureCard, Bundle bundle);

    void onSoundWidgetState(boolean isSet);

    void onStateRefresh();

    void setSmartGreetingState(boolean isBigVolumeOn);

    void showHealthCareCard();

    void onEarpudsSearchUpdate(boolean earpudsSearchState);

    void refreshDoryMarlinCard();

    void onBondStateChanged(int state);

    void onGetConfig();

    void onAncModeInfo(int[] ancMode2DInfo);

    void onShowDisplayControls(boolean show);

    void setBigVolumeState(boolean isBigVolumeOn);

    void onNpsCardReady();

    void onAiNoiseChanged(int value);

    void onUpdateStateChanged(boolean isUpdate, String version);

    void onAncIntelligentInfo(ANCIntelligentInfo info);

    /**
     * Returns a container view from the screen; getHeartRateCard and getTemperatureCard below work
     * the same way.
     */
    FrameLayout getHealthBindingCard();

    void showAncExplainDialog();

    void onQualityModeChanged(boolean isSupport, boolean isSet);

    void resumeFeatureCard();

    FrameLayout getHeartRateCard();

    FrameLayout getTemperatureCard();

    void onSmartVolumeChanged(boolean isSet);

    /**
     * Unlike most state callbacks here, this one carries a mode number along with the on/off flag.
     */
    void onTigerStateChanged(boolean isSet, int mode);

    void onBatteryChanged(BatteryPercent battery);

    void onAncStateChange(int ancValue);

    void onPowerSaveChanged(boolean isPowerSave);

    void onConnectStateChanged(int state);

    void onActiveNoiseState(boolean isOpen);

    void onAncAiSupportChanged(boolean isSupportAncAi);

    void onHdRecordCapResult(boolean isHdRecordSupport);

    void onHdRecordStateChange(boolean isSet);

    void onEqCapAndResult(boolean isEqCapSupport, int currentEqMode);

    void onOldAncNoiseState(boolean isOpen);

    /**
     * Identifies the device by mac, unlike onWearDetectChanged, which takes only a flag.
     */
    void onWearDetectionState(String mac, boolean isOpen);

    void onSuperRemindChanged(boolean isSet);

    void onServiceCardState(boolean isSet);

    void onMultiConnectionShow(boolean isShow);

    void onSoundStateChanged(boolean isOn);

    void onAudioStateChanged(boolean isOn);
}
