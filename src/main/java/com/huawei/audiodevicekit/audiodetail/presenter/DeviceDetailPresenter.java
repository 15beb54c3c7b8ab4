/*
 * Runs the detail page of one Bluetooth audio device. It loads the product's ConfigBean, filters
 * its card items, tracks the HFP, A2DP, ACL and SPP link states, sends device queries to the model
 * and sends their results to the view. refreshDevice and updateDeviceMessage set deviceMac,
 * productId and the other identity fields that most later calls read, and release undoes the
 * listener and auto-reconnect setup. State reports from the states listener, the model callbacks
 * and onNotify reach the view only when isViewAttached() returns false, and most are posted to the
 * UI thread. The config field is filled asynchronously by audioConfigCallback, so the config
 * readers return defaults until it arrives. Deleting a device goes through cloud deletion and then
 * local unbinding or a database delete, with a 500 ms fallback that reports success.
 */
package com.huawei.audiodevicekit.audiodetail.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.constant.ConnectState;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.entity.INotifyListener;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.HearingLayer;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceTypeModel;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchGetBean;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.aamsdk.client.AamSdkClient;
import com.huawei.audiodevicekit.aamsdk.listener.AamServiceListener;
import com.huawei.audiodevicekit.audiodetail.api.DeviceDetailApi;
import com.huawei.audiodevicekit.audiodetail.callback.BooleanCallback;
import com.huawei.audiodevicekit.audiodetail.callback.IndexCallback;
import com.huawei.audiodevicekit.audiodetail.contract.AudioDetailRepository;
import com.huawei.audiodevicekit.audiodetail.contract.DeviceDetailView;
import com.huawei.audiodevicekit.audiodetail.mvp.contract.DetailView;
import com.huawei.audiodevicekit.audiodetail.view.DeviceDetailContract;
import com.huawei.audiodevicekit.bigdata.api.BigDataApi;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.core.devicecenter.SyncService;
import com.huawei.audiodevicekit.core.dorymarlin.DoryMarlinService;
import com.huawei.audiodevicekit.core.faform.FaFormService;
import com.huawei.audiodevicekit.core.findmydevice.FindMyDeviceService;
import com.huawei.audiodevicekit.core.gamelowlatency.GameLowLatencyService;
import com.huawei.audiodevicekit.core.healthalerts.HealthAlertsService;
import com.huawei.audiodevicekit.core.hearing.HearingService;
import com.huawei.audiodevicekit.core.notificationbroadcastsettings.NbManagerService;
import com.huawei.audiodevicekit.core.nps.NpsService;
import com.huawei.audiodevicekit.core.ota.OtaService;
import com.huawei.audiodevicekit.core.ota.callback.OtaCheckLogger;
import com.huawei.audiodevicekit.core.ota.entity.VersionCheckEntity;
import com.huawei.audiodevicekit.core.pagerender.DeviceDetailService;
import com.huawei.audiodevicekit.core.pinchChat.PinchChatService;
import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceInfoDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.uikit.api.AudioBanApi;
import com.huawei.audiodevicekit.uikit.bean.CardBlockBean;
import com.huawei.audiodevicekit.uikit.bean.CardItemBean;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.GestureUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.WeakReferenceHandler;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.DeviceManager;
import com.huawei.common.aamsdk.AamSdkConfig;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.common.product.ProductHelper;
import com.huawei.common.product.base.Product;
import com.huawei.libresource.cache.ResourceObservable;
import com.huawei.libresource.request.NetworkRequest;
import com.huawei.libresource.task.ResourceTaskType;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

/**
 * The presenter also serves as the model's DeviceInfoListener, the pinch-chat callback, an ability
 * listener and a notify listener. Results from each of these sources therefore arrive as calls on
 * this one object and share its fields.
 */
