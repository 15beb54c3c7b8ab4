/*
 * Operations a device-detail presenter offers its screen; despite the name, it extends Presenter.
 * They fall into device identity (mac, address, name, serial code and number, product id,
 * version), switch states read and written as booleans, card and fragment layout control, dialogs,
 * listener registration, and configuration read from ConfigBean sections.
 */
package com.huawei.audiodevicekit.audiodetail.mvp.contract;

import android.content.Context;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.core.dorymarlin.DoryMarlinService;
import com.huawei.audiodevicekit.uikit.bean.CardBlockBean;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.mvp.presenter.Presenter;

import java.util.List;

public interface DeviceDetailView extends Presenter {
    void setAutoPauseOn(boolean open);

    void openDeviceDetail(String deviceMac, Context context);

    void updateDeviceStatus(String address, boolean isChecked);

    void refreshMenu();

    void setDeviceMac(String address);

    CardBlockBean[] getCardBlocks();

    void clearCardLayout();

    void updateCardLayout();

    void setVoiceAssistWakeOn(boolean open);

    boolean isTouchControlOn();

    void setDeviceName(String name);

    ConfigBean.NoiseControl getNoiseControlConfig();

    boolean isNoiseReduceOn();

    boolean isGameModeOn();

    FeatureCard getCardFragment();

    void scrollToTop();

    boolean isLowLatencyOn();

    void setDoubleTapStatus(boolean isDoubleTap);

    void startHelpDetail(Context context, String address);

    String getDeviceName();

    void resetRvLayoutAndCardLayout();

    int getProductId();

    void refreshCardData();

    boolean isSpatialAudioOn();

    void setSerialCode(String serialCode);

    /**
     * Maps one int product id to another int, and what the result denotes is set by the
     * implementation.
     */
    int mapProductType(int productId);

    DoryMarlinService getDoryMarlinService();

    boolean isUpgradeAvailable();

    boolean isCardLayoutInitialized();

    FeatureCard getSecondCardFragment();

    void showDeviceInfo(Context context, DeviceInfo deviceInfo);

    void onDeviceDisconnected();

    /**
     * Boxed Boolean, so besides true and false an implementation may return null.
     */
    Boolean getPendingSwitchState();

    void showDisconnectDialog();

    void setProductId(int productId);

    void showLoadingDialog();

    void setStatusCode(int statusCode);

    boolean isMusicPlaying();

    int getStatusCode();

    void updateSwitchWithTag(boolean open, String tag);

    /**
     * Returns an int, whereas setDeviceVersion takes a String, so the two do not form a plain
     * getter and setter pair.
     */
    int getDeviceVersion();

    void showUnbindDialog();

    void setBatteryLevel(int leftBattery);

    void dismissProgressDialog();

    ConfigBean.Battery getBatteryConfig();

    void setDeviceVersion(String deviceVersion);

    void showUpgradeDialog();

    String getSerialCode();

    /**
     * Separate from getDeviceAddress below, and the interface does not say the two return the same
     * value.
     */
    String getDeviceMac();

    int getVolumeLevel();

    void setSerialNumber(String serialNumber);

    boolean isBatteryLow();

    /**
     * The boolean parameter picks the target cover, and the return value reports a result to the
     * caller.
     */
    boolean switchCover(boolean toEarbudsCover);

    void releaseCards();

    String getDeviceAddress();

    void switchToCardFragment();

    void setFirmwareVersion(String firmwareVersion);

    void switchToSecondCardFragment();

    /**
     * All five values are passed as Strings, including supportedModes, which setSupportedModes
     * also accepts on its own.
     */
    void showDeviceDetails(String deviceName, String deviceId, String firmwareVersion, String serialNumber, String supportedModes);

    void setUpgradeStatus(String upgradeUrl);

    void onClickNoiseCancel();

    boolean isSleepModeOn();

    void getHdRecordCap();

    void setSupportedModes(String supportedModes);

    boolean isEarbudCharging();

    boolean isRecording();

    void initCardFragment(Context context);

    void showLowBattery();

    void releaseDevice();

    boolean isWearDetected();

    boolean isDoubleTapOn();

    void registerListeners();

    ConfigBean.Menu getMenuConfig();

    List<String> getEqualizerModes();

    /**
     * Takes a mac alongside the model, overlapping with setDeviceMac.
     */
    void setDeviceModelInfo(String deviceModel, String deviceMac);

    void setGestureMusicCoverVisible(boolean state);

    boolean isDeviceSupportGestureControl();

    void unregisterListeners();

    boolean isGestureControlReady();

    void showDialog(String title, String content, boolean isCancel);

    void setRegion(String region);

    /**
     * Asks by a function-name String rather than through a dedicated flag, unlike the is...On
     * queries.
     */
    boolean isDeviceSupportMode(String modeFunction);

    boolean isDeviceBonded();

    void queryDeviceStatus();

    boolean isAutoPauseOn();

    boolean isVoiceAssistWakeOn();

    void refreshDeviceInfo();
}
