/*
 * Each setting has its own switch method taking the device MAC and the checked value, plus query
 * and support checks. Quality mode listeners are added and removed through a register and
 * unregister pair.
 */
package com.huawei.audiodevicekit.devicesettings.contract;

import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.mvp.presenter.Presenter;

import java.util.List;

/**
 * What the more-settings page asks of its presenter: one switch per setting row, the queries of
 * their states, the HD codec choice and the connection of the headset.
 */
public interface HearingPresenter extends Presenter {
    void showAudioSetting(ConfigBean.AudioSetting setting);

    void showTitle(String mac);

    void showDeviceName(String mac);

    void showMessage(String mac);

    void hideProgress();

    void refreshPage();

    void releaseDevice(String mac);

    void release();

    void connectDevice();

    boolean isAncSupported();

    boolean isQualityModeSupported();

    void setQualityMode(int connectedType);

    void switchLeftLightRecognition(String mac, boolean isChecked);

    void switchBigVolume(String mac, boolean isChecked);

    void switchVoiceWakeup(String mac, boolean isChecked);

    /**
     * Unlike the other switches, the checked value comes first here, followed by the MAC and a
     * product id.
     */
    void switchWearDetection(boolean isChecked, String mac, String productId);

    void switchGameLowLatency(String mac, boolean isChecked);

    void switchHeadsetHealthAlert(String mac, boolean isChecked);

    void switchMusicFm(String mac, boolean isChecked);

    void switchSmartCallVolume(String mac, boolean isChecked);

    void switchLargeEarMode(String mac, boolean isChecked);

    void queryMusicFmState(String mac);

    void queryGameLowLatencyState(String mac);

    boolean isHeartRateSupported();

    void openHeartRateSetting();

    boolean isHealthCareUnsupported();

    void startPairNewDevice(String mac);

    boolean isCodecSwitchSupported();

    List<String> getSettingTags();

    String getQualityName(int mode);

    /**
     * Takes a MAC and a codec name and reports whether they match the current setting, for the HD
     * codec choice.
     */
    boolean isSameSetting(String mac, String codecName);

    void registerHqCardListener(QualityModeService.QualityMode listener);

    void unregisterHqCardListener(QualityModeService.QualityMode listener);
}
