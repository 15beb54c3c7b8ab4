/*
 * Drives a device settings screen for one device whose product id and address are fixed at
 * construction. showAudioSetting walks the configured card items, looks up each tag's ability for
 * that address and routes the tag to a call on the model that createModel builds around this
 * presenter. Results come back through the on* callbacks, most of which post a view update to the
 * UI thread. Listeners registered under NOTIFY_ID, and the fm ability subscription, are undone by
 * release and releaseDevice. Heart-rate entry goes through DoryMarlinService, and
 * DeviceConnectListener shares connectedType and mainHandler with the rest of the class.
 */
package com.huawei.audiodevicekit.devicesettings.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearTimeNotifyQueryResult;
import com.huawei.audiocardpage.view.AudioPageActivity;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.dorymarlin.DoryMarlinService;
import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.audiodevicekit.devicesettings.R;
import com.huawei.audiodevicekit.devicesettings.connection.DeviceSettingsStore;
import com.huawei.audiodevicekit.devicesettings.contract.AudioSettingView;
import com.huawei.audiodevicekit.devicesettings.contract.HearingPresenter;
import com.huawei.audiodevicekit.devicesettings.contract.DeviceSettingsPresenter;
import com.huawei.audiodevicekit.devicesettings.contract.DeviceSettingsView;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.uikit.bean.CardItemBean;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import router.core.service.api.ServiceLocator;

import java.util.List;

