package com.huawei.audiodevicekit.audiodetail.mvp.contract;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiocardpage.b.FeatureCard;
import com.huawei.audiodevicekit.core.ota.entity.VersionCheckEntity;
import com.huawei.mvp.presenter.ContextView;

/**
 * View-side contract of the detail page; extends ContextView and exposes setters plus three card
 * containers.
 */
public interface DetailView extends ContextView {

    void setAncToggle(boolean isChecked);

    void showRetry();

    void refreshView();

    /**
     * Addresses a switch by numeric type code, while setSwitchWithTag uses a string tag; the two
     * keying schemes are separate.
     */
    void setSwitchState(int typeCode, boolean on);

    void hideProgress();

    void setFindEarphone(boolean isChecked);

    void updateDeviceInfo(DeviceInfo deviceInfo);

    void showUpgrade(VersionCheckEntity versionCheckEntity, boolean isUpgrade);

    void addCard(String versionName, FeatureCard fragment, Bundle bundle);

    void setSleepMode(boolean isSleepModeOn);

    void showCardLoading();

    void setDoubleTapEnabled(boolean enable);

    void showUpdating();

    void setDualDevice(boolean isDualDevice);

    void showConnectingView();

    void setLevel(int level);

    void hideConnectingView();

    /**
     * Takes modes as int codes, unlike DeviceDetailView.setSupportedModes, which takes a String.
     */
    void setModes(int[] supportedModes);

    void setVoiceAssist(boolean isChecked);

    void setLowLatency(boolean isChecked);

    void setGameMode(boolean isChecked);

    void showEmptyView();

    void setVolume(int volume);

    void setStatusText(boolean isDual, String statusText);

    void updateAncInfo(ANCIntelligentInfo ancIntelligentInfo);

    /**
     * One of three separate hosts, along with the second and bottom containers; do not assume they
     * are the same view.
     */
    FrameLayout getCardContainer();

    void onDeviceReady();

    void setToggles(boolean isRelievePressureOn, boolean isContinuityOn);

    void dismissDialog();

    FrameLayout getSecondCardContainer();

    FrameLayout getBottomCardContainer();

    void setSpatialAudio(boolean isChecked);

    void setHeadsetMode(boolean isChecked, int mode);

    void updateBattery(BatteryPercent batteryPercent);

    void setNoiseLevel(int value);

    void setPlaying(boolean isPlaying);

    void setEqualizerMode(int mode);

    void setMuted(boolean isChecked);

    void setPlaybackEnabled(boolean enable);

    void onHdRecordCapResult(boolean result);

    void onHdRecordStateChange(boolean isOn);

    void setEqualizer(boolean isCurrentEqMode, int mode);

    void setFindEnabled(boolean isFindEnabled);

    void setSwitchWithTag(String tag, boolean on);

    void setAutoPause(boolean isChecked);

    void setTouchControl(boolean isCurrentAutoConnecting);

    void setNoiseReduction(boolean isNoiseReduce);

    void setWearDetected(boolean isWearDetected);
}