public class DeviceDetailPresenter extends ViewAwarePresenter<DetailView, DeviceDetailView> implements
    DeviceDetailContract, DeviceDetailView.DeviceInfoListener,
    PinchChatService.ChatCallback, DeviceAbilityManager.AbilityListener, INotifyListener {
    private static final String TAG = "DeviceDetailPresenterTag";
    /**
     * These cards are created by initHealthCards from views that DoryMarlinService provides. They
     * stay null until that runs, and getDoryMarlinCardType returns 0 while the needed ones are
     * missing.
     */
    private FeatureCard doryCard;
    private FeatureCard marlinCard;
    private FeatureCard bindingCard;
    /**
     * updateDeviceMessage looks up these three services on every call. gameLowLatencyService and
     * healthAlertsService are looked up lazily on first use instead.
     */
    private NbManagerService superRemindService;
    private FindMyDeviceService findMyDeviceService;
    private HearingService hearingService;
    private GameLowLatencyService gameLowLatencyService;
    private HealthAlertsService healthAlertsService;
    /**
     * reconnectTask is posted and re-posted on this main-looper handler. onPageStop clears every
     * callback on it, which stops a running reconnect loop.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Adding hashCode gives each presenter instance its own tag for the states listener and the
     * noise-control listener. Removal by this tag then leaves the listeners of other instances in
     * place.
     */
    private final String listenerTag = "AudioDetail" + hashCode();
    /**
     * Delivers the debounced connection state that scheduleBleState sends.
     */
    private MessageHandler messageHandler = new MessageHandler(this);
    /**
     * Set by refreshDevice and updateDeviceMessage. Almost every query, listener and cache key
     * reads this MAC, so it must be set before they run.
     */
    private String deviceMac;
    private String logoKey;
    private String productId;
    private String deviceId;

    /**
     * queryEqCapability sets this to false when it sends an EQ query. SPP disconnected or
     * connecting sets it back to true, so the EQ mode is queried once per connection.
     */
    private boolean needEqQuery = true;
    /**
     * Copied from config.noiseControl by updateNoiseControlProtocol each time a config arrives.
     */
    private boolean isSupportOldProtocol = false;
    /**
     * Read by setAncMode and onPresetChanged. onNoiseModeChanged explains how it is set.
     */
    private boolean ancOldProtocolMode = false;

    private final AudioBluetoothApi bluetoothApi = AudioBluetoothApi.getInstance();

    /**
     * Set to true on the first SPP state 3 report. It is cleared when both audio profiles are
     * down, or when SPP reports disconnected or connecting.
     */
    private boolean isSppReady = false; // SPP LINK READY
    /**
     * Bound to the looper of the thread that builds the presenter; Objects.requireNonNull throws
     * if that thread has no looper. Its handleMessage adds nothing, and the handler is used only
     * for posted runnables: the delete fallback and the close-cover tip.
     */
    private Handler uiHandler = new Handler(Objects.requireNonNull(Looper.myLooper())) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Makes checkHealthCareEntry act on a successful alert query at most once for each presenter.
     */
    private boolean isHealthAlertShown;

    /**
     * Kept as one instance so that removeCallbacks(createRemoveTask()) matches the runnable posted
     * earlier. A new lambda on each call would never match and could not cancel the fallback.
     */
    private final Runnable removeTask = this::notifyDeviceDeleted;

    /**
     * Registered in refreshDevice under listenerTag and removed in release. Every callback reads
     * the deviceMac field, not a MAC passed in the call.
     */
    private IBtDeviceStatesListener deviceStatesListener = new IBtDeviceStatesListener() {
        @Override
        public void onBondStateChanged(String mac, int state) {
            // Bond changes for other MACs are ignored.
            if (!isViewAttached() && TextUtils.equals(deviceMac, mac)) {
                ThreadUtils.runOnUiThread(() -> getView().onBondStateChanged(state));
            }
        }

        @Override
        public void onDeviceHFPChanged(int state) {
            switch (state) {
                case BluetoothProfile.STATE_CONNECTED:
                    // A profile coming up is used as the trigger to open the SPP data channel. The
                    // channel's own reports then arrive in onDeviceDataChannelChanged.
                    bluetoothApi.connectDeviceSpp(deviceMac);
                    LogUtils.i(TAG, "onDeviceHFPChanged => STATE_CONNECTED");
                    break;
                case -1:
                case BluetoothProfile.STATE_DISCONNECTED:
                    int a2dpProfileState = AudioBluetoothApi.getInstance().getDeviceA2dpState(deviceMac);

                    LogUtils.i(TAG, "onDeviceHFPChanged => STATE_DISCONNECTED");

                    // HFP going down reports disconnected only when A2DP is also disconnected or
                    // unknown (-1). For example, if HFP drops while A2DP stays connected, nothing
                    // is posted and isSppReady keeps its value.
                    if (a2dpProfileState == BluetoothProfile.STATE_DISCONNECTED
                        || a2dpProfileState == -1) {
                        isSppReady = false;

                        ThreadUtils.runOnUiThread(() -> {
                            if (!isViewAttached()) {
                                getView().onConnectStateChanged(BluetoothAdapter.STATE_DISCONNECTED);
                            }
                        });

                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDeviceA2DPChanged(int state) {
            switch (state) {
                case BluetoothProfile.STATE_CONNECTED:
                    // This mirrors the HFP case: A2DP coming up also asks for an SPP connection.
                    bluetoothApi.connectDeviceSpp(deviceMac);
                    LogUtils.i(TAG, "onDeviceA2DPChanged => STATE_CONNECTED");
                    break;
                case -1:
                case BluetoothProfile.STATE_DISCONNECTED:
                    int hfpProfileState = AudioBluetoothApi.getInstance().getDeviceHfpState(deviceMac);

                    LogUtils.i(TAG, "onDeviceA2DPChanged => STATE_DISCONNECTED");

                    // The disconnect is reported only when HFP is also disconnected or unknown
                    // (-1), so losing one of the two profiles alone leaves the page showing
                    // connected.
                    if (hfpProfileState == BluetoothProfile.STATE_DISCONNECTED
                        || hfpProfileState == -1) {
                        isSppReady = false;

                        ThreadUtils.runOnUiThread(() -> {
                            if (!isViewAttached()) {
                                getView().onConnectStateChanged(BluetoothAdapter.STATE_DISCONNECTED);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDeviceACLChanged(int state) {
            switch (state) {
                // ACL state 0 posts disconnected straight away. It does not check the profiles and
                // does not clear isSppReady or needEqQuery.
                case 0:
                    LogUtils.i(TAG, " = acl disconnected");
                    ThreadUtils.runOnUiThread(() -> {
                        if (!isViewAttached()) {
                            getView().onConnectStateChanged(BluetoothAdapter.STATE_DISCONNECTED);
                        }
                    });

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDeviceDataChannelChanged(int state) {
            LogUtils.i(TAG, "SPP STATE: " + ConnectState.toString(state));
            switch (state) {
                case 0:
                    LogUtils.i(TAG, "SPP DISCONNECTED");
                    isSppReady = false;
                    // 断开连接后支持重新查询均衡器
                    needEqQuery = true;

                    // These states go through scheduleBleState rather than straight to the view.
                    // Reports that arrive within 100 ms of each other collapse into the last one.
                    if (!isViewAttached()) {
                        scheduleBleState(0);

                    }
                    break;
                case 1:
                    LogUtils.i(TAG, "SPP CONNECTING");
                    isSppReady = false;
                    needEqQuery = true;

                    if (!isViewAttached()) {
                        scheduleBleState(1);
                    }
                    break;
                case 3:
                    LogUtils.i(TAG, "spp connected registerNotifyListener:" + isSppReady);
                    // The OTA service is told to cancel the download for this MAC on every
                    // connected report, before the isSppReady check below.
                    OtaService otaService = (OtaService) ServiceLocator
                        .getService("/ota/service/OTAServiceApi");
                    if (otaService != null) {
                        otaService.cancelDownload(deviceMac);
                    } else {
                        LogUtils.e(TAG, "otaService is null");
                    }
                    // SPP state 3 can be reported more than once per link. isSppReady makes
                    // queryDeviceConfig and the UI state post run once until a disconnect or connecting
                    // state clears the flag. The OTA service is notified on every report.
                    if (!isViewAttached() && !isSppReady) {
                        isSppReady = true;
                        LogUtils.i(TAG, "SPP CHANNEL READY resetDoryMarlinCardByBindStates");

                        queryDeviceConfig();

                        scheduleBleState(3);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set as the callback in updateDeviceMessage. The received bean is serialized and parsed back
     * through GsonUtils before it is stored, and the filters then edit the stored config.
     */
    private AudioSupportApi.OnGetAudioConfig audioConfigCallback = new AudioSupportApi.OnGetAudioConfig() {
        @Override
        public void onSuccess(ConfigBean bean) {
            String json = GsonUtils.toJson(bean);

            config = GsonUtils.fromJson(json, ConfigBean.class);
            // The filters run before onGetConfig, so the view never reads banned items or empty
            // card blocks. updateNoiseControlProtocol runs before the view is told, so ANC checks
            // already see the new protocol flag.
            applyConfigFilters();
            updateNoiseControlProtocol();
            if (!isViewAttached() && getView() != null) {
                getView().onGetConfig();
            }
        }
    };

    /**
     * Registered with the model through addBindStateCallback in initHealthCards. The result
     * decides the premium flag, the health-care card and Dory Marlin auto-connect.
     */
    private BooleanCallback healthCareBindCallback = new BooleanCallback() {
        @Override
        public void onResult(boolean isBondedHwHealth) {
            LogUtils.i(TAG, "onIsBindHealthCare:isBondedHwHealth = " + isBondedHwHealth);
            {
                // In the health app the bond result is ignored for these flags: healthCareBound is
                // forced to false and the premium flag to true. Elsewhere the premium flag follows
                // the bond result. The card flag is true only when the device is not bonded and
                // isHealthCareBound returns true; for example, false and true gives true, and true
                // with anything gives false.
                if (ProductInfo.getInstance().isHealth()) {
                    healthCareBound = false;
                    setPremiumEdition(true);
                } else {
                    setPremiumEdition(isBondedHwHealth);
                    setShowHealthCareCard(isBondedHwHealth || !isHealthCareBound(deviceMac) ? false : true);
                }
                // The heart-rate switch is queried only when the device is bonded and the service
                // is enabled. Auto-connect follows the bond result either way.
                if (getDoryMarlinService() != null) {
                    if (isBondedHwHealth && getDoryMarlinService().isEnabled()) {
                        queryHeartRateSwitch(deviceMac);
                    }
                    getDoryMarlinService().setAutoConnect(isBondedHwHealth);
                }
                // Records the bond result as "1" or "0" under a fixed key for BI reporting.
                BiReportUtils.setEntryDataMap("01449014", isBondedHwHealth ? "1" : "0");

                ThreadUtils.runOnUiThread(() -> {
                    if (!isViewAttached()) {
                        LogUtils.d(TAG, "onIsBindHealthCare:getUi().refreshDoryMarlinCard()");
                        getView().refreshDoryMarlinCard();
                        // The health-care card is shown only when isShowHealthCareCard(), i.e.
                        // isSupportDoryMarlin() and healthCareBound are both true.
                        if (isShowHealthCareCard()) {
                            getView().showHealthCareCard();
                        }
                    } else {
                        LogUtils.e(TAG, "onIsBindHealthCare:isUiDestroy is true");
                    }
                });
            }

        }
    };

    /**
     * Registered with AamSdkClient in loadCardConfig. aamServiceCallback ignores every message.
     */
    private AamServiceListener aamConnectCallback = new AamServiceListener() {
        @Override
        public void aamServiceCallback(byte by, Bundle bundle) {
        }

        @Override
        public void onConnectStateChange(boolean b) {
            LogUtils.i(TAG, "onConnectStateChange isConnected = " + b);
            // The UI block runs for a connect and for a disconnect alike. It marks the service
            // card shown, queries the device config again and syncs AAM status, and syncAamStatus
            // returns early while AAM reports not connected.
            ThreadUtils.runOnUiThread(() -> {
                if (!isViewAttached()) {
                    getView().onServiceCardState(true);

                    LogUtils.i(TAG, "onConnectStateChange IAAMClient resetDoryMarlinCardByBindStates");

                    queryDeviceConfig();
                    syncAamStatus(deviceMac, isSupportDoryMarlin());
                } else {
                    LogUtils.e(TAG, "onConnectStateChange isUiDestroy or getUi is null");
                }
            });
            // The super-remind check runs only on connect, and it runs on the callback's thread,
            // not the UI thread.
            if (b) {
                querySuperRemind(deviceMac);
            }
        }
    };

    /**
     * Holds the presenter weakly, so a pending delayed message does not keep a discarded presenter
     * alive. Only MSG_UPDATE_BLE_STATE is handled; any other what value is dropped.
     */
    private static class MessageHandler extends WeakReferenceHandler<DeviceDetailPresenter> {
        private MessageHandler(DeviceDetailPresenter reference) {
            super(reference);
        }

        @Override
        public void onWeakMessage(DeviceDetailPresenter reference, Message msg) {
            if (reference == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_BLE_STATE:
                    reference.setBleStateToUi(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null until audioConfigCallback stores a filtered copy. Most readers fall back to a default
     * while it is null. isSupportDualConnect, isNeedShowGestureGuide, getFunctionConfig,
     * queryEqCapability and isAudioSettingEmpty read it directly, so call them only after the
     * config has arrived.
     */
    private ConfigBean config;

    /**
     * Cached by queryDeviceSn. When set, it replaces the model the device reports in
     * syncDeviceInfo.
     */
    private String deviceTypeModel;

    /**
     * Set through setShowHealthCareCard and combined with isSupportDoryMarlin in
     * isShowHealthCareCard.
     */
    private boolean healthCareBound;

    /**
     * Returned by isDoryMarlinServiceStarted, which decides between card type 1 and 2.
     */
    private boolean isPremiumEdition;

    /**
     * Registers for every ability type. The matching unregister is in release.
     */
    public DeviceDetailPresenter() {
        // The premium flag starts as true only in the health app. healthCareBindCallback later
        // overwrites it through setPremiumEdition.
        isPremiumEdition = ProductInfo.getInstance().isHealth();
        DeviceAbilityManager.getInstance().registerDeviceAbilityChange(this, "notify_all_type");
    }

    /**
     * Shared by all runs of reconnectTask and set back to 0 only when the task stops itself.
     * onPageStop does not reset it, so the next run continues from the count left behind.
     */
    private int reconnectCount = 0;

    /**
     * Retries connecting the device every 200 ms until it is connected, at most five times.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // Stops once isConnected() reports a profile up with SPP state 3, or when
            // reconnectCount exceeds 4. Attempts run at 0, 200, 400, 600 and 800 ms, and the sixth
            // run at 1000 ms only resets the counter for the next start.
            if (isConnected() || reconnectCount > 4) {
                reconnectCount = 0;
                return;
            }
            LogUtils.i(TAG, "tryToConnectDevice = " + reconnectCount);
            tryConnectDevice();
            // The task posts its next run before incrementing. The check at the top reads the
            // updated count on that next run.
            mainHandler.postDelayed(this, 200);
            reconnectCount++;
        }
    };

    /**
     * Posts the connection state to the UI after 100 ms, replacing a pending one.
     */
    private void scheduleBleState(int state) {
        // Any pending update is removed before the new one is sent. For example, if state 1 and
        // then state 3 arrive 50 ms apart, only 3 reaches the UI, 100 ms after it arrived.
        Message msg = new Message();
        msg.what = MSG_UPDATE_BLE_STATE;
        msg.arg1 = state;
        messageHandler.removeMessages(MSG_UPDATE_BLE_STATE);
        messageHandler.sendMessageDelayed(msg, 100);
    }

    private static final int MSG_UPDATE_BLE_STATE = 1;

    /**
     * 界面根据蓝牙连接结果，刷新蓝牙连接状态
     *
     * @param state state
     */
    private void setBleStateToUi(int state) {
        // Runs when MessageHandler delivers the delayed message. The view call is still posted to
        // the UI thread.
        LogUtils.i(TAG, "setBleStateToUi:" + state);
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onConnectStateChanged(state));
        }
    }

    private void updateNoiseControlProtocol() {
        // When the new config has no noiseControl section, isSupportOldProtocol keeps the value
        // from any earlier config.
        ConfigBean.NoiseControl noiseControl = config.noiseControl;
        if (null != noiseControl) {
            isSupportOldProtocol = noiseControl.isSupportOldProtocal;
        }
    }

    private void onVersionChecked(VersionCheckEntity result) {
        // A null result is dropped. Otherwise the view gets the result with true, and the
        // component version, when present, is recorded for deviceMac through VersionUtils.
        if (result == null) {
            return;
        }
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onVersionChecked(result, true));
        }

        if (result.getComponent() != null) {
            VersionUtils.updateCheckVersionResult(deviceMac, result.getComponent().getVersion());
        }
    }

    private void tryConnectDevice() {
        // The CONNECTING state is posted before the connect requests, so the page shows progress
        // at once. The link results come back through deviceStatesListener, which then opens SPP.
        ThreadUtils.post(() -> {
            if (!isViewAttached()) {
                getView().onConnectStateChanged(BluetoothAdapter.STATE_CONNECTING);
            }
        });

        // 连接 A2DP
        bluetoothApi.connectDeviceA2dp(deviceMac);

        // 连接 HFP
        bluetoothApi.connectDeviceHfp(deviceMac);
    }

    /**
     * 移除设备
     *
     * @param mac 设备mac
     */
    private void removeDeviceLocal(String mac) {
        // The fallback is posted first, so success is reported after 500 ms even if no unbond
        // result arrives. A bonded device cancels it only when syncSettings reports BOND_NONE.
        // Other bond states leave the fallback to fire, and so does a missing SyncService. A
        // device that is not bonded loses its database row and is reported deleted at once.
        uiHandler.postDelayed(createRemoveTask(), 500);
        if (AudioBluetoothApi.getInstance().isDeviceBonded(mac)) {
            SyncService syncService = (SyncService) ARouter.getInstance()
                .build("/devicecenter/service/SyncRouterApi").navigation();
            if (syncService != null) {
                syncService.syncSettings(mac, state -> {
                    if (state == BluetoothDevice.BOND_NONE) {
                        LogUtils.i(TAG, "unBondDevice==" + state);
                        uiHandler.removeCallbacks(createRemoveTask());
                        notifyDeviceDeleted();
                    }
                });
            } else {
                LogUtils.e(TAG, "syncService is null");
            }
        } else {
            DbDeviceMessageDaoManager.deleteDevice(mac);
            uiHandler.removeCallbacks(createRemoveTask());
            notifyDeviceDeleted();
        }
    }

    private void updateVersionId(String mac, boolean isLatestVersion, long versionId, String version) {
        DbDeviceInfoDaoManager.updateVersionIdByMac(mac, isLatestVersion, versionId, version);
    }

    /**
     * has Item in AudioSetting
     *
     * @param tag String
     */
    private boolean hasAudioSetting(String tag) {
        // Returns false when no config is loaded, the tag is empty or there is no audio setting
        // section.
        if (this.config == null || TextUtils.isEmpty(tag)) {
            return false;
        }
        ConfigBean.AudioSetting audioSetting = this.config.audioSetting;
        if (null != audioSetting) {
            return containsTag(audioSetting.items, tag);
        }
        return false;
    }

    /**
     * Check if there is tag in CardItemBeans
     */
    public boolean hasCardTag(String tag) {
        // Searches the config after applyConfigFilters has run, so a tag removed as banned is
        // never found. For example, a banned "update" item makes hasCardTag("update") false.
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        ConfigBean configBean = this.config;
        if (configBean == null) {
            return false;
        }
        ConfigBean.DetailFunction detail = configBean.detail;
        if (null == detail) {
            return false;
        }

        CardBlockBean[] cardBlockItems = detail.cardBlockItems;
        if (null == cardBlockItems) {
            return false;
        }

        for (CardBlockBean cardBlockBean : cardBlockItems) {
            CardItemBean[] itemBeanList = cardBlockBean.getItems();
            if (null != itemBeanList) {
                for (CardItemBean itemBean : itemBeanList) {
                    if (tag.equals(itemBean.getTag())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 相同返回true
     *
     * @param tag tag
     * @return boolean
     */
    private boolean isDetailContains(String tag) {
        // Works like hasCardTag, but TextUtils.equals lets a null tag match an item whose tag is
        // null, and each hit is logged.
        if (null != this.config && null != this.config.detail) {
            CardBlockBean[] cardBlockItems = this.config.detail.cardBlockItems;
            if (null != cardBlockItems) {
                for (CardBlockBean cardBlockBean : cardBlockItems) {
                    CardItemBean[] itemBeanList = cardBlockBean.getItems();
                    if (null != itemBeanList) {
                        for (CardItemBean itemBean : itemBeanList) {
                            if (TextUtils.equals(tag, itemBean.getTag())) {
                                LogUtils.i(TAG, "isDetailContains：" + tag);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * getCheckListModel
     *
     * @return List
     */
    @Override
    public String[] getStateTags() {
        // AudioSupportApi builds the check list from config, which may still be null here.
        return AudioSupportApi.getInstance().getCheckList(config).toArray(new String[0]);
    }

    @NonNull
    private CardItemBean[] toCardItemArray(List<CardItemBean> cardItemBeanList) {
        // Null and empty input both return a new empty array, so callers never get null.
        if (cardItemBeanList == null || cardItemBeanList.isEmpty()) {
            return new CardItemBean[0];
        }
        CardItemBean[] cardItemBeans = new CardItemBean[cardItemBeanList.size()];
        for (int i = 0; i < cardItemBeanList.size(); i++) {
            cardItemBeans[i] = cardItemBeanList.get(i);
        }

        return cardItemBeans;
    }

    /**
     * device report to ota server
     */
    private void reportDeviceToOta(DeviceInfo deviceInfo) {
        // The DeviceMessage's model is replaced with the OTA package name, and that name is what
        // the download receives as its model.
        DeviceMessage deviceMessage = new DeviceMessage(deviceInfo);
        deviceMessage.setDeviceModel(deviceInfo.getDeviceOtaPackageName());
        OtaService otaService = (OtaService) ServiceLocator
            .getService("/ota/service/OTAServiceApi");
        if (otaService != null) {
            otaService.startDownload(deviceMessage.getDeviceModel(),
                deviceMessage.getSn(), deviceMessage.getDeviceSoftVersion(), deviceMessage.getDeviceMac());
        } else {
            LogUtils.e(TAG, "otaService is null");
        }
    }

    private void filterCardBlockItems(CardBlockBean cardBlockBean) {
        // Banned items are removed before health items. The filtered array is written back into
        // the same block, and the caller then drops blocks left empty.
        CardItemBean[] cardItemArray = cardBlockBean.getItems();
        if (cardItemArray == null) {
            return;
        }
        LogUtils.i(TAG, "cardItemBeans1:" + cardItemArray.length);
        cardItemArray = filterBannedItems(cardItemArray);
        LogUtils.i(TAG, "cardItemBeans2:" + cardItemArray.length);
        cardItemArray = filterHealthItems(cardItemArray);

        cardBlockBean.setItems(cardItemArray);
    }

    /**
     * Removes banned items and empty card blocks from the loaded configuration.
     */
    private void applyConfigFilters() {
        // The audio setting items are filtered first because filterBannedItems removes a "setting"
        // card when isAudioSettingEmpty is true. For example, if every audio item is banned, the
        // "setting" card goes too, and a block holding only that card is removed below.
        ConfigBean.AudioSetting audioSetting = config.audioSetting;
        if (audioSetting != null) {
            CardItemBean[] items = audioSetting.items;
            if (items != null) {
                audioSetting.items = filterBannedItems(items);
            }
        }

        ConfigBean.DetailFunction detail = config.detail;
        if (null == detail || null == detail.cardBlockItems) {
            return;
        }
        // The blocks are copied into an ArrayList because a list from Arrays.asList has a fixed
        // size and its iterator cannot remove.
        List<CardBlockBean> cardBlockBeanList = new ArrayList<>(Arrays.asList(detail.cardBlockItems));
        for (Iterator<CardBlockBean> iterator = cardBlockBeanList.iterator(); iterator.hasNext(); ) {
            CardBlockBean cardBlockBean = iterator.next();
            filterCardBlockItems(cardBlockBean);

            // Blocks left with null or no items are dropped, so later code sees only non-empty
            // blocks.
            if (cardBlockBean.getItems() == null || cardBlockBean.getItems().length == 0) {
                iterator.remove();
            }
        }

        CardBlockBean[] cardBlockItems = new CardBlockBean[cardBlockBeanList.size()];
        for (int i = 0; i < cardBlockBeanList.size(); i++) {
            cardBlockItems[i] = cardBlockBeanList.get(i);
        }

        config.detail.cardBlockItems = cardBlockItems;

        // These view calls are not posted to the UI thread; they run on whatever thread delivered
        // the config.
        if (!isViewAttached() && getView() != null) {
            getView().onMultiConnectionShow(config.isSupportMultipleConnections);
            getView().onPowerSaveChanged(config.isSupportBattery);
        }
    }

    private CardItemBean[] filterHealthItems(CardItemBean[] cardItemArray) {
        // Runs only in the health app for the NEMO product. productId is upper-cased in English
        // locale before the comparison, so productId must be non-null here; updateDeviceMessage
        // sets it before asking for the config. The heart-rate item is removed when Dory Marlin is
        // not enabled, and that check already reads the newly stored config.
        if (ProductInfo.getInstance().isHealth()
            && Product.NEMO.getProductId().equals(this.productId.toUpperCase(Locale.ENGLISH))) {
            if (cardItemArray == null) {
                return new CardItemBean[0];
            }
            List<CardItemBean> cardItemBeanList = new ArrayList<>(Arrays.asList(cardItemArray));
            for (Iterator<CardItemBean> iterator = cardItemBeanList.iterator(); iterator.hasNext(); ) {
                CardItemBean cardItemBean = iterator.next();
                LogUtils.i(TAG,
                    "TAG = " + cardItemBean.getTag() + ", !isSupportDoryMarlin = " + !isDoryMarlinEnabled());
                if ("heart_rate_setting".equals(cardItemBean.getTag())
                    && !isDoryMarlinEnabled()) {
                    iterator.remove();
                }
            }
            return toCardItemArray(cardItemBeanList);
        } else {
            LogUtils.i(TAG, "checkHealSupportDoryMarlin no need check");
        }

        return cardItemArray;
    }

    /**
     * 判断是否有发起固件升级请求
     */
    private boolean shouldRequestOtaServer(DeviceInfo deviceInfo) {
        // The check record is stored in SpUtils under the MAC encrypted with its simplified form.
        // A request is needed when there is no record, when the record holds no version, or when
        // the last query is at least 7 days old.
        if (deviceInfo == null || deviceMac == null) {
            return false;
        }
        String encryptMac = CryptoUtils.encrypt(deviceMac, ConvertUtils.getSimplifiedMac(deviceMac));
        String checkVersionString = SpUtils.getInstance().getString(encryptMac, "");
        VersionUtils.CheckVersionRecord checkVersionRecord = GsonUtils
            .fromJsonType(checkVersionString, new TypeToken<VersionUtils.CheckVersionRecord>() { }.getType());
        if (checkVersionRecord == null) {
            LogUtils.i(TAG, "no record, first in");
            return true;
        }
        String checkedVersion = checkVersionRecord.getRecordVersion();
        long lastQueryTime = checkVersionRecord.getTimestamp();

        LogUtils.i(TAG, "checkIfNeedToRequesetOtaServer version = "
            + checkedVersion + "; lastQueryTime" + lastQueryTime);
        if (TextUtils.isEmpty(checkedVersion)) {
            return true;
        }
        long now = System.currentTimeMillis();
        // The integer divisions truncate. A query 6 days and 23 hours ago gives 6, which is below
        // 7, so the method goes on to the version comparison; at 7 days it gives 7 and a request
        // is made.
        if ((now - lastQueryTime) / 1000 / 60 / 60 / 24 >= 7) {
            return true;
        }
        // With a fresh record, no server request is made. The view is told whether the device's
        // version differs from the stored one, and false is returned.
        boolean hasNewVersion = isNewVersionAvailable(deviceInfo.getDeviceSoftVersion(), checkedVersion);
        LogUtils.i(TAG, "current firm version = "
            + deviceInfo.getDeviceSoftVersion() + "; sp save version = " + checkedVersion
            + ";isHaveNewVersion = " + hasNewVersion);

        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> getView().onUpdateStateChanged(hasNewVersion, checkedVersion));
        }
        return false;
    }

    /**
     * Reads config through isAudioSettingEmpty, so it needs a loaded config. Banned items are
     * removed first; then a remaining "setting" card is removed when the audio setting list is
     * empty.
     */
    private CardItemBean[] filterBannedItems(CardItemBean[] cardItemArray) {
        if (cardItemArray == null) {
            return new CardItemBean[0];
        }
        List<CardItemBean> cardItemBeanList = new ArrayList<>(Arrays.asList(cardItemArray));
        for (Iterator<CardItemBean> iterator = cardItemBeanList.iterator(); iterator.hasNext(); ) {
            CardItemBean cardItemBean = iterator.next();
            boolean isBan = AudioBanApi.getInstance().isBanFuncion(cardItemBean.getTag());
            LogUtils.i(TAG, "tag:" + cardItemBean.getTag() + " isBan:" + isBan);
            if (isBan) {
                iterator.remove();
                continue;
            }
            if ("setting".equals(cardItemBean.getTag()) && isAudioSettingEmpty()) {
                iterator.remove();
            }
        }

        return toCardItemArray(cardItemBeanList);
    }

    /**
     * 检查版本
     *
     * @param deviceInfo DeviceInfo
     */
    private void checkNewVersion(DeviceInfo deviceInfo) {
        // The steps run in order: the view guard, the "Update" ban, an async firmware-info upload,
        // the requirement for an "update" tag in the audio settings or detail cards, the 7-day
        // throttle, and finally the OTA service check. Each step stops the check when it fails.
        if (isViewAttached()) {
            return;
        }
        if (AudioBanApi.getInstance().isBanFuncion("Update")) {
            return;
        }
        LogUtils.i(TAG, "checkNewVersion");
        ExecutorHolder.getInstance().execute(() -> HiAnalyticsUtils.uploadFirmwareInfo(deviceMac));
        if (!hasAudioSetting("update") && !hasCardTag("update")) {
            LogUtils.e(TAG, "OTA Update is null");
            return;
        }

        if (!shouldRequestOtaServer(deviceInfo)) {
            return;
        }

        OtaService otaService = (OtaService) ServiceLocator
            .getService("/ota/service/OTAServiceApi");
        if (otaService != null) {
            // getView() is cast to Context, so the view must be a Context. The download result
            // goes to onVersionChecked and the check result to onOtaVersionResult.
            otaService.checkNewVersion(
                (Context) getView(), deviceInfo.getDeviceSn(), deviceInfo.getDeviceSoftVersion(),
                deviceInfo.getDeviceOtaPackageName(),
                new OtaCheckLogger() {
                    @Override
                    public void onDownloadXmlComplete(VersionCheckEntity entity) {
                        LogUtils.i(TAG, "versionCheckEntity:");
                        onVersionChecked(entity);
                    }

                    @Override
                    public void onCheckSuccess(VersionCheckResult.Components components,
                                               boolean canUpdate, boolean isLatestVersion) {
                        super.onCheckSuccess(components, canUpdate, isLatestVersion);
                        onOtaVersionResult(components, canUpdate, deviceInfo);
                    }
                });
        } else {
            LogUtils.e(TAG, "otaService is null");
        }
    }

    private boolean isAudioSettingEmpty() {
        // True when the audio setting section is missing, its items are null, or there are no
        // items; config itself must be non-null.
        if (null != this.config.audioSetting) {
            CardItemBean[] itemBeanList = this.config.audioSetting.items;
            return null == itemBeanList || 0 == itemBeanList.length;
        }
        return true;
    }

    /**
     * Whether any item has the given tag.
     *
     * @param items CardItemBean[]
     * @param tag   String
     * @return boolean
     */
    private boolean containsTag(CardItemBean[] items, String tag) {
        if (items == null || TextUtils.isEmpty(tag)) {
            return false;
        }
        for (CardItemBean item : items) {
            if (tag.equals(item.getTag())) {
                return true;
            }
        }

        return false;
    }

    private boolean isNewVersionAvailable(String deviceVersion, String localVersion) {
        // Any difference in the version strings, ignoring case, counts as a new version, in either
        // direction. For example, "1.0.9" against "1.0.10" is true. An empty value on either side
        // gives false.
        if (TextUtils.isEmpty(deviceVersion) || TextUtils.isEmpty(localVersion)) {
            return false;
        }
        return !localVersion.equalsIgnoreCase(deviceVersion);
    }

    /**
     * 设备删除,删除cloud中设备信息
     *
     * @param mac   String
     * @param devId String
     */
    private void deleteDevice(String mac, String devId) {
        // An invalid MAC stops the delete without any view callback. An empty devId is replaced by
        // the ID stored in the device's database row, and the encrypted-MAC SpUtils entry is
        // removed before the cloud delete starts.
        LogUtils.i(TAG, "deleteDevice==" + BluetoothUtils.convertMac(mac));
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        DeviceMessage message = DbDeviceMessageDaoManager.queryDevice(mac);
        String deviceId = devId;
        if (message != null && TextUtils.isEmpty(devId)) {
            deviceId = message.getDevId();
        }
        SpUtils.getInstance().remove(CryptoUtils.encryptMac(mac));
        deleteCloudDevice(deviceId, mac);
    }

    /**
     * Delete equipment from cloudDB
     */
    private void deleteCloudDevice(String devId, String mac) {
        LogUtils.i(TAG, "deleteCloudDevice==");

        // The cloud step is skipped when there is no ID or when isViewAttached() returns true. The
        // cloud call's success and failure both go on to local removal, so a cloud error does not
        // block deleting the device.
        if (TextUtils.isEmpty(devId) || isViewAttached()) {
            LogUtils.i(TAG, "cloud deleteDevice onFail devId is null");
            removeDeviceLocal(mac);
            return;
        }

        DeviceDetailApi.getInstance().getSynchronizer().deleteDeviceFromCloud(getView().getContext(),
            devId, new CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.i(TAG, "cloud deleteDevice onSuccess res=" + s);
                    removeDeviceLocal(mac);
                }

                @Override
                public void onFail(String s) {
                    LogUtils.i(TAG, "cloud deleteDevice onFail msg=" + s);
                    removeDeviceLocal(mac);
                }
            });
    }

    private void notifyDeviceDeleted() {
        // Reached from the 500 ms fallback, the BOND_NONE result or the unbonded path. A cancelled
        // fallback does not report a second time.
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onDeleteDeviceSuccess());
        }
    }

    /**
     * 获取设备基本信息，上报到 云端
     */
    private void syncDeviceInfo() {
        // Only non-empty SN, model and software version values are written to the database under
        // deviceMac. A failed device-info query is only logged, so onDeviceInfoReady, and the OTA
        // checks after it, do not run for this connection.
        MbbCmdApi.getDefault().getDeviceInfo(new IRspListener<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                LogUtils.i(TAG, "getDeviceInfo onSuccess");

                if (!TextUtils.isEmpty(deviceInfo.getDeviceSn())) {
                    DbDeviceMessageDaoManager.updateDeviceSN(deviceMac, deviceInfo.getDeviceSn());
                }

                if (!TextUtils.isEmpty(deviceInfo.getDeviceModel())) {
                    DbDeviceMessageDaoManager.updateDeviceModel(deviceMac, deviceInfo.getDeviceModel());
                }

                if (!TextUtils.isEmpty(deviceInfo.getDeviceSoftVersion())) {
                    DbDeviceMessageDaoManager.updateDeviceSoftVersion(deviceMac, deviceInfo.getDeviceSoftVersion());
                }

                // The device ID is the ID the cloud sync returns, or the Bluetooth MAC when the
                // sync fails. When isViewAttached() returns true no sync is tried, and the ID is
                // taken from getDeviceBtMac as the device reported it, since deviceMac was not set
                // on this path.
                if (!isViewAttached()) {
                    deviceInfo.setDeviceBtMac(deviceMac);
                    deviceInfo.setDeviceProductId(productId);
                    // The model cached by queryDeviceSn replaces the model the device reports.
                    if (!TextUtils.isEmpty(deviceTypeModel)) {
                        deviceInfo.setDeviceModel(deviceTypeModel);
                    }

                    DeviceDetailApi.getInstance().getSynchronizer().syncDeviceToCloud(getView().getContext(),
                        deviceInfo, new CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                deviceInfo.setDeviceId(s);
                                onDeviceInfoReady(deviceInfo);
                            }

                            @Override
                            public void onFail(String msg) {
                                deviceInfo.setDeviceId(deviceInfo.getDeviceBtMac());
                                onDeviceInfoReady(deviceInfo);
                            }
                        });
                } else {
                    deviceInfo.setDeviceId(deviceInfo.getDeviceBtMac());
                    onDeviceInfoReady(deviceInfo);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "getDeviceInfo onFailed errorCode = " + errorCode);
            }
        });
    }

    private void queryHearingSwitch() {
        // An open state of 1 is shown as on and any other value as off. A null result and a query
        // failure are both only logged.
        MbbCmdApi.getDefault().getHearingAidSwitch(deviceMac, new IRspListener<HearingSwitchGetBean>() {
            @Override
            public void onSuccess(HearingSwitchGetBean object) {
                if (object == null) {
                    LogUtils.e(TAG, "object is null");
                    return;
                }

                if (!isViewAttached()) {
                    ThreadUtils.runOnUiThread(() ->
                        getView().onSoundStateChanged(object.getOpenState() == 1));
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "getHearing errorCode = " + errorCode);
            }
        });
    }

    /**
     * Runs once for each device-info result. It updates the view, asks the OTA service to check
     * the version, stores the info in DeviceManager and runs checkNewVersion, in that order;
     * smart-life builds also report to OTA and register BigData listeners.
     */
    private void onDeviceInfoReady(DeviceInfo deviceInfo) {
        LogUtils.i(TAG, "onGetDeviceInfo");

        ThreadUtils.post(() -> {
            if (!isViewAttached()) {
                getView().onDeviceInfoReady(deviceInfo);
            }
        });

        OtaService otaService = (OtaService) ServiceLocator
            .getService("/ota/service/OTAServiceApi");
        if (otaService != null) {
            otaService.checkVersion(deviceMac, deviceInfo);
        } else {
            LogUtils.e(TAG, "otaService is null");
        }

        DeviceManager.getInstance().setDeviceInfo(deviceInfo);

        checkNewVersion(deviceInfo);

        if (ProductInfo.getInstance().isSmartLife()) {
            reportDeviceToOta(deviceInfo);
            BigDataApi.registerCapability(deviceMac);
            BigDataApi.registerValueListener(deviceMac);
        }
    }

    private void onOtaVersionResult(VersionCheckResult.Components result,
                                    boolean canUpdate, DeviceInfo deviceInfo) {
        // When an update is available, the server's version ID is stored with the device's current
        // software version. Otherwise the view is told there is no update, with an empty version.
        if (canUpdate) {
            long versionId = result.getVersionID();
            updateVersionId(deviceMac, true, versionId, deviceInfo.getDeviceSoftVersion());
        } else {
            if (!isViewAttached()) {
                ThreadUtils.runOnUiThread(() ->
                    getView().onUpdateStateChanged(false, ""));
            }
        }
    }

    @Override
    public void onNoiseCancelSwitch(boolean isNeedCancelNoise) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onShowDisplayControls(isNeedCancelNoise));
        }
    }

    @Override
    public void setShowHealthCareCard(boolean enabled) {
        healthCareBound = enabled;
    }

    @Override
    public void registerDoraListener(String mac, Context context) {
        // The presenter passes itself as the ChatCallback, so pinch-chat results come back to this
        // object.
        getModel().startPinchChat(mac, context, this);
    }

    @Override
    public void onWearDetectChanged(boolean enable) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onWearDetectChanged(enable));
        }
        // Turning detection on is followed by a state query, so the view shows the current wear
        // state and not only the switch.
        if (enable) {
            queryWearDetectState();
        }
    }

    @Override
    public void syncAamStatus(String mac, boolean isAutoReconnect) {
        // Does nothing unless AAM reports a connection. isAutoReconnect is passed to the model
        // unchanged.
        if (!isViewAttached()) {
            boolean isConnect = AamSdkConfig.getInstance().getConnectState();
            LogUtils.i(TAG, "getHealthCareBindState:isConnect = " + isConnect);
            if (!isConnect) {
                return;
            }
            getModel().getHealthSportState(mac, isAutoReconnect);
        }
    }

    @Override
    public void queryAncScene() {
        if (!isViewAttached()) {
            getModel().getIntelligentMode();
        }
    }

    @Override
    public void onNoiseModeChanged(int mode) {
        // ancOldProtocolMode records which kind of level event arrived last: false after an ANC
        // level or mode event, true after onOldAncLevelChanged. setBatteryLevel uses it to pick the
        // old-protocol or the product-specific level setter.
        ancOldProtocolMode = false;
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> getView().onSetAncResult(mode, true));
        }
    }

    /**
     * Returns the same runnable every time, which is what lets removeDeviceLocal cancel its own
     * fallback.
     */
    public Runnable createRemoveTask() {
        return removeTask;
    }

    @Override
    public void onRefreshDone() {
        if (!isViewAttached()) {
            getView().resumeFeatureCard();
        }
    }

    @Override
    public void queryQualityMode(String battery) {
        // Without a quality-mode entry in moreSetting, unsupported is reported straight away and
        // the model is not called.
        if (null != config
            && null != config.moreSetting
            && !TextUtils.isEmpty(config.moreSetting.qualityMode)
        ) {
            getModel().queryQualityModeCapAndState(battery);
        } else {
            onQualityModeChanged(false, false);
        }
    }

    public void queryWearDetectState() {
        if (!isViewAttached()) {
            getModel().queryWear(deviceMac);
        }
    }

    @Override
    public CardBlockBean[] getFunctionItems() {
        // Returns null when the detail blocks are missing or empty.
        if (null == this.config || null == this.config.detail || null == this.config.detail.cardBlockItems) {
            LogUtils.i(TAG, "error null detail");
            return null;
        }
        CardBlockBean[] cardBlockItems = this.config.detail.cardBlockItems;
        if (null == cardBlockItems || cardBlockItems.length == 0) {
            LogUtils.i(TAG, "error null detail");
            return null;
        }

        // Each block gets a new item array holding the same item objects, so callers can change
        // the arrays without changing the config. A block whose items are null or empty leaves a
        // null entry at its index.
        CardBlockBean[] eqCardBlockBeans = new CardBlockBean[cardBlockItems.length];
        for (int i = 0; i < cardBlockItems.length; i++) {
            CardBlockBean cardBlockBean = cardBlockItems[i];
            CardItemBean[] items = cardBlockBean.getItems();
            if (null != items && items.length != 0) {
                CardItemBean[] cardItemBeans = new CardItemBean[items.length];
                System.arraycopy(items, 0, cardItemBeans, 0, items.length);
                eqCardBlockBeans[i] = new CardBlockBean(cardBlockBean.getPosition(), cardBlockBean.getLabelTag(),
                    cardBlockBean.getTitle(), cardItemBeans);
            }
        }
        return eqCardBlockBeans;
    }

    @Override
    public void queryTigerState() {
        // onDeviceConnected calls this on each connection; it only calls the model's showError.
        getModel().showError();
    }

    @Override
    public void onOldAncLevelChanged(int level) {
        // The view receives false here and true from onNoiseModeChanged, so it can tell
        // old-protocol levels from ANC modes.
        ancOldProtocolMode = true;
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> getView().onSetAncResult(level, false));
        }
    }

    @Override
    public void unregisterListeners() {
        if (!isViewAttached()) {
            getModel().unregisterListeners(listenerTag);
            // The notify listener is removed from deviceMac, the MAC it was registered with in
            // registerHearingSwitchListener.
            AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(deviceMac,
                "DeviceDetailPresenterTagHearingSwitchListener");
        }

    }

    @Override
    public void setTigerMode(boolean enabled) {
        getModel().setWindNoiseState(enabled);
    }

    /**
     * True only when isSupportDoryMarlin() and healthCareBound are both true.
     */
    @Override
    public boolean isShowHealthCareCard() {
        return isSupportDoryMarlin() && healthCareBound;
    }

    @Override
    public void queryFindMyDevice(String model) {
        if (!isViewAttached()) {
            getModel().getLocalFindDeviceCap(model);
        }
    }

    @Override
    public ConfigBean.NoiseControl getNoiseControlConfig() {
        if (this.config == null) {
            return null;
        }
        return this.config.noiseControl;
    }

    public boolean isHdRecordSupported() {
        // True when any detail card carries the "hearing" tag.
        return isDetailContains("hearing");
    }

    /**
     * updateEqMode
     *
     * @param isSupported boolean
     * @param curMode     int
     */
    public void updateEqMode(boolean isSupported, int curMode) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onEqCapAndResult(isSupported, curMode));
        }

    }

    /**
     * Whether HFP or A2DP is connected and the SPP channel is ready.
     *
     * @return boolean
     */
    @Override
    public boolean isConnected() {
        // Both profiles must not be down and SPP must report state 3. For example, HFP connected
        // with SPP at 1 gives false, and both profiles disconnected gives false whatever SPP
        // reports.
        if (TextUtils.isEmpty(deviceMac)) { return false; }
        int hfpState = bluetoothApi.getDeviceHfpState(deviceMac);
        int a2dpState = bluetoothApi.getDeviceA2dpState(deviceMac);

        if ((hfpState == BluetoothProfile.STATE_DISCONNECTED
            || hfpState == -1)
            && (a2dpState == BluetoothProfile.STATE_DISCONNECTED
            || a2dpState == -1)) {
            // 耳机已断开
            return false;
        }

        int sppState = bluetoothApi.getDeviceSppState(deviceMac);
        if (sppState == 3) {
            return true;
        }

        return false;
    }

    @Override
    public void onBigVolumeSwitchChanged(boolean enabled) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> getView().setBigVolumeState(enabled));
        }
    }

    @Override
    public FeatureCard getDoryMarlinCard() {
        return doryCard;
    }

    public void setPremiumEdition(boolean premiumEdition) {
        this.isPremiumEdition = premiumEdition;
    }

    @Override
    public void registerHdRecordCallback() {
        if (!isViewAttached()) {
            getModel().registerHdRecordCallback();
        }
    }

    @Override
    public void onAncModeInfo(ANCMode2DInfo ancMode2DInfo) {
        // With the old protocol, reports that carry no 2D info are ignored. Without it, a report
        // whose 2D info is null still clears ancOldProtocolMode and passes the null to
        // DeviceAbilityManager and the view.
        if (isSupportOldProtocol && ancMode2DInfo != null && ancMode2DInfo.getANCMode2DInfo() == null) {
            return;
        }
        if (ancMode2DInfo == null) { return; }
        ancOldProtocolMode = false;
        DeviceAbilityManager.getInstance().setAbilityArray(deviceMac, ancMode2DInfo.getANCMode2DInfo());
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> getView().onAncModeInfo(ancMode2DInfo.getANCMode2DInfo()));
        }
    }

    @Override
    public boolean isNeedShowGestureGuide() {
        // Reads config without a null check, so it needs a loaded config.
        return config.isSupportGesterGuide && GestureUtils.shouldShowGestureGuide(deviceId);
    }

    @Override
    public void onBassBoostChanged(boolean enable) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> getView().onAudioStateChanged(enable));
        }
    }

    @Override
    public void setAncAiState(boolean isChecked) {
        if (!isViewAttached()) {
            getModel().setVoiceMode(isChecked);
        }
    }

    @Override
    public void loadCardConfig(Context context, String deviceMac) {
        LogUtils.i(TAG, "isSupportFafrom");
        // Without a service_card tag, the AAM listener is registered only when Dory Marlin is both
        // supported and enabled. With the tag, FaForm decides whether the service card is
        // supported; the view is told, and the listener is registered when the card is supported
        // or Dory Marlin is enabled.
        if (!this.hasCardTag("service_card")) {
            if (this.isSupportDoryMarlin() && this.isDoryMarlinEnabled()) {
                AamSdkClient.getInstance().registerListener(this.aamConnectCallback);
            }
            return;
        }
        boolean isSupport = false;

        FaFormService serviceApi = (FaFormService) ARouter.getInstance()
            .build("/faform/service/FaFormHelper").navigation();
        if (null != serviceApi) {
            // The deviceMac parameter, not the field, is what FaForm receives.
            isSupport = serviceApi.isSupportFaForm(context, deviceMac);
        } else {
            LogUtils.i(TAG, "ARouter find FaFormService error");
        }

        if (!isViewAttached()) {
            getView().onServiceCardState(isSupport);
        }

        if (isSupport || this.isDoryMarlinEnabled()) {
            AamSdkClient.getInstance().registerListener(this.aamConnectCallback);
        }
    }

    @Override
    public String getSubModelId() {
        // "00" is returned when there is no config or no default sub product ID.
        if (null == this.config) {
            return "00";
        }

        return TextUtils.isEmpty(config.defaultSubProdId) ? "00" : this.config.defaultSubProdId;
    }

    @Override
    public void onDeviceConnected() {
        // Runs the per-connection queries in sequence. The find-my-device query is skipped while
        // that device is being located, and the EQ query runs only when needEqQuery allows it.
        queryBatteryInfo();
        queryDeviceSn(deviceMac);
        if (this.findMyDeviceService != null && !this.findMyDeviceService.isLocating(deviceMac)) {
            queryFindMyDevice(deviceMac);
        }
        queryWearDetection();
        getHdRecordCap();
        queryEqCapability(productId);
        queryTigerState();

        queryAncState();
        queryAncAiLevel();
    }

    @Override
    public int getDeviceVersion() {
        // Falls back to widget type 1 when there is no spatial audio config.
        return this.config != null && this.config.getSpatialAudio() != null
            ? this.config.getSpatialAudio().getWidgetType() : 1;
    }

    @Override
    public void queryMultiConnAbility() {
        if (!isViewAttached()) {
            getModel().registerQualityModeCapCallback();
        }
    }

    @Override
    public boolean getServiceCards() {
        if (this.config == null) {
            return false;
        }

        return this.config.isSupportSelfService;
    }

    @Override
    public void queryBigVolume(String newName) {
        // The big-volume release runs only for one fixed product name.
        if (TextUtils.equals(newName, "ZC02")) {
            getModel().releaseBigVolume();
        }
    }

    @Override
    public int getEqModeNameRes(int productType) {
        return getModel().getNameResIdByMode(productType);
    }

    @Override
    public DoryMarlinService getDoryMarlinService() {
        return getModel().getDoryMarlinService();
    }

    @Override
    public boolean isSupportDualConnect() {
        // Reads config.menu without checking config, so it needs a loaded config.
        return (null != this.config.menu) && !TextUtils.isEmpty(this.config.menu.dualConnect);
    }

    @Override
    public boolean isSupportActiveNoise() {
        // True only when the config has a non-empty autoNoiseControl entry.
        return this.config == null
            || this.config.moreSetting == null || TextUtils.isEmpty(this.config.moreSetting.autoNoiseControl)
            ? false : true;
    }

    @Override
    public FeatureCard getHealthFeatureCard() {
        return bindingCard;
    }

    @Override
    public void onLocalFindDeviceCapResult(boolean enable) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> getView().onEarpudsSearchUpdate(enable));
        }
    }

    @Override
    public void startHonorNps(Context context, DeviceInfo deviceInfo) {
        // Overwrites the caller's DeviceInfo with this page's MAC before the NPS query. The NPS
        // card is shown only when the user agreed and isViewAttached() returns false.
        if (deviceInfo != null) {
            deviceInfo.setDeviceBtMac(this.deviceMac);
        }
        NpsService npsServiceApi = ServiceLocator.getService(NpsService.class);
        if (npsServiceApi != null) { npsServiceApi.queryNpsSwitch(context, deviceInfo, (isAgree) -> {
            if (isAgree && !isViewAttached()) {
                getView().onNpsCardReady();
            }
        }); }
    }

    @Override
    public void querySoundState() {
        // Runs only when the audio settings list "game_low_latency". A successful result is stored
        // as ability 2 for low latency and 1 otherwise; a failed call leaves the ability
        // unchanged.
        if (!hasAudioSetting("game_low_latency")) {
            return;
        }
        if (this.gameLowLatencyService == null) {
            gameLowLatencyService = ServiceLocator.getService(GameLowLatencyService.class);
        }
        if (gameLowLatencyService == null) {
            LogUtils.e(TAG, "GameLowLatency Service UnSupported");
            return;
        }

        gameLowLatencyService.setLatencyMode(deviceMac, (isSuccess, isLowLatency) -> {
            if (isSuccess) {
                DeviceAbilityManager.getInstance().updateAbility(deviceMac,
                    "game_low_latency", isLowLatency ? 2 : 1);
            }
        });
    }

    @Override
    public Boolean isSupportNps() {
        return this.config == null ? Boolean.FALSE : this.config.isSupportNps;
    }

    @Override
    public void queryBatteryInfo() {
        LogUtils.i(TAG, "getDeviceBattery");

        if (!isViewAttached()) {
            getModel().getDeviceBattery();
        }
    }

    @Override
    public void setAncLevel(int batteryLevel) {
        if (!isViewAttached()) {
            // The batteryLevel argument is passed to the model as the noise-cancel mode.
            getModel().setNoiseCancelMode(batteryLevel);
        }
    }

    @Override
    public void registerBigVolumeListener() {
        getModel().registerBigVolumeListener();
    }

    @Override
    public void setAncMode(int batteryLevel) {
        if (!isViewAttached()) {
            // The setter follows the protocol of the last level event seen, see onNoiseModeChanged
            // and onOldAncLevelChanged.
            if (ancOldProtocolMode) {
                getModel().setOldANCState(this.deviceMac, batteryLevel);
            } else {
                getModel().setANC(this.productId, this.deviceMac, batteryLevel);
            }
        }
    }

    @Override
    public void onHdRecordStateChange(boolean enable) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onHdRecordStateChange(enable));
        }
    }

    @Override
    public boolean isSupportSpatialAudio() {
        return this.config != null && this.config.getSpatialAudio() != null
            && this.config.getSpatialAudio().isSupportSpatialAudio();
    }

    @Override
    public void onStateChanged(String mac, String key, int type) {
        // mac must be non-null. Both branches post to the view behind the attachment check used
        // elsewhere.
        if (!mac.equals(this.deviceMac)) {
            return;
        }

        switch (key) {
            case "wear_detection":
                if (!isViewAttached()) {
                    ThreadUtils.runOnUiThread(() ->
                        getView().onWearDetectionState(mac, (1 == type)));
                }
                break;
            case "hdrecord":
                if (!isViewAttached()) {
                    ThreadUtils.runOnUiThread(() ->
                        getView().onHdRecordStateChange(1 == type));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getEarbudsSearchState() {
        return this.config == null ? 0 : this.config.findHeadset;
    }

    @Override
    public void onGetBigVolumeStateResult(boolean isChecked) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onBigVolumeChanged(isChecked));
        }
    }

    @Override
    public void onQualityModeChanged(boolean isSupport, boolean showIndicator) {
        if (!isViewAttached()) {
            // The view is called directly, not posted, so on the queryQualityMode path it runs on
            // the caller's thread.
            getView().onQualityModeChanged(isSupport, showIndicator);
        }
    }

    @Override
    public void updateDisconnectState(boolean isChecked, String tag) {
        getModel().checkEarphoneState(isChecked, tag);
    }

    /**
     * 耳机状态码
     */
    @Override
    public int getDoryMarlinCardType() {
        // Returns 0 when the binding card is missing and the dory or marlin card is also missing.
        // For example, a dory card and a binding card without a marlin card pass this check. It
        // also returns 0 when Dory Marlin is disabled.
        if ((null == this.doryCard || null == this.marlinCard) && null == this.bindingCard) {
            LogUtils.i(TAG, "heartCard/temperatureCard is null and bindingCard is null");
            return 0;
        }

        if (!this.isDoryMarlinEnabled()) {
            return 0;
        }

        if (ProductInfo.getInstance().isHealth()) {
            return 1;
        }

        // The health app always gets 1. Elsewhere the premium flag picks 1 and its absence picks
        // 2.
        return this.isDoryMarlinServiceStarted() ? 1 : 2;
    }

    @Override
    public void onGetSmartVolumeStateResult(boolean enable) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onSmartVolumeChanged(enable));
        }
    }

    @Override
    public void checkHealthCareEntry() {
        // Runs only when the audio settings list "headset_health_alert". The service is looked up
        // lazily, and the method stops when it is unavailable.
        if (!this.hasAudioSetting("headset_health_alert")) {
            return;
        }
        if (this.healthAlertsService == null) {
            healthAlertsService = ServiceLocator.getService(HealthAlertsService.class);
        }
        if (healthAlertsService == null) {
            LogUtils.e(TAG, "HealthAlerts Service UnSupported");
            return;
        }

        healthAlertsService.queryAlert(deviceMac, (isSuccess, isNotDisturb) -> {
            // Only the first successful result acts. The ability is set and the flag latched
            // before the view check, so a null view uses up the one chance without starting the
            // check.
            if (!isHealthAlertShown && !isViewAttached() && isSuccess) {
                DeviceAbilityManager.getInstance().updateAbility(deviceMac,
                    "headset_health_alert", 1);
                isHealthAlertShown = true;
                if (getView() == null) {
                    return;
                }
                healthAlertsService.startCheck(getView().getContext(), productId, deviceMac);
            }
        });
    }

    @Override
    public void setAncAiScene(int scene) {
        getModel().getTigerSwitch(scene);
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {

        // Releases what refreshDevice and the constructor set up. The states listener is removed with
        // the same per-instance listenerTag it was registered with.
        if (null != superRemindService) {
            this.superRemindService.release();
        }
        DeviceAbilityManager.getInstance().unregisterDeviceAbilityChange(this);

        bluetoothApi.setIsAutoReconnect(deviceMac, false);
        bluetoothApi.removeStatesListener(deviceMac, listenerTag);
    }

    @Override
    public ConfigBean.Battery getBatteryConfig() {
        return this.config == null ? null : this.config.battery;
    }

    @Override
    public void queryWearDetection() {
        if (!isViewAttached()) {
            LogUtils.i(TAG, "getWearDetectionCap:");

            getModel().setWearConfig(deviceMac, productId);
        }
    }

    @Override
    public void queryCloseCover() {
        // Three conditions must pass: the device type must be supported, a config must be loaded,
        // and close-cover remind must be enabled in that config.
        if (!TypeUtils.isSupportDevice(deviceId)) {
            return;
        }
        if (null == this.config) {
            return;
        }
        if (this.config.isSupportCloseCoverRemind) {
            getModel().getCloseCoverRemind(this.deviceMac);
        }
    }

    @Override
    public void onInEarChanged(boolean isInEar) {
        // In-ear changes are dropped unless the config enables auto noise control.
        if (!this.isSupportActiveNoise()) {
            return;
        }
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onOldAncNoiseState(isInEar));
        }
    }

    @Override
    public String getGestureTipsKey() {
        return this.config == null ? "" : this.config.getGesturesGuideTipsRes();
    }

    /**
     * Returns the logo configured for the logo key, or the default logo.
     *
     * @return device logo
     */
    @Override
    public String getDeviceImageUrl() {
        // The logo is the map value for logoKey. defaultLog is used when the key is empty, the map
        // is missing or the value is empty, and "" when the config has no logo section.
        if (this.config == null || null == this.config.deviceLogo) {
            LogUtils.w(TAG, "device log config is error");
            return "";
        } else {
            if (TextUtils.isEmpty(logoKey) || null == this.config.deviceLogo.map) {
                return this.config.deviceLogo.defaultLog;
            }
            String logo = this.config.deviceLogo.map.get(logoKey);
            return TextUtils.isEmpty(logo) ? this.config.deviceLogo.defaultLog
                : this.config.deviceLogo.map.get(logoKey);
        }
    }

    @Override
    public int getAncType() {
        // Simple noise control wins over full noise control. For example, both flags true give 2.
        // -1 means no noise-control support or no config.
        if (this.config != null) {
            ConfigBean.NoiseControl noiseControl = this.config.noiseControl;
            if (null != noiseControl) {
                if (noiseControl.isSupportSimpleNoiseControl) {
                    return 2;
                } else if (noiseControl.isSupportNoiseControl) {
                    return 1;
                } else {
                    LogUtils.i(TAG, "checkANCShowType");
                }
            }
        }
        return -1;
    }

    @Override
    public void queryHearing() {
        LogUtils.i(TAG, "getSoundWidgetState");
        // Does nothing when no HearingService was found in updateDeviceMessage.
        if (null != hearingService) {
            hearingService.registerListener((isSupported) -> {
                LogUtils.i(TAG, "getSoundWidgetState:" + isSupported);
                if (!isViewAttached()) {
                    ThreadUtils.runOnUiThread(() -> getView().onSoundWidgetState(isSupported));
                }
                if (!isSupported) {
                    return;
                }
                // When the phone itself supports hearing, the switch state comes from the AAM
                // system config. Otherwise it is queried from the device.
                if (hearingService.isHearingSupported(ContextUtils.getAppContext())) {
                    loadHearingSwitchFromSystem();
                } else {
                    queryHearingSwitch();
                }
            });
        }
    }

    @Override
    public void onIntelligentNegotiationResult(Boolean isChecked) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onAncAiSupportChanged(isChecked));
        }
    }

    @Override
    public void onAncStateChanged(int state) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> getView().onAiNoiseChanged(state));
        }
    }

    @Override
    public void onGetGreetingStateResult(boolean enable) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> getView().setSmartGreetingState(enable));
        }
    }

    @Override
    public boolean isSupportHeadphonesCleaning() {
        return this.config == null ? false : this.config.isSupportHeadphoneCleaning;
    }

    /**
     * The notify listener uses a fixed name, and unregisterListeners removes it with the same
     * name; the model's listener uses listenerTag.
     */
    public void registerHearingSwitchListener(String mac) {
        if (!isViewAttached()) {
            getModel().registerNoiseControlNotifyListener(mac, listenerTag);
            AudioBluetoothApi.getInstance().registerNotifyListener(mac,
                "DeviceDetailPresenterTagHearingSwitchListener", this);
        }
    }

    @Override
    public void onBatteryChanged(BatteryPercent batteryPercent) {
        LogUtils.i(TAG, "onDeviceBatteryQuerySuccess");

        // The battery is cached in DeviceAbilityManager before the view check, so the cache is
        // updated even when the view is not.
        DeviceAbilityManager.getInstance().setBatteryPercent(deviceMac, batteryPercent);
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onBatteryChanged(batteryPercent));
        }
    }

    /**
     * Returns false and optionally starts reconnecting when HFP or A2DP is connected but SPP is not.
     *
     * @param enable boolean
     * @return boolean
     */
    @Override
    public boolean isConnectable(boolean enable) {
        // Returns false when a profile is connected but SPP is not ready, and can start a forced
        // reconnect in that case. For example, HFP at STATE_CONNECTED with SPP at 1 and enable
        // true calls connectDevice(true) and returns false. Both profiles down gives true.
        int hfpState = bluetoothApi.getDeviceHfpState(deviceMac);
        int a2dpState = bluetoothApi.getDeviceA2dpState(deviceMac);
        int sppState = bluetoothApi.getDeviceSppState(deviceMac);

        LogUtils.d(TAG, "hfpState:" + hfpState + " a2dpState:"
            + a2dpState + " sppState:" + sppState);

        if ((hfpState == BluetoothAdapter.STATE_CONNECTED
            || a2dpState == BluetoothAdapter.STATE_CONNECTED)
            && sppState != 3) {
            if (enable) {
                connectDevice(true);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onPageStop() {
        // Removes any pending reconnectTask run along with every other message on mainHandler.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getFunctionConfig() {
        // Needs a loaded config.
        return this.config.offeringCode;
    }

    @Override
    public void onStateReset() {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> this.getView().showAncExplainDialog());
        }

    }

    @Override
    public void querySmartGreeting() {
        getModel().setSmartGreetingListener();
    }

    @Override
    public void querySmartVolume(String newName) {
        if (TextUtils.equals(newName, "ZC02") || TextUtils.equals(newName, "ZCA0")) {
            getModel().getSmartCallVolumeState(this.deviceMac);
        }
    }

    @Override
    public void onIntelligentInfo(ANCIntelligentInfo ancIntelligentInfo) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                this.getView().onAncIntelligentInfo(ancIntelligentInfo));
        }

    }

    @Override
    public void notifyPrivacySigned() {
        // Does nothing unless Dory Marlin is enabled. The service's visibility is then set to
        // match its own enabled state.
        if (!this.isDoryMarlinEnabled()) {
            return;
        }
        if (this.getDoryMarlinService() == null) {
            LogUtils.e(TAG, "notifyAsmSdkPrivacyHasSign DoryMarlinService is null");
            return;
        }
        this.getDoryMarlinService().setVisible(this.getDoryMarlinService().isEnabled());
    }

    /**
     * Set device information
     */
    @Override
    public void updateDeviceMessage(String mac, String name, String productId, String logoKey, String deviceId) {
        // The services are looked up again on every call. The config is requested only for a
        // non-empty productId that differs from the current one, or when no config has loaded yet;
        // repeating the call with the same product and a loaded config does not fetch it again.
        this.deviceMac = mac;
        this.logoKey = logoKey;
        this.deviceId = deviceId;

        superRemindService = (NbManagerService) ServiceLocator
            .getService("/notificationbroadcastsettings/service/SuperRemindApi");
        findMyDeviceService = ServiceLocator.getService(FindMyDeviceService.class);
        hearingService = ServiceLocator.getService(HearingService.class);

        if (!TextUtils.isEmpty(productId) && (!productId.equals(this.productId) || config == null)) {
            this.productId = productId;

            if (TextUtils.isEmpty(this.productId)) {
                return;
            }
            AudioSupportApi.getInstance().getAudioConfig(this.productId, this.audioConfigCallback);
        }
    }

    @Override
    public void onEqModeChanged(boolean isSupport, int eqMode) {
        // EQ support is stored as ability 1 when supported and 2 when not, and the EQ mode value
        // is saved as the battery level.
        DeviceAbilityManager.getInstance().updateAbility(this.deviceMac,
            "eqmode", isSupport ? 1 : 2);
        DeviceAbilityManager.getInstance().setBatteryLevel(this.deviceMac, eqMode);
        updateEqMode(isSupport, eqMode);
    }


    @Override
    public void onDeviceDisconnected() {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                this.getView().onStateRefresh());
        }
    }

    @Override
    public void refreshDevice(String mac) {
        // deviceMac must be set before registration, because the states listener and reconnect
        // code read this field. Auto-reconnect turned on here is turned off in release.
        this.deviceMac = mac;
        bluetoothApi.registerDevice(this.deviceMac);
        bluetoothApi.currentDeviceSwitchTo(this.deviceMac);
        bluetoothApi.registerStatesListener(this.deviceMac, listenerTag, deviceStatesListener);
        bluetoothApi.setIsAutoReconnect(this.deviceMac, true);
        this.registerHearingSwitchListener(this.deviceMac);
    }

    @Override
    public void onHdRecordCapResult(boolean isMicSupported) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onHdRecordCapResult(isMicSupported));
        }
        // The recording state is queried only when the capability is reported as supported.
        if (isMicSupported) {
            queryHdRecordState();
        }
    }

    /**
     * 恢复卡片控件数据
     */
    @Override
    public void queryDeviceConfig() {
        // With Dory Marlin disabled, the card is only refreshed. Otherwise the bind state is
        // queried, which requires isViewAttached() to return false and AAM to be connected.
        if (!isDoryMarlinEnabled()) {
            ThreadUtils.runOnUiThread(() ->
                getView().refreshDoryMarlinCard());
            return;
        }
        queryHealthCareConnectState(deviceMac);
    }

    /**
     * @return boolean
     */
    public boolean isDoryMarlinEnabled() {
        // Returns false when isViewAttached() returns true. Otherwise the model decides, starting
        // from isSupportDoryMarlin.
        if (!isViewAttached()) {
            return getModel().checkDoryMarlinIsSupport(this.isSupportDoryMarlin());
        }
        return false;
    }

    @Override
    public boolean isUseOldAncProtocol() {
        // True only when the config has noiseControl and that config marked the old protocol.
        return this.config != null
            && this.config.noiseControl != null
            && this.isSupportOldProtocol;
    }

    @Override
    public void getHdRecordCap() {
        if (!isViewAttached()) {
            getModel().getHdRecordCap(deviceMac);
        }
    }

    @Override
    public void onTigerStateChanged(boolean switchStatus, int mode) {
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onTigerStateChanged(switchStatus, mode));
        }

    }

    @Override
    public void queryServiceCard(String newName) {
        if (TextUtils.equals(newName, "ZCA0")) {
            getModel().startGreeting();
        }
    }

    @Override
    public boolean isSupportConnCenter() {
        return this.config == null ? false : this.config.isSupportDeviceManager;
    }

    @Override
    public void onDeviceBatteryQueryFailed(int errorCode) {
        LogUtils.i(TAG, "onDeviceBatteryQueryFailed: errorCode = " + errorCode);
    }

    @Override
    public boolean isSupportCervical() {
        return this.config == null ? false : this.config.isSupportHealthCervical;
    }


    /**
     * Support super reminder function or not
     */
    public boolean isSupportSuperRemind() {
        if (null == this.superRemindService) {
            return false;
        }
        return this.hasCardTag("super_remind") && this.superRemindService.isAppEnabled(this.productId);
    }

    /**
     * 创建卡片
     */
    @Override
    public void initHealthCards(Context context) {

        if (this.getDoryMarlinService() == null) {
            LogUtils.e(TAG, "createDoryMarlinCardView:doryMarlinService is null");
            return;
        }

        if (!isViewAttached()) {
            View heartCardView = this.getDoryMarlinService().getMainView(context);
            if (null != heartCardView) {
                this.getView().getHeartRateCard().addView(heartCardView);
                if (heartCardView instanceof FeatureCard) {
                    this.doryCard = (FeatureCard) heartCardView;
                    this.getView().addFeatureCard("featureDoryCard", this.doryCard, null);
                    this.doryCard.onResume();
                }
            }

            View temperatureCardView = this.getDoryMarlinService().getSettingsView(context);
            if (null != temperatureCardView) {
                this.getView().getTemperatureCard().addView(temperatureCardView);
                if (temperatureCardView instanceof FeatureCard) {
                    this.marlinCard = (FeatureCard) temperatureCardView;
                    this.getView().addFeatureCard("featureMarlinCard", this.marlinCard, null);
                    this.marlinCard.onResume();
                }

            }

            View bindingDialogView = this.getDoryMarlinService().createDialogView(context,
                this.productId, this.deviceMac);
            if (null != bindingDialogView) {
                this.getView().getHealthBindingCard().addView(bindingDialogView);
                if (bindingDialogView instanceof FeatureCard) {
                    this.bindingCard = (FeatureCard) bindingDialogView;
                    this.getView().addFeatureCard("featureBindingCard", this.bindingCard, null);
                    this.bindingCard.onResume();
                }
            }
            this.getModel().addBindStateCallback(this.healthCareBindCallback);
        } else {
            LogUtils.e(TAG, "createDoryMarlinCardView isUiDestroy or getUi is null");
        }
    }

    /**
     * Loads the cached device type model, or queries it from the device, then syncs the device info.
     */
    @Override
    public void queryDeviceSn(String mac) {
        // The mac parameter is not used; the cache key is built from the deviceMac field plus a
        // suffix, encrypted with the simplified MAC. A cached model skips the device query. A
        // successful query caches the model, and both success and failure then run syncDeviceInfo.
        String deviceMacAddr = this.deviceMac;
        final String key = CryptoUtils.encrypt(deviceMacAddr + "DeviceTypeModel",
            ConvertUtils.getSimplifiedMac(deviceMacAddr));
        this.deviceTypeModel = SpUtils.getInstance().readString(key);
        if (!TextUtils.isEmpty(this.deviceTypeModel)) {
            this.syncDeviceInfo();
            return;
        }
        MbbCmdApi.getDefault().getDeviceTypeModel(new IRspListener<DeviceTypeModel>() {
            @Override
            public void onSuccess(DeviceTypeModel object) {
                deviceTypeModel = object.getDeviceTypeModel();
                SpUtils.getInstance().writeString(key, deviceTypeModel);
                syncDeviceInfo();
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "getDeviceTypeModel onFailed errorCode = " + errorCode);
                syncDeviceInfo();
            }
        });
    }

    @Override
    public void onLanguageChanged(int isSuccess) {
        LogUtils.i(TAG, "getANCFailed: errorCode = " + isSuccess);
    }

    @Override
    public void onPresetChanged(int anc) {
        // anc 1 shows active noise as on. The old ANC state is also sent only when the product
        // uses the old protocol and the last level event came from it.
        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() -> {
                getView().onActiveNoiseState(anc == 1);
                if (isSupportOldProtocol && ancOldProtocolMode) {
                    getView().onAncStateChange(anc);
                }
            });
        }
    }

    @Override
    public void onCloseCoverRemindResult(int scene) {
        // A per-device counter in SpUtils holds the tip back. Scene 0 resets it to 0 without
        // showing anything. For example, with 2 stored, the next two non-zero scenes bring it down
        // to 1 and then 0, and the third shows the tip.
        int remindNumber = 0;
        if (scene == 0) {
            SpUtils.getInstance().putInt(this.deviceId + "ALREADY_CLICKED_CLOSE_COVER_TIPS", remindNumber);
            return;
        }

        remindNumber = SpUtils.getInstance().getInt(this.deviceId + "ALREADY_CLICKED_CLOSE_COVER_TIPS", remindNumber);
        if (remindNumber > 0) {
            SpUtils.getInstance().putInt(this.deviceId + "ALREADY_CLICKED_CLOSE_COVER_TIPS", remindNumber - 1);
        } else {
            uiHandler.post(() -> {
                if (!this.isViewAttached()) {
                    this.getView().onCloseCoverReady();
                }
            });
        }
    }

    @Override
    public DeviceDetailView createModel() {
        // The repository receives the presenter, so model results come back through the listener
        // methods here.
        return new AudioDetailRepository(this);
    }

    @Override
    public void onNotify(ReceiveDataEvent receiveDataEvent) {
        // Only the hearing-aid switch report and the wearing status report are handled; other
        // command IDs are ignored. For wearing status, only the right earbud's state is used.
        if (receiveDataEvent == null) {
            return;
        }

        if (receiveDataEvent.getCommandID() == 58) {
            LogUtils.i(TAG, "onNotify COMMAND_ID_HEARING_AID_SWITCH_GET");
            if (!isViewAttached()) {
                ThreadUtils.runOnUiThread(() ->
                    getView().onSoundStateChanged(
                        HearingLayer.parseGetHearingSwitch(receiveDataEvent.getAppData()).getOpenState() == 1));
            }
        } else if (receiveDataEvent.getCommandID() == 37) {
            LogUtils.i(TAG, "onNotify COMMAND_ID_GET_WEARING_STATUS");
            boolean isWearRight = MbbAppLayer.parseWearDetectionStatus(
                receiveDataEvent.getAppData()).getRightState() == 1;

            LogUtils.i(TAG, "onNotify COMMAND_ID_GET_WEARING_STATUS:isWearRight = " + isWearRight);
            getModel().onGetWearState(isWearRight, deviceMac, isSupportDoryMarlin());
        }
    }

    /**
     * Queries the EQ mode once per connection, or reports it as unsupported.
     */
    @Override
    public void queryEqCapability(String productId) {
        // The productId parameter is not used. needEqQuery is cleared only when a query is
        // actually sent, so the unsupported path reports false again on each call. config must be
        // non-null.
        if (!needEqQuery) {
            return;
        }
        ConfigBean.MoreSetting moreSetting = config.moreSetting;
        if (moreSetting != null && !TextUtils.isEmpty(moreSetting.eqMode)) {
            if (!isViewAttached()) {
                needEqQuery = false;
                getModel().getEqCapAndMode(deviceMac);
            }
        } else {
            updateEqMode(false, 0);
        }
    }

    @Override
    public boolean isDoryMarlinServiceStarted() {
        return this.isPremiumEdition;
    }

    @Override
    public boolean isWithoutEarmuff() {
        return this.config == null ? false : this.config.isWithoutEarmuff;
    }

    @Override
    public void queryAncState() {
        // An autoNoiseControl entry means only the old ANC state is read, and this branch skips
        // the view check. One fixed product ID also reads only the old state. Otherwise,
        // old-protocol products read the old state and set ancOldProtocolMode, then the ANC state
        // is read, then wind noise if the config supports it.
        if (this.config != null) {
            ConfigBean.NoiseControl noiseControl = this.config.noiseControl;
            ConfigBean.MoreSetting moreSetting = this.config.moreSetting;
            if (noiseControl == null || moreSetting == null) {
                return;
            }
            if (!noiseControl.isSupportNoiseControl && !noiseControl.isSupportSimpleNoiseControl
                && TextUtils.isEmpty(moreSetting.autoNoiseControl)) {
                return;
            }
            if (!TextUtils.isEmpty(this.config.moreSetting.autoNoiseControl)) {
                getModel().getOldANCState();
                return;
            }
            if (!isViewAttached()) {
                if ("004O".equals(this.productId)) {
                    getModel().getOldANCState();
                } else {
                    if (this.isSupportOldProtocol) {
                        getModel().getOldANCState();
                        this.ancOldProtocolMode = true;
                    }
                    getModel().getANC(this.deviceMac);
                    if (this.config.noiseControl.isSupportWindNoise) {
                        getModel().getWindNoiseState();
                    }
                }
            }
        }
    }

    @Override
    public ConfigBean.Menu getMenuConfig() {
        return this.config == null ? null : this.config.menu;
    }

    @Override
    public void onFeatureStateChanged(String mac, boolean isSupported) {
        // The wear-detection state is stored as 1 when supported and 2 when not, before the view
        // is updated.
        DeviceAbilityManager.getInstance().updateState(mac,
            "wear_detection", isSupported ? 1 : 2);

        if (!isViewAttached()) {
            ThreadUtils.runOnUiThread(() ->
                getView().onWearDetectionState(mac, isSupported));
        }
    }

    @Override
    public void setDeviceModelInfo(String productId, String newName) {
        getModel().updateDeviceName(productId, newName);
    }

    /**
     * Starts reconnecting unless the device is fully disconnected and reconnect is not forced.
     *
     * @param isChecked boolean
     */
    @Override
    public void connectDevice(boolean isChecked) {
        int hfpState = bluetoothApi.getDeviceHfpState(deviceMac);
        int a2dpState = bluetoothApi.getDeviceA2dpState(deviceMac);

        // Reconnecting is skipped only when both profiles report disconnected and isChecked is
        // false. A true isChecked forces the attempt, as isConnectable(true) does.
        if (hfpState == BluetoothAdapter.STATE_DISCONNECTED && a2dpState == BluetoothAdapter.STATE_DISCONNECTED
            && !isChecked) {
            return;
        }
        // A delay of 0 still goes through mainHandler, so the first attempt runs on the main
        // looper after the current message finishes. onPageStop cancels it by clearing that
        // handler.
        mainHandler.postDelayed(reconnectTask, 0);
    }

    @Override
    public boolean getDoraAbility() {
        // True when any detail card carries the "morning_greeting" tag.
        return isDetailContains("morning_greeting");
    }

    public void queryHdRecordState() {
        if (!isViewAttached()) {
            getModel().getHdRecordState(deviceMac);
        }
    }

    @Override
    public void queryAncAiLevel() {
        // Does nothing without a config or noise-control section. The AI scene query is sent only
        // when the config enables it.
        if (config != null) {
            ConfigBean.NoiseControl noiseControl = config.noiseControl;
            if (noiseControl != null) {
                if (noiseControl.isSupportAncAiScene) {
                    LogUtils.i(TAG, "getIntelligentNegotiation");
                    getModel().getIntelligentNegotiation();
                } else {
                    LogUtils.w(TAG, "config: unSupport ancAiScene");
                }
            }
        }
    }

    @Override
    public boolean isSupportDoryMarlin() {
        // Before any config arrives, only one fixed product ID counts as supported. After that the
        // config flag decides.
        return this.config == null ? TextUtils.equals(this.productId, "ZAA6")
            : this.config.isSupportDoryMarlin;
    }

    public void queryHealthCareConnectState(String mac) {
        // Both the view check and an AAM connection are needed before the model is asked.
        if (isViewAttached()) {
            LogUtils.i(TAG, "getHealthCareBindState:isUiDestroy is true");
            return;
        }

        boolean isConnect = AamSdkConfig.getInstance().getConnectState();
        LogUtils.i(TAG, "getHealthCareBindState:isConnect = " + isConnect);
        if (!isConnect) {
            return;
        }
        getModel().getHealthCareBindState(mac);
    }

    /**
     * @param name      String
     * @param mac       String
     * @param isSupport boolean
     */
    @Override
    public void deleteDevice(String name, String mac, boolean isSupport) {
        // In the health app with isSupport set, the health service deletes the device and only BI
        // is recorded. Every other case goes through the cloud and local deletion path.
        if (ProductInfo.getInstance().isHealth() && isSupport) {
            LogUtils.i(TAG, "deleteDevice is health app and nemo Premium Edition");
            DeviceDetailApi.getInstance().deleteHealthDevice(name, new DeviceDetailService.ResultCallback() {
                @Override
                public void onDone() {
                    LogUtils.i(TAG, "deleteDevice==onFail");
                    BiReportUtils.setClickDataMap("oper_key", "01449013");
                }
            });
        } else {
            LogUtils.i(TAG, "deleteDevice is not health app or nemo Premium Edition");
            deleteDevice(name, mac);
        }
    }

    @Override
    public void onAbilityChanged(String mac, String key, int ability) {

    }

    /**
     * openHeartRateSwitchFirstInHealth
     *
     * @param productId String
     */
    @Override
    public void openHeartRateSwitchFirstInHealth() {
        LogUtils.i(TAG, "openHeartRateSwitchFirstInHealth");
        // onSelected carries an error code and is only logged. onCancel posts a state refresh when
        // isViewAttached() returns false.
        getModel().openHeartRateSwitchFirstInHealth(productId, new IndexCallback() {
            @Override
            public void onSelected(int errorCode) {
                LogUtils.i(TAG, "onOpenHearRateFailed errorCode = " + errorCode);
            }

            @Override
            public void onCancel() {
                LogUtils.i(TAG, "openHeartRateSwitchFirstInHealth onSuccess");
                if (!isViewAttached()) {
                    ThreadUtils.runOnUiThread(() ->
                        getView().onStateRefresh());
                }
            }
        });
    }

    @Override
    public boolean isDevicePaired(String mac) {
        return this.bluetoothApi.isDeviceBonded(mac);
    }

    @Override
    public boolean isSupportHealthAlert() {
        if (this.config == null) {
            return false;
        }
        return this.config.isSupportHeadsetHealthAlert;
    }

    @Override
    public void initDeviceConfig() {
        // When the resource service can serve the guide model ID, only the left find icon is
        // fetched for logoKey. Otherwise an app-resource check is queued under the normalized
        // product ID, with refresh turned off.
        LogUtils.i(TAG, "initCloudResources: " + this.productId);
        DeviceManager.getInstance().setDeviceProductId(this.productId);
        final String normalizedPdID = TypeUtils.normalizeType(this.productId);
        String guidePid = ProductHelper.getModelIdFromProductId(this.productId);

        ResourceManagementService helpSvc = ServiceLocator.getService(ResourceManagementService.class);
        if (helpSvc != null && helpSvc.isAvailable(guidePid)) {
            helpSvc.fetchResource(guidePid, this.logoKey, "find_left_icon.png", (componentName, isSuccess) -> {
                LogUtils.i(TAG, "initCloudResources:isSuccess = " + isSuccess);
            });
        } else {
            NetworkRequest request = new NetworkRequest(System.currentTimeMillis(),
                normalizedPdID, normalizedPdID + "_res", ResourceTaskType.APP_RESOURCE_CHECK);
            request.setNeedsRefresh(false);
            ResourceObservable.getInstance().addRequestTask(request);
        }
    }

    public void loadHearingSwitchFromSystem() {
        // Bundle.getInt returns 0 for a missing key, so a config without the entry shows the
        // switch as off.
        Bundle systemCfg = AamSdkConfig.getInstance().getSystemConfig((byte) 58, new Bundle());
        if (systemCfg != null) {
            int openState = systemCfg.getInt("hearing_switch_open");

            if (!this.isViewAttached()) {
                ThreadUtils.runOnUiThread(() -> this.getView().onSoundStateChanged(openState == 1));
            }
        }
    }

    @Override
    public boolean isDeviceExist() {
        // Returns true while the adapter is off, because the bonded list cannot be checked then.
        // Otherwise deviceMac must exactly match a bonded entry with a valid MAC, compared with
        // case, and it must be non-null here.
        if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
            return true;
        }
        Set<String> bondedSet = bluetoothApi.getBondedDevices();
        if (bondedSet == null || bondedSet.size() == 0) { return false; }
        for (String mac : bondedSet) {
            if (BluetoothUtils.checkMac(mac)) {
                if (deviceMac.equals(mac)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查询心率开关状态
     *
     * @param mac mac
     */
    public void queryHeartRateSwitch(String mac) {
        // Any non-zero value counts as open. The result is passed on to queryIdAuthStatus, and a
        // failure is only logged.
        MbbCmdApi.getDefault().getHeartRateMeasureSwitch(mac, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer object) {
                LogUtils.i(TAG, "getHeartRateMeasureSwitch success " + object);
                boolean isOpen = object.intValue() != 0;
                queryIdAuthStatus(mac, isOpen);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.i(TAG, "getHeartRateMeasureSwitch fail " + errorCode);
            }
        });
    }

    @Override
    public boolean isSupportFlyMode() {
        return this.config != null
            && this.config.noiseControl != null
            && this.config.noiseControl.isSupportFlyMode;
    }

    /**
     * @param mac mac
     * @param isOpen isOpen
     */
    public void queryIdAuthStatus(final String mac, final boolean isOpen) {
        // After performAction finishes, the service is given this MAC as its device address.
        if (isViewAttached()) {
            LogUtils.i(TAG, "getIdAuthStatus:isUiDestroy is true");
            return;
        }

        getDoryMarlinService().performAction(getView().getContext(), mac, isOpen,
            () -> getDoryMarlinService().setDeviceAddress(mac));
    }

    @Override
    public void querySuperRemind(String mac) {
        // The service is initialized only when super remind is supported. The view is told the
        // result either way, directly and not posted.
        if (isViewAttached()) {
            return;
        }
        if (this.isSupportSuperRemind()) {
            LogUtils.i(TAG, "checkSuperRemindSupport");
            if (null != this.superRemindService) {
                this.superRemindService.init(ContextUtils.getAppContext());
            }

            this.getView().onSuperRemindChanged(true);
        } else {
            this.getView().onSuperRemindChanged(false);
        }
    }

    /**
     * @param mac mac
     * @return boolean
     */
    public boolean isHealthCareBound(String mac) {
        // Returns false when the guard fails, so setShowHealthCareCard receives false in that
        // case.
        if (!isViewAttached()) {
            return getModel().isDeviceConnected(mac);
        }
        return false;
    }
}