public class SettingPresenter extends ViewAwarePresenter<AudioSettingView, DeviceSettingsView>
    implements HearingPresenter, DeviceSettingsView.StateListener, DeviceAbilityManager.AbilityListener {
    private static final String TAG = "SettingPresenter";

    /**
     * The same id keys two listeners. The notify listener is added in hideProgress
     * and dropped in release. The states listener is added in showMessage and removed in
     * releaseDevice. Register and remove calls must pass the id unchanged.
     */
    private static final String NOTIFY_ID = "SettingPresenter";

    /**
     * Shared API handle used for the notify listener in hideProgress and release. showMessage and
     * releaseDevice fetch the instance again through getInstance instead of using this field.
     */
    private final AudioBluetoothApi audioBluetoothApi = AudioBluetoothApi.getInstance();

    /**
     * Bound to the main looper so that DeviceConnectListener's follow-up work runs on the UI
     * thread. removeCallbacksAndMessages(null) is called on it on each connection change and in
     * releaseDevice, which drops every pending post at once.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Product id passed at construction; only dispatchUnsupportedFunction reads it, for the
     * wear_detection case.
     */
    private final String productId;

    /**
     * Device address used by handleCardItem, the ability lookups and most model calls. Several
     * methods take a mac parameter that shadows this field, and setHeadsetHealthAlert and
     * switchHeadsetHealthAlert read the field regardless of their arguments.
     */
    private final String mac;

    // 连接状态：-1未知，0未连接，1已连接
    private int connectedType = -1;

    /**
     * Looked up once in the constructor. Every read except retryHeartRateConnect tests it for null
     * first, so with a null service openHeartRateSetting only logs, and isHeartRateSupported and
     * isHealthCareUnsupported return false.
     */
    private DoryMarlinService doryMarlinService;

    public SettingPresenter(String productId, String address) {
        this.productId = productId;
        mac = address;
        // The cast assumes the route resolves to a DoryMarlinService; an object of any other type
        // throws ClassCastException here.
        doryMarlinService = (DoryMarlinService) ServiceLocator.getService("/dorymarlin/service/DoryMarlinServiceApi");
    }

    @Override
    public void queryMusicFmState(String mac) {
        // An address that fails checkMac is ignored without touching the model. The same guard
        // recurs in setWearDetection, switchWearDetection and setWearDetectionMode.
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        getModel().setDeviceStatus(mac);
    }

    @Override
    public void startPairNewDevice(String mac) {
        getModel().showTip(mac);
    }

    /**
     * 尝试进入心率设置页面
     */
    @Override
    public void openHeartRateSetting() {
        // Rapid repeat taps are dropped before any service call.
        if (ClickGuard.getInstance().isFastClick()) {
            LogUtils.i(TAG, "tryToGoHeartRateSettingPage:isFastClick is true");
            return;
        }
        if (doryMarlinService == null) {
            LogUtils.e(TAG, "tryToGoHeartRateSettingPage doryMarlinService == null");
            return;
        }
        // Without permission only a toast is shown, and neither the privacy statement nor
        // performAction is reached.
        if (!doryMarlinService.hasPermission()) {
            ToastUtils.showShortToast(R.string.please_bind_huawei_health);
            return;
        }
        // When the service is present but not enabled, the privacy statement is shown with a
        // HeartRateBindCallback whose onAgree calls retryHeartRateConnect. When it is enabled,
        // performAction is called directly. Both routes hand toGoHeartRateSettingPage to
        // performAction.
        if (!isHeartRateSupported()) {
            doryMarlinService.showPrivacyStatement(getView().getContext(), new HeartRateBindCallback(this));
        } else {
            doryMarlinService.performAction(
                getView().getContext(), mac, true, this::toGoHeartRateSettingPage);
        }
    }

    @Override
    public boolean isHeartRateSupported() {
        // Returns false for a null service, so callers need no null check of their own.
        return doryMarlinService != null && doryMarlinService.isEnabled();
    }

    @Override
    public void showMessage(String mac) {
        // Registered under NOTIFY_ID for this mac. releaseDevice removes it with the same mac and id.
        AudioBluetoothApi.getInstance().registerStatesListener(mac, NOTIFY_ID, new DeviceConnectListener(mac));
    }

    public void setWearDetection(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        getModel().updateAddress(mac);
    }

    @Override
    public void showTitle(String mac) {
        getModel().hideDeviceInfo(mac);
    }

    @Override
    public void showDeviceName(String mac) {
        getModel().showModeTitle(mac);
    }

    @Override
    public void switchWearDetection(boolean type, String mac, String productId) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        getModel().showDialogForResult(type, mac, productId);
    }

    @Override
    public boolean isCodecSwitchSupported() {
        // Asks about this.mac, since the method takes no address argument.
        return getModel().isModeSupported(mac);
    }

    @Override
    public void onStateChanged(boolean power, boolean on) {
        // Like most callbacks here, the view update runs only when isViewAttached() returns false.
        // It is posted through ThreadUtils.runOnUiThread, so the view is touched on the UI thread
        // whatever thread delivers the callback.
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setDualMode(power, on);
            });
        }
    }

    @Override
    public void onModeChanged(int mode) {
        LogUtils.d(TAG, "设置为配对状态是否成功：" + mode);
        // Unlike the posting callbacks, this one calls the view on the thread that delivers the
        // result, and it also tests getView() for null.
        if (!isViewAttached() && getView() != null) {
            getView().onPairNewDeviceResult(mode);
        }
    }

    @Override
    public void hideProgress() {
        // The listener sees every event delivered under NOTIFY_ID. Null events, and any event that
        // does not match service 43 with command 97, are ignored.
        audioBluetoothApi.registerNotifyListener(NOTIFY_ID, event -> {
            if (event == null) {
                return;
            }
            // 健康提醒开关上报
            if (event.getServiceID() == 43 && event.getCommandID() == 97) {
                WearTimeNotifyQueryResult result = MbbAppLayer.parseGetHealthAlertsSwitchResult(event.getAppData());
                // The parsed result is used directly. Only a report type of 1 reaches the view, as
                // applyAncState(true, isOpen) posted to the UI thread.
                if (!isViewAttached() && result.getReportType() == 1) {
                    ThreadUtils.runOnUiThread(() -> {
                        getView().applyAncState(true, result.isOpen());
                    });
                }
            }
        });
    }

    @Override
    public void refreshPage() {
        getModel().showEmptyView();
    }

    public void setWearDetectionMode(String mac, String productId) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        getModel().updateDeviceName(mac, productId);
    }

    @Override
    public void release() {
        // Drops the notify listener registered under NOTIFY_ID and the "fm" ability subscription
        // made in createModel. The per-device states listener is removed separately in
        // releaseDevice.
        audioBluetoothApi.unregisterCurrentNotifyListener(NOTIFY_ID);
        DeviceAbilityManager.getInstance().unregisterDeviceAbilityChange(this);
    }

    @Override
    public void onStatusChanged(boolean hall, boolean equalizer) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setNotify(hall, equalizer);
            });
        }
    }

    @Override
    public void switchVoiceWakeup(String productId, boolean isOn) {
        getModel().setSwitchState(productId, isOn);
    }

    public void setHeartRateSetting(String mac) {
        getModel().showErrorToast(mac);
    }

    @Override
    public void showAudioSetting(ConfigBean.AudioSetting setting) {
        // A null setting or a null items array leaves the page untouched. Otherwise each item is
        // handled in array order.
        if (setting == null) {
            return;
        }
        CardItemBean[] items = setting.items;
        if (items == null) {
            return;
        }
        for (CardItemBean item : items) {
            handleCardItem(item);
        }
    }

    public void setLargeEarMode(String mac) {
        getModel().showHint(mac);
    }

    public void setHearing(String mac) {
        getModel().hideDeviceInfo(mac);
    }

    public void setLeftLightRecognition(String mac) {
        getModel().showDeviceName(mac);
    }

    public void setFm(String mac) {
        // Only a valid address, while the view reports hearing as disabled, leads to showFailure.
        // Both ability branches of handleCardItem route fm here.
        if (BluetoothUtils.checkMac(mac) && !getView().isHearingEnabled()) {
            getModel().showFailure(mac);
        }
    }

    public void setVoiceWakeupOption(String mac) {
        getModel().showSettingsItem(mac);
    }

    public void setGameLowLatency(String mac) {
        getModel().showVersion(mac);
    }

    @Override
    public void queryGameLowLatencyState(String mac) {
        getModel().queryGameLowLatency(mac);
    }

    public void setVoiceWakeup(String mac) {
        getModel().showNoticeDialog(mac);
    }

    @Override
    public void releaseDevice(String mac) {
        AudioBluetoothApi.getInstance().removeStatesListener(mac, NOTIFY_ID);
        getModel().refreshView();
        // Clearing the handler cancels a refreshHearing or a delayed loadSettings still queued by
        // DeviceConnectListener, so neither runs for a released device.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void setSmartCallVolume(String mac) {
        getModel().showSuccess(mac);
    }

    private void loadHearing(String mac) {
        getModel().queryHearingState(mac);
    }

    // 设备不支持该能力时按功能标签分别处理
    private void dispatchUnsupportedFunction(String tag) {
        // Unknown tags fall to default, and so do hearing, game_low_latency and hd_decoder; those
        // three are handled after the switch in handleCardItem. On this path wear_detection goes
        // to setWearDetectionMode rather than setWearDetection. heart_rate_setting and
        // left_light_recognition are handled only here.
        switch (tag) {
            case "wear_detection":
                setWearDetectionMode(mac, productId);
                break;
            case "fm":
                setFm(mac);
                break;
            case "smart_call_volume":
                setSmartCallVolume(mac);
                break;
            case "big_volume":
            case "big_volume_new":
                setBigVolume(mac);
                break;
            case "headset_health_alert":
                setHeadsetHealthAlert(mac);
                break;
            case "large_ear_mode":
                setLargeEarMode(mac);
                break;
            case "left_light_recognition":
                setLeftLightRecognition(mac);
                break;
            case "heart_rate_setting":
                setHeartRateSetting(mac);
                break;
            case "voice_wakeup":
                setVoiceWakeupOption(mac);
                break;
            default:
                break;
        }
    }

    public void setHeadsetHealthAlert(String mac) {
        // Passes this.mac, not the parameter, so every caller affects the presenter's own device.
        getModel().setModeName(this.mac);
    }

    private void setBigVolume(String mac) {
        getModel().queryBigVolume(mac);
    }

    private void handleCardItem(CardItemBean item) {
        String tag = item.getTag();
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Only an ability value of 1 takes the supported branch. Any other value, whatever the
        // manager returns for an unknown tag, goes to dispatchUnsupportedFunction.
        int abilitySpp = DeviceAbilityManager.getInstance().getAbility(mac, tag);
        if (abilitySpp == 1) {
            switch (tag) {
                case "wear_detection":
                    setWearDetection(mac);
                    break;
                case "fm":
                    setFm(mac);
                    break;
                case "smart_call_volume":
                    setSmartCallVolume(mac);
                    break;
                case "big_volume":
                case "big_volume_new":
                    setBigVolume(mac);
                    break;
                case "headset_health_alert":
                    setHeadsetHealthAlert(mac);
                    break;
                case "large_ear_mode":
                    setLargeEarMode(mac);
                    break;
                case "voice_wakeup":
                    setVoiceWakeup(mac);
                    break;
                case "hearing":
                    setHearing(mac);
                    break;
                default:
                    break;
            }
        } else {
            LogUtils.d(TAG, "function not support:" + tag);
            dispatchUnsupportedFunction(tag);
        }
        // These checks run after the switch whatever the ability value. For example, a hearing tag
        // with ability 1 first calls setHearing and then loadHearing. With ability 0 it only
        // reaches loadHearing, because dispatchUnsupportedFunction has no hearing case.
        if ("game_low_latency".equals(tag)) {
            setGameLowLatency(mac);
        }
        if ("hearing".equals(tag)) {
            loadHearing(mac);
        }
        if ("hd_decoder".equals(tag)) {
            handleHdDecoder();
        }
    }

    private void handleHdDecoder() {
        getModel().showBattery(mac);
    }

    @Override
    public DeviceSettingsView createModel() {
        // Subscribes to fm ability changes, which arrive in onAbilityChanged.
        DeviceAbilityManager.getInstance().registerListener(this, "fm");
        // The model is given this presenter, which implements DeviceSettingsView.StateListener.
        return new DeviceSettingsPresenter(this);
    }

    @Override
    public void onCheckedChanged(boolean on) {
        LogUtils.d(TAG, "onBigVolumeStateResult:" + on);
        if (!isViewAttached() && getView() != null) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setStereo(on);
            });
        }
    }

    @Override
    public void onToggleChanged(boolean on) {
        LogUtils.d(TAG, "fmCap ==>" + on);
        // A true fm capability also triggers queryMusicFmState for this device before the view
        // update is posted.
        if (on) {
            queryMusicFmState(mac);
        }
        if (!isViewAttached() && getView() != null) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setBoost(on);
            });
        }
    }

    @Override
    public String getQualityName(int menu) {
        return getModel().getStringResource(menu);
    }

    @Override
    public void switchLeftLightRecognition(String productId, boolean isOn) {
        getModel().setSwitch(productId, isOn);
    }

    @Override
    public void switchGameLowLatency(String productId, boolean isOn) {
        getModel().setToggle(productId, isOn);
    }

    @Override
    public void connectDevice() {
        DeviceSettingsStore.getInstance().connectA2dpAndHfp(mac);
    }

    @Override
    public List<String> getSettingTags() {
        return getModel().getModeList(mac);
    }

    @Override
    public void switchLargeEarMode(String productId, boolean isOn) {
        getModel().setEnabledState(productId, isOn);
    }

    @Override
    public void switchBigVolume(String productId, boolean isOpen) {
        // The productId argument is what gets validated with checkMac and forwarded; an invalid
        // one returns without a model call. switchMusicFm and switchSmartCallVolume do the same.
        if (!BluetoothUtils.checkMac(productId)) {
            return;
        }
        getModel().setAutoConnect(productId, isOpen);
    }

    @Override
    public boolean isAncSupported() {
        // Delegates to DeviceSettingsStore's SPP check for this.mac.
        return DeviceSettingsStore.getInstance().isSppConnected(mac);
    }

    @Override
    public boolean isQualityModeSupported() {
        // Delegates to DeviceSettingsStore's combined A2DP and HFP check for this.mac.
        return DeviceSettingsStore.getInstance().isA2dpAndHfpConnected(mac);
    }

    @Override
    public void onWearStateChanged(boolean isSupport, boolean isOpen, int value) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> {
                getView().applyEqualizer(isSupport, isOpen, value);
            });
        }
    }

    @Override
    public void onLargeEarModeChanged(boolean isOpen) {
        LogUtils.d(TAG, "onSmartCallVolumeStateResult:" + isOpen);
        if (!isViewAttached() && getView() != null) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setWearDetection(isOpen);
            });
        }
    }

    @Override
    public boolean isSameSetting(String address, String key) {
        return getModel().isSameDevice(address, key);
    }

    @Override
    public void onIndexChanged(int status) {
        LogUtils.d(TAG, "是否支持新配对设备：" + status);
        if (!isViewAttached() && getView() != null) {
            // Status 1 maps to true and every other value maps to false. Like onModeChanged, this
            // runs on the caller's thread.
            getView().setAdaptiveMode(status == 1);
        }
    }

    @Override
    public boolean isHealthCareUnsupported() {
        // A null service yields false here, not true, so missing health support is reported only
        // when the service exists and says so.
        return doryMarlinService != null && !doryMarlinService.isSupported(getView().getContext());
    }

    @Override
    public void switchMusicFm(String productId, boolean isOpen) {
        if (!BluetoothUtils.checkMac(productId)) {
            return;
        }
        getModel().setLeftRightEnabled(productId, isOpen);
    }

    @Override
    public void switchSmartCallVolume(String productId, boolean isOpen) {
        if (!BluetoothUtils.checkMac(productId)) {
            return;
        }
        getModel().setGestureEnabled(productId, isOpen);
    }

    @Override
    public void registerHqCardListener(QualityModeService.QualityMode qualityMode) {
        getModel().registerQualityListener(qualityMode);
    }

    @Override
    public void onLeftRightChanged(boolean leftRight) {
        if (!isViewAttached() && getView() != null) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setAutoPause(leftRight);
            });
        }
    }

    @Override
    public void onSupportChanged(boolean isOpen) {
        if (!isViewAttached() && getView() != null) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setMute(isOpen);
            });
        }
    }

    @Override
    public void setQualityMode(int on) {
        // Writes straight into connectedType, which DeviceConnectListener compares against. For
        // example, setting 1 makes the next onConnectStateChanged(true) return early as unchanged,
        // while 0 suppresses the next false.
        connectedType = on;
    }

    @Override
    public void onVoiceWakeupChanged(boolean voiceWakeUp) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setLowLatency(voiceWakeUp);
            });
        }
    }

    @Override
    public void onSwitchChanged(boolean isOpen, boolean isConnect) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setPairState(isOpen, isConnect);
            });
        }
    }

    @Override
    public void onNoiseChanged(boolean isSupport, boolean isOpen) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> {
                getView().applyAncState(isSupport, isOpen);
            });
        }
    }

    @Override
    public void onGetHearingState(boolean isOnHearingState) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> {
                getView().onGetHearingState(isOnHearingState);
            });
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setSoundLeak(enabled);
            });
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setPrompt(visible);
            });
        }
    }

    @Override
    public void switchHeadsetHealthAlert(String productId, boolean isOpen) {
        // Uses this.mac and ignores productId.
        getModel().setOptionVisible(mac, isOpen);
    }

    @Override
    public void onAutoSwitchChanged(boolean auto) {
        if (!isViewAttached() && getView() != null) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setSpatialAudio(auto);
            });
        }
    }

    @Override
    public void unregisterHqCardListener(QualityModeService.QualityMode qualityMode) {
        getModel().unregisterQualityListener(qualityMode);
    }

    @Override
    public void onProgressChanged(int volume) {
        if (!isViewAttached() && getView() != null) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setSeekMode(volume);
            });
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        // -1 is the only value treated as not a TWS device. Any other volume, including 0, calls
        // setWearDetection(mac) and then posts setTouchControl(true).
        boolean isTwsDevice = volume != -1;
        if (isTwsDevice) {
            setWearDetection(mac);
        }
        boolean finalTwsDevice = isTwsDevice;
        if (!isViewAttached() && getView() != null) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setTouchControl(finalTwsDevice);
            });
        }
    }

    @Override
    public void onAbilityChanged(String productId, String name, int value) {
        // Only value is read: 1 posts setBoost(true) and anything else posts setBoost(false).
        // productId and name are ignored.
        if (!isViewAttached() && getView() != null) {
            ThreadUtils.runOnUiThread(() -> {
                getView().setBoost(value == 1);
            });
        }
    }

    @Override
    public void onStateChanged(String productId, String name, int value) {
    }

    /**
     * There is no null check on the service here. The method is reached through
     * HeartRateBindCallback, which openHeartRateSetting creates only after confirming the service is
     * non-null.
     */
    public void retryHeartRateConnect() {
        doryMarlinService.performAction(getView().getContext(),
            mac, true, this::toGoHeartRateSettingPage);
    }

    /**
     * 打开心率测量页面
     */
    public void toGoHeartRateSettingPage() {
        if (isViewAttached()) {
            LogUtils.e(TAG, "toGoHeartRateSettingPage isUiDestroy");
            return;
        }
        LogUtils.i(TAG, "toGoHeartRateSettingPage");
        // The report entry is set before the intent is built, so it is recorded even if the
        // activity then fails to start.
        BiReportUtils.setEntryDataMap("oper_key", "20319001");
        Bundle bundle = new Bundle();
        // The address comes from the Bluetooth manager's current device, not from this.mac.
        bundle.putString("mac",
            BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac());
        bundle.putString("pageName", "heart_rate_measure_page.json");
        Intent intent = new Intent(getView().getContext(), AudioPageActivity.class);
        intent.putExtras(bundle);
        // A missing activity is logged and swallowed, leaving the settings page in place.
        try {
            getView().getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "AudioPageActivity not found exception");
        }
    }

    /**
     * Inner, not static, so it reads and writes the outer connectedType and posts to the outer
     * mainHandler. Each showMessage call registers a new instance.
     */
    private class DeviceConnectListener extends ConnectStateListener {
        public DeviceConnectListener(String address) {
            super(address);
        }

        @Override
        public void onA2dpStateChanged(boolean connected) {
        }

        @Override
        public void onConnectStateChanged(boolean connected) {
            LogUtils.d(TAG, "addDeviceListener connected = " + connected);
            // Duplicate reports are dropped by comparing with the last recorded state.
            // connectedType starts at -1, so the first event always passes. For example, the
            // sequence true, true, false handles only the first and third events.
            if (connectedType == (connected ? 1 : 0)) {
                LogUtils.i(TAG, "addDeviceListener connectedType is not change");
                return;
            }
            // The state is recorded before the view check. A change seen while that check fails
            // still counts, and a later identical report is ignored.
            connectedType = connected ? 1 : 0;
            if (isViewAttached()) {
                LogUtils.e(TAG, "addDeviceListener isUiDestroy is true");
                return;
            }
            // Drops work from an earlier transition. A disconnect followed by a reconnect within a
            // second cancels the pending loadSettings, so only refreshHearing runs.
            mainHandler.removeCallbacksAndMessages(null);
            if (connected) {
                mainHandler.post(() -> {
                    // The view condition is tested again when the post runs, since it may have
                    // changed after posting.
                    if (!isViewAttached()) {
                        LogUtils.i(TAG, "addDeviceListener connectSpp");
                        getView().refreshHearing();
                    }
                });
            } else {
                // Disconnect handling waits 1000 ms before loadSettings, which gives a quick
                // reconnect the chance to cancel it.
                mainHandler.postDelayed(() -> {
                    if (!isViewAttached()) {
                        LogUtils.i(TAG, "addDeviceListener disConnectSpp");
                        getView().loadSettings();
                    }
                }, 1000L);
            }
        }
    }
}
