/*
 * Declares, on top of Presenter, every call a device detail screen can make on its presenter:
 * setting the device's identity, reading its configuration and feature flags, sending headset
 * queries, setting noise-control and related modes, and managing health and DoryMarlin cards. It
 * holds no state and gives no default bodies. Any required call order or threading therefore comes
 * only from the class that implements it.
 */
package com.huawei.audiodevicekit.audiodetail.mvp.contract;

import android.content.Context;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.core.dorymarlin.DoryMarlinService;
import com.huawei.audiodevicekit.uikit.bean.CardBlockBean;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.mvp.presenter.Presenter;

/**
 * What the device detail page asks of its presenter: the device's configuration, the queries sent
 * to the headset once it is connected, the noise-control commands and the page's lifecycle.
 */
public interface DetailPresenter extends Presenter {
    /**
     * All five identifiers are plain Strings in a fixed order. Passing productId where subModelId
     * belongs still compiles, so callers must keep the order themselves.
     */
    void updateDeviceMessage(String mac, String deviceName, String productId, String subModelId, String deviceId);

    void initDeviceConfig();

    void refreshDevice(String mac);

    void queryDeviceConfig();

    void openHeartRateSwitchFirstInHealth();

    void registerBigVolumeListener();

    void registerHdRecordCallback();

    void unregisterListeners();

    void release();

    void onPageStop();

    void connectDevice(boolean isForce);

    boolean isConnectable(boolean isReconnect);

    boolean isConnected();

    boolean isDevicePaired(String mac);

    boolean isDeviceExist();

    void onDeviceConnected();

    void updateDisconnectState(boolean isConnected, String productId);

    /**
     * The DoryMarlin flag here is a caller-supplied argument, separate from the
     * isSupportDoryMarlin() query on this interface. syncAamStatus takes the same pair of a mac
     * and that flag.
     */
    void deleteDevice(String mac, String deviceId, boolean isSupportDoryMarlin);

    void setDeviceModelInfo(String mac, String deviceName);

    void loadCardConfig(Context context, String modelId);

    ConfigBean.NoiseControl getNoiseControlConfig();

    ConfigBean.Battery getBatteryConfig();

    ConfigBean.Menu getMenuConfig();

    CardBlockBean[] getFunctionItems();

    String getFunctionConfig();

    boolean getServiceCards();

    String[] getStateTags();

    String getSubModelId();

    String getDeviceImageUrl();

    String getGestureTipsKey();

    int getDeviceVersion();

    int getAncType();

    int getEarbudsSearchState();

    int getEqModeNameRes(int eqMode);

    boolean isNeedShowGestureGuide();

    boolean isWithoutEarmuff();

    boolean isUseOldAncProtocol();

    boolean isSupportActiveNoise();

    boolean isSupportFlyMode();

    boolean isSupportSpatialAudio();

    boolean isSupportDualConnect();

    boolean isSupportConnCenter();

    boolean isSupportSuperRemind();

    boolean isSupportHealthAlert();

    boolean isSupportHeadphonesCleaning();

    boolean isSupportCervical();

    boolean isSupportDoryMarlin();

    /**
     * Unlike the other capability checks, this returns a boxed Boolean. A caller that unboxes it
     * must first allow for null.
     */
    Boolean isSupportNps();

    /**
     * Takes a DeviceInfo from the Bluetooth protocol layer, unlike the String identifiers most
     * other calls here take.
     */
    void startHonorNps(Context context, DeviceInfo deviceInfo);

    void queryBatteryInfo();

    void queryMultiConnAbility();

    void queryAncState();

    void queryAncAiLevel();

    void queryAncScene();

    void queryEqCapability(String productId);

    void getHdRecordCap();

    void queryWearDetection();

    void querySmartGreeting();

    void queryFindMyDevice(String mac);

    void querySuperRemind(String mac);

    void queryQualityMode(String mac);

    void queryBigVolume(String productId);

    void querySmartVolume(String productId);

    void queryServiceCard(String productId);

    void querySoundState();

    void queryTigerState();

    void queryHearing();

    void queryCloseCover();

    void queryDeviceSn(String mac);

    void registerDoraListener(String mac, Context context);

    void setAncMode(int mode);

    void setAncLevel(int level);

    void setAncAiState(boolean isChecked);

    void setAncAiScene(int scene);

    void setTigerMode(boolean isChecked);

    DoryMarlinService getDoryMarlinService();

    FeatureCard getDoryMarlinCard();

    FeatureCard getHealthFeatureCard();

    int getDoryMarlinCardType();

    boolean getDoraAbility();

    boolean isDoryMarlinServiceStarted();

    void initHealthCards(Context context);

    void notifyPrivacySigned();

    void syncAamStatus(String mac, boolean isSupportDoryMarlin);

    boolean isShowHealthCareCard();

    void setShowHealthCareCard(boolean isShow);

    void checkHealthCareEntry();
}
