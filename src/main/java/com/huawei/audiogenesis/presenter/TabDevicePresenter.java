package com.huawei.audiogenesis.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.constant.ConnectState;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothDeviceHelper;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.bigdata.utils.TransportTools;
import com.huawei.audiodevicekit.core.nps.NpsService;
import com.huawei.audiodevicekit.core.ota.entity.VersionCheckEntity;
import com.huawei.audiodevicekit.core.ota.callback.OtaCheckLogger;
import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.datarouter.audioapp.UserAdapterForDataRouter;
import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.detailsettings.cache.AliasNameCache;
import com.huawei.audiodevicekit.detailsettings.utils.AudioSettingParamCache;
import com.huawei.audiodevicekit.detailsettings.view.DetailSettingsActivity;
import com.huawei.audiodevicekit.devicecenter.view.AudioAppAddDeviceActivity;
import com.huawei.audiodevicekit.dualconnect.api.DualConnectManager;
import com.huawei.audiodevicekit.dualconnect.api.callback.PairedDeviceCallback;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.findmydevice.ui.activity.FindMyDeviceActivity;
import com.huawei.audiodevicekit.fittingdetect.view.MermaidFitLevelActivity;
import com.huawei.audiodevicekit.hwid.api.HwAccountApi;
import com.huawei.audiodevicekit.hwid.bean.MobileUserInfo;
import com.huawei.audiodevicekit.hwid.login.AccountListener;
import com.huawei.audiodevicekit.hwid.login.SignInCallback;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.ota.api.OTAServiceApi;
import com.huawei.audiodevicekit.ota.helper.OtaHelper;
import com.huawei.audiodevicekit.qualitymode.EqListActivity;
import com.huawei.audiodevicekit.qualitymode.SoundQualityActivity;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbPairedDeviceInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceInfoDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbPairedDeviceManager;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.utils.DialogUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiogenesis.api.DeviceManageApi;
import com.huawei.audiogenesis.contract.DeviceCardView;
import com.huawei.audiogenesis.contract.HomeView;
import com.huawei.audiogenesis.anc.TabDeviceContract;
import com.huawei.audiogenesis.anc.TabDeviceRepository;
import com.huawei.audiogenesis.servicecard.ServiceCardManager;
import com.huawei.audiogenesis.ui.view.AccountCenterActivity;
import com.huawei.audiogenesis.ui.view.AudioWelcomeActivity;
import com.huawei.audiogenesis.ui.view.DeviceManagerActivity;
import com.huawei.audiogenesis.ui.view.GenesisHomeActivity;
import com.huawei.audiogenesis.ui.view.QuickControlDialogActivity;
import com.huawei.audiogenesis.ui.widget.FuncGroupWidget;
import com.huawei.audiogenesis.ui.widget.transition.TransitionAnimHelper;
import com.huawei.audiogenesis.ui.widget.callback.AnimationCallback;
import com.huawei.audiogenesis.ui.widget.status.ConnectionState;
import com.huawei.audiogenesis.utils.BlurBitmapUtils;
import com.huawei.audiogenesis.utils.ScreenUtils;
import com.huawei.common.DeviceManager;
import com.huawei.common.aamsdk.AamSdkConfig;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.common.product.ProductHelper;
import com.huawei.common.product.SubRoomManager;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.libresource.cache.ResourceObservable;
import com.huawei.libresource.request.NetworkRequest;
import com.huawei.libresource.task.ResourceTaskType;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import router.core.service.api.ServiceLocator;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves both as presenter for DeviceCardView and as the callback target of the
 * TabDeviceRepository, because createModel passes this instance into the repository.
 */
public class TabDevicePresenter extends ViewAwarePresenter<DeviceCardView, TabDeviceContract>
    implements HomeView, TabDeviceContract.TabDeviceView {
    /**
     * Besides tagging logs, TAG is the key used to register and remove the Bluetooth states
     * listener, the notify listener and the account login-state listener, so each register and
     * remove pair must use the same value.
     */
    private static final String TAG = "TabDevicePresenter";

    /**
     * Request code for starting the configured find-earbuds package in attachView;
     * onActivityResult has no branch for it, so such a result reaches the final else, which only
     * logs.
     */
    private static final int REQUEST_CODE_FIND_EARBUDS = 2;

    /**
     * Used by showTitle when opening DeviceManagerActivity; the returned intent is handled as a
     * new device selection.
     */
    private static final int REQUEST_CODE_BACK_FROM_DEVICE_MANAGER = 1001;

    /**
     * Used by showHelp for AudioAppAddDeviceActivity; on return the list is first marked non-empty
     * and the result intent then selects the added device.
     */
    private static final int REQUEST_CODE_BACK_FROM_ADD_DEVICE_MANAGER = 1002;

    /**
     * When onActivityResult gets this code it forces the empty-list state, whether or not data is
     * present.
     */
    private static final int REQUEST_CODE_BACK_FROM_DM_TO_LIST = 1010;

    /**
     * Indexed by the main ANC mode from ANCMode2DInfo.getANCModeInfo(), in parallel with
     * ANC_ICON_RES_IDS, so the mode must lie in 0..2 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] ANC_TITLE_RES_IDS = {R.string.base_none, R.string.noise_reduction, R.string.base_pass_through};

    /**
     * Row is info[0] (main mode) and column is info[1] (sub mode) from the 2D ANC info; a 0 entry
     * means no subtitle, and onNoiseModeInfo skips those through its subTitleId > 0 test. Row 0 is
     * all zeros, so mode 0 never gets a subtitle. For example, info {1, 3} selects
     * base_noise_samrt_title, the case showAmbientSubTitle extends with a second label.
     */
    private static final int[][] ANC_SUB_TITLE_RES_IDS =
        {{0, 0, 0, 0},
            {R.string.base_noise_balance_title,
                R.string.hearing_appraise_loss_mild,
                R.string.base_noise_depth_title,
                R.string.base_noise_samrt_title},
            {0, R.string.base_noise_control_voice_enhancement, 0}};

    /**
     * Second label for sub mode 3, indexed by the smart-level subValue 0..3; showAmbientSubTitle
     * replaces index 3 with index 0 when the device lacks deep mode.
     */
    private static final int[] NOISE_SUB_TITLE_RES_IDS =
        {R.string.base_noise_balance_title,
            R.string.hearing_appraise_loss_mild,
            R.string.base_noise_depth_title,
            R.string.base_noise_depth_title};

    /**
     * Icon for each main ANC mode, in the same order as ANC_TITLE_RES_IDS.
     */
    private static final int[] ANC_ICON_RES_IDS =
        {R.mipmap.item_icon_off,
            R.mipmap.item_icon_noisecancel,
            R.mipmap.item_icon_ambientsound};

    /**
     * True between onScanStart and onScanStopEnd. While set, non-forced connect-state
     * changes are deferred rather than drawn.
     */
    private AtomicBoolean scanAnimRunning = new AtomicBoolean();

    /**
     * Raw connect-state code that arrived while the scan animation ran; -1 means none. Only the
     * latest code is kept, and applyPendingConnectState replays it with force and then resets it.
     */
    private int pendingConnectState = -1;

    /**
     * Set when the user taps reconnect in showConnecting and passed to bindCard.
     * onConnectStateChange clears it once the state moves out of CONNECTING.
     */
    private boolean clickReconnect;

    /**
     * Armed by checkDisconnectToast when a user-started reconnect ends in a disconnect. It is
     * consumed in onScanStopEnd, so the failure toast appears once, after the animation stops.
     */
    private boolean showConnectFailed;

    /**
     * Set by markReconnecting. Every A2DP, HFP or SPP callback clears it through resetPendingFlag
     * or checkDisconnectToast, so only the first such event after a reconnect tap decides whether
     * the failure toast is armed.
     */
    private boolean reconnectPending;

    /**
     * While true, handleDeviceParamIntent keeps the intent in pendingIntent instead of switching
     * devices; setAutoPlay toggles it.
     */
    private boolean intentHeld;

    /**
     * Registered per MAC in initCurrentDevice under TAG and removed under the same key before the
     * MAC changes.
     */
    private IBtDeviceStatesListener statesListener;

    /**
     * Last state drawn on the card; it starts as UNKNOWN, which toConnectState never returns, so
     * the first change always draws. The device-list listener reads it to drop updates while
     * CONNECTING, and loadCachedPairedDevices shows cached devices only while DISCONNECTED.
     */
    private ConnectionState connectState = ConnectionState.UNKNOWN;

    /**
     * Main ANC mode from the last noise report; setNoiseCancel uses it to pick the BI branch, and
     * quick control receives it.
     */
    private int ancMode;

    /**
     * Taken from info[1] only when level or simple noise control is supported; otherwise it keeps
     * its previous value.
     */
    private int ancSubMode;

    /**
     * Copied from the noise-control config; with simple control it decides whether onNoiseModeInfo
     * reads a sub mode.
     */
    private boolean supportAncLevel;

    /**
     * Cached from config for switchAnc; isSimpleNoiseControlSupported reads the live configBean
     * instead.
     */
    private boolean supportSimpleNc = false;

    /**
     * When false, showAmbientSubTitle shows smart level 3 with the label of level 0.
     */
    private boolean supportDeeplyMode = false;

    /**
     * Size of the last device list that was accepted, sent as device_num to AccountCenterActivity.
     */
    private int deviceCount;

    /**
     * TAG plus this instance's hash code, so each presenter has its own key with DeviceManageApi;
     * registerDeviceListListener and clearSelection must use it.
     */
    private String listenerTag;

    /**
     * Starts at -1; openQuickControl sends it as mode for any control type other than 1.
     */
    private int defaultAncMode = -1;

    /**
     * Starts at -1; openQuickControl sends it as sub_mode for any control type other than 1.
     */
    private int defaultSubMode = -1;

    /**
     * Written by both fetchAudioConfig and audioConfigCallback, and the one that returns last
     * wins; either may store null, which is why every reader checks it first.
     */
    private ConfigBean configBean;

    /**
     * Makes the first ANC report of this presenter also record the entry BI through
     * setNoiseCancel(true), once only.
     */
    private boolean firstAncReport = true;

    /**
     * Decides in setCheckable whether battery BI sends only the minimum or the left, right and box
     * values.
     */
    private ConfigBean.Battery batteryConfig;

    /**
     * reportAncLevelBi uses it to choose between per-level keys and the single fallback key.
     */
    private ConfigBean.NoiseControl noiseControlConfig;

    /**
     * 0 turns find-device off, 2 opens the in-app FindMyDeviceActivity, and other values start the
     * external package from config; updateButtonVisibility treats 1 or 2 as supported.
     */
    private int findHeadsetType;

    /**
     * Latest battery report, kept even while the view is detached so later BI calls can use it.
     */
    private BatteryPercent batteryPercent;

    /**
     * Noise-control explanation flag from config, passed to switchAnc and returned by isMuted.
     */
    private boolean showExplain;

    /**
     * Fallback sub-model ID from config, used by openDetailSettings when the intent supplied none.
     */
    private String defaultSubProdId;

    /**
     * Last SPP state handled, used by onSppStateChange to drop repeats; it starts at 0, so a first
     * non-forced 0 is ignored.
     */
    private int lastSppState;

    /**
     * Current device address that keys every bluetoothApi, DB and DualConnectManager call;
     * removeStatesListener sets it to null.
     */
    private String mac;

    /**
     * Display name; it may already end with the subscript appended by readIntentExtras or
     * hideTitle.
     */
    private String deviceName;

    private String subscript;

    private String productId;

    private String subModelId;

    private String modelId;

    /**
     * Receives the card's scan animation events; it is passed to bindCard on every drawn state
     * change.
     */
    private AnimationCallback scanAnimListener;

    /**
     * Guard so startOtaSilentUpgrade starts the service once; showNoDevice resets it.
     */
    private boolean silentUpgrading;

    /**
     * True once a primary device has been chosen from the list. After that, list updates only
     * refresh the subscript, until showLoadingBar, a refresh flag or an empty list resets it.
     */
    private boolean starting;

    /**
     * Starts true, so buttons treat the list as empty until setEmptyDeviceList(false) or a
     * non-empty sorted list arrives.
     */
    private boolean emptyDeviceList;

    /**
     * Lets only the first pickPrimaryDevice call prefer a connected device over the head of the
     * list.
     */
    private boolean firstLoad;

    /**
     * Boxed so that null marks "never shown", which lets the first showDeviceList call always
     * apply.
     */
    private Boolean lastEmptyState;

    private AudioBluetoothApi bluetoothApi;

    /**
     * Filled from DualConnectManager's list callback and cleared on every device switch.
     */
    private List<PairedDeviceInfo> pairedDevices;

    private NpsService npsService;

    /**
     * Newest intent received while intentHeld was set; showDeviceList(true) discards it.
     */
    private Intent pendingIntent;

    /**
     * Config callback created in initAudioConfigCallback and used by requestAudioConfig; it stays
     * null until createModel runs.
     */
    private AudioSupportApi.OnGetAudioConfig audioConfigCallback;

    /**
     * Makes entry battery BI be reported once per presenter; leave reports have no such guard.
     */
    private boolean batteryReported;

    /**
     * Only the Bluetooth API, the empty list and the initial flags are set here; the listeners are
     * built later in createModel.
     */
    public TabDevicePresenter() {
        bluetoothApi = AudioBluetoothApi.getInstance();
        pairedDevices = new ArrayList<>();
        emptyDeviceList = true;
        firstLoad = true;
    }

    /**
     * Only an ApiException carries a status code, so any other failure is just logged.
     */
    private void onLoginSilentFailed(Exception exception) {
        LogUtils.e(TAG, "router loginSilent fail: " + exception);
        if (!(exception instanceof ApiException)) {
            return;
        }
        ApiException apiException = (ApiException) exception;
        int code = apiException.getStatusCode();
        LogUtils.e(TAG, "router loginSilent errorCode: " + code);
        // The status code is handed to the account API's failure handling along with a callback
        // that reacts to a single failure reason.
        HwAccountApi.getInstance().loginFailed(
            code,
            getView().getContext(),
            new SignInCallback() {
                @Override
                public void onFailed(int failReason) {
                    // Only failure reason 2005 leads to the cached avatar being shown; the success
                    // and user-info callbacks do nothing.
                    if (failReason == 2005) {
                        getView().showDeviceImage(HwAccountApi.getInstance().getAvatarUrl());
                    }
                }

                @Override
                public void onSuccess(AuthHuaweiId huaweiId) {
                }

                @Override
                public void onUserInfo(MobileUserInfo userInfo) {
                }
            });
    }

    /**
     * Called when a scan round ends and when the scan stops. Forcing the replay lets the stored
     * state draw even though onScanRoundEnd leaves scanAnimRunning set. The reset comes after the
     * call, and a -1 value only logs that scanning continues.
     */
    private void applyPendingConnectState() {
        if (pendingConnectState != -1) {
            LogUtils.w(TAG, "checkTempStatus update mTempConnectState");
            onConnectStateChange(pendingConnectState, true);
            pendingConnectState = -1;
            return;
        }
        LogUtils.w(TAG, "checkTempStatus Continue the connection scanning..");
    }

    /**
     * Asks the OTA service about the device's SN, software version and package. One callback shows
     * the upgrade dialog and records the checked version, the other stores the version and marks
     * the DB row when a new version exists.
     */
    private void requestOtaDownload(final DeviceInfo info) {
        OTAServiceApi.getInstance().checkNewVersion(getView().getContext(), info.getDeviceSn(),
            info.getDeviceSoftVersion(), info.getDeviceOtaPackageName(),
            new OtaCheckLogger() {
                @Override
                public void onDownloadXmlComplete(final VersionCheckEntity entity) {
                    LogUtils.i(TAG, "onDownloadXmlComplete deviceInfo = " + info);
                    // The detach check happens before posting; the dialog also receives the device
                    // name, MAC and product ID for its own use.
                    if (!isViewDetached()) {
                        ThreadUtils.post(() -> getView().showUpgradeDialog(entity, info.getDeviceName(),
                            info.getDeviceBtMac(),
                            info.getDeviceProductId()));
                    }
                    // The checked version is recorded against the MAC only when the entity carries
                    // a component.
                    if (entity.getComponent() != null) {
                        VersionUtils.updateCheckVersionResult(info.getDeviceBtMac(),
                            entity.getComponent().getVersion());
                    }
                }

                @Override
                public void onCheckSuccess(VersionCheckResult.Components components,
                                           boolean hasNewVersion,
                                           boolean hasParams) {
                    // The super call keeps the logger's own handling before this class adds its
                    // own.
                    super.onCheckSuccess(components, hasNewVersion, hasParams);
                    // Only a real new version is saved, and its version ID is written to the DB
                    // row for this MAC together with the current software version.
                    if (hasNewVersion) {
                        OtaHelper.saveVersionInfo(components);
                        long versionId = components.getVersionID();
                        DbDeviceInfoDaoManager.updateVersionIdByMac(
                            info.getDeviceBtMac(),
                            true,
                            versionId,
                            info.getDeviceSoftVersion());
                    }
                }
            });
    }

    /**
     * subValue is the smart-level reading, and -1 (from onAncStateChanged) means none. Example:
     * mode 1 with info {1, 3}, level support on and subValue 2 gives the title noise_reduction,
     * the subtitle base_noise_samrt_title and, because sub mode 3 is smart, the second label
     * NOISE_SUB_TITLE_RES_IDS[2].
     */
    @Override
    public void onNoiseModeInfo(int subValue, ANCMode2DInfo ancMode2DInfo) {
        LogUtils.i(TAG,
            "onAmbientSoundChange mode:" + subValue + ",ancMode2DInfo:" + ancMode2DInfo);
        // A null 2D info leaves the card and ancMode unchanged.
        if (ancMode2DInfo == null) {
            return;
        }
        if (!isViewDetached()) {
            FuncGroupWidget.ItemData itemData = new FuncGroupWidget.ItemData();
            int ancInfo = ancMode2DInfo.getANCModeInfo();
            int[] info = ancMode2DInfo.getANCMode2DInfo();
            itemData.setMode(ancInfo);
            // ancMode is stored before any subtitle logic, so BI and quick control see the new
            // main mode even when no subtitle is built.
            ancMode = ancInfo;
            itemData.setMainTitleResId(ANC_TITLE_RES_IDS[ancInfo]);
            itemData.setImgResId(ANC_ICON_RES_IDS[ancInfo]);
            // A sub mode is read only when the array holds both entries and the device supports
            // levels or simple control; in any other case the item has no subtitle.
            if (info != null && info.length >= 2
                && (supportAncLevel || isSimpleNoiseControlSupported())
            ) {
                ancSubMode = info[1];
                int subTitleId = ANC_SUB_TITLE_RES_IDS[info[0]][info[1]];
                // The upper bound keeps subValue within NOISE_SUB_TITLE_RES_IDS; a negative
                // subValue passes here and is filtered inside showAmbientSubTitle.
                if (subTitleId > 0 && subValue < NOISE_SUB_TITLE_RES_IDS.length) {
                    showAmbientSubTitle(subTitleId, info[1], subValue, itemData);
                }
            }
            getView().setFuncGroup(itemData);
            // The first report after construction records the entry BI for whichever mode it
            // carries.
            if (firstAncReport) {
                firstAncReport = false;
                setNoiseCancel(true);
            }
        }
    }

    /**
     * Starts from the plain subtitle. Only smart sub mode 3 with a non-negative subValue builds
     * the placeholder string from the base subtitle and a level label, e.g. subValue 3 without
     * deep support uses the label of index 0.
     */
    private void showAmbientSubTitle(int subTitleId,
                                     int mode,
                                     int subValue,
                                     FuncGroupWidget.ItemData itemData) {
        Context context = getView().getContext();
        String subTitle = context.getString(subTitleId);
        LogUtils.i(TAG, "onAmbientSoundChange subTitle = " + subTitle);
        SpannableString subTitleStr = new SpannableString(subTitle);
        // With subValue -1 the plain subtitle is kept even for mode 3.
        if (mode == 3 && subValue >= 0) {
            int subTitle2Id = subValue == 3 && !supportDeeplyMode
                ? NOISE_SUB_TITLE_RES_IDS[0]
                : NOISE_SUB_TITLE_RES_IDS[subValue];
            String combinedSubtitle = context.getString(R.string.base_noise_smart_placeholder,
                subTitle,
                getView().getContext().getString(subTitle2Id));
            subTitleStr = new SpannableString(combinedSubtitle);
            // Level 3 adds an icon before the text, but only when the drawable resolves.
            if (subValue == 3) {
                Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                    R.mipmap.ic_lingo,
                    null);
                if (drawable != null) {
                    // Two spaces are prepended because the image span covers index 0 to 1; it
                    // replaces the first space and leaves the second as the gap before the text.
                    subTitleStr = new SpannableString("  " + combinedSubtitle);
                    // An ImageSpan needs bounds before it can draw; the intrinsic size keeps the
                    // icon unscaled.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    subTitleStr.setSpan(
                        new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                        0,
                        1,
                        0);
                }
            }
        }
        LogUtils.i(TAG, "onAmbientSoundChange subTitleStr = " + subTitleStr);
        itemData.setSubTitle(subTitleStr);
    }

    /**
     * Requires a product ID and falls back to the config's defaultSubProdId for the sub-model,
     * which stays null if config has not arrived. The caller's intent is completed inside the
     * async parameter-load callback and only then started.
     */
    private void openDetailSettings(Intent intent, Activity activity) {
        if (intent == null || activity == null) {
            LogUtils.e(TAG, "intent is null or activity is null");
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.showShortToast("productId为空");
            return;
        }
        if (TextUtils.isEmpty(subModelId)) {
            subModelId = defaultSubProdId;
        }
        // The loaded parameters travel as JSON together with the current device fields.
        AudioSettingParamCache.getInstance().loadAudioSettingParam(productId,
            audioSettingParam -> {
                BiReportUtils.setEntryDataMap("oper_key", "17101001");
                intent.setClass(activity, DetailSettingsActivity.class);
                intent.putExtra("audio_param", GsonUtils.toJson(audioSettingParam));
                intent.putExtra("deviceName", deviceName);
                intent.putExtra("subscript", subscript);
                intent.putExtra("mac", mac);
                intent.putExtra("productId", productId);
                intent.putExtra("modelId", modelId);
                intent.putExtra("subModelId", subModelId);
                activity.startActivity(intent);
            });
    }

    /**
     * Without a DB row for the MAC nothing changes. When the system check fails, the DB device
     * name is used directly. Otherwise the alias is looked up in order: the Bluetooth API alias,
     * then AliasNameCache, then the DB rename.
     */
    private void refreshAliasName(String mac) {
        String aliasName;
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
        if (deviceMessage == null) {
            return;
        }
        if (!SystemUtils.isHuaweiDevice()) {
            deviceName = deviceMessage.getDeviceName();
            return;
        }
        aliasName = AudioBluetoothApi.getInstance().getAliasName(mac);
        if (TextUtils.isEmpty(aliasName)) {
            aliasName = AliasNameCache.getAliasName(mac);
        }
        if (TextUtils.isEmpty(aliasName)) {
            aliasName = deviceMessage.getModifyName();
        }
        // If no alias was found or there is no current name, the system Bluetooth alias for a
        // valid MAC becomes the name; the local variable shadows the field, hence the this.
        // qualifier.
        if (TextUtils.isEmpty(aliasName) || TextUtils.isEmpty(deviceName)) {
            if (BluetoothUtils.checkMac(mac)) {
                String deviceName = BluetoothDeviceHelper.getAlias(mac);
                if (!TextUtils.isEmpty(deviceName)) {
                    this.deviceName = deviceName;
                }
            }
        }
        // A differing non-empty alias is persisted and adopted. An alias over 48 UTF-8 bytes is
        // then cut to at most its first 48 characters.
        if (!TextUtils.equals(aliasName, deviceName)) {
            if (TextUtils.isEmpty(aliasName)) {
                return;
            }
            DbDeviceMessageDaoManager.updateDeviceName(mac, aliasName);
            deviceName = aliasName;
            if (ConvertUtils.getUtf8Length(deviceName) > 48) {
                deviceName = aliasName.substring(0, Math.min(48, aliasName.length()));
            }
        }
    }

    /**
     * A connected A2DP profile starts the data channel. A disconnect counts as a device disconnect
     * only when HFP is also down, because either profile alone keeps the device reachable.
     */
    private void onA2dpStateChanged(int state) {
        switch (state) {
            case BluetoothProfile.STATE_CONNECTING:
                LogUtils.i(TAG, "onDeviceA2DPChanged => STATE_CONNECTING");
                break;
            case BluetoothProfile.STATE_CONNECTED:
                bluetoothApi.connectDeviceSpp(mac);
                LogUtils.i(TAG, "onDeviceA2DPChanged => STATE_CONNECTED");
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                LogUtils.i(TAG, "onDeviceA2DPChanged => STATE_DISCONNECTED");
                if (bluetoothApi.getDeviceHfpState(mac)
                    == BluetoothProfile.STATE_DISCONNECTED) {
                    onSppDisconnected(false);
                    setConnectState(0);
                }
                // Runs for every disconnect, even when HFP is still up, so a pending reconnect is
                // judged failed by the first profile that drops.
                checkDisconnectToast();
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                LogUtils.i(TAG, "onDeviceA2DPChanged => STATE_DISCONNECTING");
                break;
            default:
                break;
        }
        // For connecting or disconnecting states this clears reconnectPending without arming the
        // failure toast.
        resetPendingFlag();
    }

    /**
     * State 2 makes sure the AAM SDK client is initialised. State 0 pushes SPP state 0 without
     * force, so it is ignored when lastSppState is already 0.
     */
    private void onAclStateChanged(int state) {
        switch (state) {
            case 2:
                LogUtils.d(TAG, BluetoothUtils.convertMac(mac) + " = acl connected");
                if (!AamSdkConfig.getInstance().isClienctConnected()) {
                    AamSdkConfig.getInstance().init(ContextUtils.getAppContext());
                }
                break;
            case 0:
                LogUtils.d(TAG, BluetoothUtils.convertMac(mac) + " = acl disconnected");
                onSppStateChange(0, false);
                break;
            default:
                break;
        }
    }

    /**
     * Mirror of the A2DP handler: a disconnect tears down only when A2DP is also down.
     */
    private void onHfpStateChanged(int state) {
        switch (state) {
            case BluetoothProfile.STATE_CONNECTING:
                LogUtils.i(TAG, "onDeviceHFPChanged => STATE_CONNECTING");
                break;
            case BluetoothProfile.STATE_CONNECTED:
                bluetoothApi.connectDeviceSpp(mac);
                LogUtils.i(TAG, "onDeviceHFPChanged => STATE_CONNECTED");
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                LogUtils.i(TAG, "onDeviceHFPChanged => STATE_DISCONNECTED");
                if (bluetoothApi.getDeviceA2dpState(mac)
                    == BluetoothProfile.STATE_DISCONNECTED) {
                    onSppDisconnected(false);
                    setConnectState(0);
                }
                checkDisconnectToast();
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                LogUtils.i(TAG, "onDeviceHFPChanged => STATE_DISCONNECTING");
                break;
            default:
                break;
        }
        resetPendingFlag();
    }

    /**
     * Screenshot, blurred at radius 25 and JPEG-encoded at quality 100, so the next activity can
     * draw it as its background from the intent extra.
     */
    private byte[] captureBlurredScreen(Activity activity) {
        Bitmap screenshot = ScreenUtils.takeScreenShot(activity);
        Bitmap blurred = BlurBitmapUtils.getBlurBitmap(activity, screenshot, 25);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        blurred.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * The list must be non-empty and is already sorted with the current device first. Only on the
     * first load, a head that is not in conn state 2 gives way to the first device that is.
     * Example: [A(0), B(2), C(2)] picks B on first load and A afterwards.
     */
    private DeviceMessage pickPrimaryDevice(List<DeviceMessage> devices) {
        DeviceMessage picked = devices.get(0);
        if (firstLoad) {
            firstLoad = false;
            if (picked.getConnState() != 2) {
                for (DeviceMessage candidate : devices) {
                    if (candidate.getConnState() == 2) {
                        picked = candidate;
                        break;
                    }
                }
            }
        }
        return picked;
    }

    /**
     * Updates are dropped entirely while connecting, including deviceCount. A refresh flag clears
     * starting, so handleDeviceList picks and switches to a primary device again.
     */
    private void registerDeviceListListener() {
        DeviceManageApi.getInstance().registerDeviceListChangeListener(
            listenerTag,
            (shouldRefresh,
             deviceList) -> {
                LogUtils.i(TAG, "deviceList = " + deviceList.size()
                    + " need refresh = " + shouldRefresh);
                if (connectState == ConnectionState.CONNECTING) {
                    LogUtils.e(TAG, "The device is being connected.");
                    return;
                }
                deviceCount = deviceList.size();
                if (shouldRefresh) {
                    starting = false;
                }
                handleDeviceList(deviceList);
                hideTitle();
            });
    }

    /**
     * Runs after readIntentExtras has set the new device fields. Two config requests go out:
     * fetchAudioConfig drives NPS and buttons, and requestAudioConfig fills the noise and battery
     * fields. initCurrentDevice registers listeners and draws the current SPP state.
     */
    private void applyDeviceInfo() {
        if (!isViewDetached()) {
            getView().showToast(productId, mac);
            updateHomeTitle(productId);
        }
        fetchAudioConfig(productId, mac);
        initCurrentDevice(mac);
        ServiceCardManager.getInstance().sendAll(mac, productId);
        DeviceManager.getInstance().setDeviceProductId(productId);
        saveDeviceMessage();
        requestAudioConfig();
        loadCachedPairedDevices();
        // A missing sub-model ID is read back from the DB row before name and image are shown.
        if (TextUtils.isEmpty(subModelId)
            && !TextUtils.isEmpty(mac)
            && DbDeviceMessageDaoManager.queryDevice(mac) != null
        ) {
            subModelId = DbDeviceMessageDaoManager.queryDevice(mac).getSubModelId();
            LogUtils.i(TAG, "get subModelId form database, subModelId = " + subModelId);
        }
        initProductResources(deviceName, productId, subModelId);
    }

    /**
     * The DB read and conversion run on the executor and the result is posted back. It is shown
     * only if the device is still disconnected, so a live list from DualConnectManager is not
     * replaced by cached data.
     */
    private void loadCachedPairedDevices() {
        LogUtils.i(TAG, "getDevicesCached");
        ExecutorHolder.getInstance().execute(() -> {
            List<DbPairedDeviceInfo> dbList = DbPairedDeviceManager.findDeviceListByMac(mac);
            ArrayList<PairedDeviceInfo> cachedList = toPairedDeviceInfos(dbList);
            ThreadUtils.post(() -> {
                if (!isViewDetached() && connectState == ConnectionState.DISCONNECTED) {
                    getView().setPairedDevices(cachedList);
                }
            });
        });
    }

    /**
     * On systems that pass the vendor check, a silent login runs through the data-router plugin,
     * and success goes to the account API. Otherwise only the cached avatar is shown.
     */
    private void loginIfNeeded() {
        if (SystemUtils.isHuaweiDevice()) {
            LogUtils.i(TAG, "未登录，且是Fabrikam手机-->静默登录");
            PluginLoader.load(DataRouterComponent.class,
                UserAdapterForDataRouter.class).doLoginSilent(
                    getView().getContext(),
                    authHuaweiId -> HwAccountApi.getInstance().afterLoginSuccess(authHuaweiId),
                    this::onLoginSilentFailed);
        } else {
            LogUtils.i(TAG, "未登录，不是Fabrikam手机-->尝试拿缓存");
            getView().showDeviceImage(HwAccountApi.getInstance().getAvatarUrl());
        }
    }

    /**
     * result is the image resource chosen by ProductHelper. The item_pic_secret resource triggers
     * a search for a sub-model image file using the sub-product IDs stored in DbMainHelp. When no
     * file is found, any positive resource is shown; 0 or less shows nothing.
     */
    private void loadProductImage(int result,
                                  String productId,
                                  String subModelId) {
        DbMainHelp mainHelp = DbMainHelpDaoManager.queryDevice(productId);
        String subProdIds = mainHelp != null ? mainHelp.getSubProdIds() : "";
        if (result == R.mipmap.item_pic_secret) {
            String filePath =
                SubRoomManager.getImageBitmap(subProdIds, productId, subModelId);
            if (!TextUtils.isEmpty(filePath)) {
                getView().setDeviceLogo(filePath);
                return;
            }
        }
        if (result > 0) {
            getView().setTab(result);
        }
    }

    /**
     * Reads the current configBean each time, unlike supportSimpleNc, which only changes when
     * audioConfigCallback fires.
     */
    private boolean isSimpleNoiseControlSupported() {
        if (configBean != null && configBean.noiseControl != null) {
            return configBean.noiseControl.isSupportSimpleNoiseControl;
        }
        return false;
    }

    /**
     * The card's animation drives these callbacks. Start raises scanAnimRunning so non-forced
     * states are deferred. Stop lowers it, shows a pending failure toast, then replays the
     * deferred state. A round end replays without lowering the flag.
     */
    private void initScanAnimListener() {
        scanAnimListener = new AnimationCallback() {
            @Override
            public void onScanStopEnd() {
                scanAnimRunning.set(false);
                if (showConnectFailed) {
                    ToastUtils.showShortToast(R.string.nearby_connect_failed);
                    showConnectFailed = false;
                }
                LogUtils.i(TAG, "onStopScanAnimEnd update mTempConnectState");
                applyPendingConnectState();
            }

            @Override
            public void onScanStart() {
                scanAnimRunning.set(true);
            }

            @Override
            public void onScanTimeout() {
                // A timeout sets state 0 without force; while scanAnimRunning is still set this 0
                // is itself stored as pending rather than drawn.
                setConnectState(0);
            }

            @Override
            public void onScanRoundEnd() {
                LogUtils.i(TAG, "onScanningAnimEnd update mTempConnectState");
                applyPendingConnectState();
            }
        };
    }

    /**
     * Uses the shared audioConfigCallback, so it only has an effect after initListeners has run.
     */
    private void requestAudioConfig() {
        AudioSupportApi.getInstance().getAudioConfig(productId, audioConfigCallback);
    }

    /**
     * A config with isJumpPage opens the EQ list; a missing config or flag opens the sound-quality
     * screen.
     */
    private void setSoundQualityClass(Intent intent, Activity activity) {
        if (configBean != null
            && configBean.soundQuality != null
            && configBean.soundQuality.isJumpPage) {
            intent.setClass(activity, EqListActivity.class);
        } else {
            intent.setClass(activity, SoundQualityActivity.class);
        }
    }

    /**
     * Expects this.mac to already hold the new device, because the DB lookup and refreshAliasName
     * use the field. Name precedence: intent name, then the DB rename, then the alias rules. A
     * non-empty subscript is appended last, e.g. "Buds" with "-2" becomes "Buds-2".
     */
    private void readIntentExtras(Intent intent) {
        deviceName = intent.getStringExtra("deviceName");
        DeviceMessage dbDeviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
        if (dbDeviceMessage != null && !TextUtils.isEmpty(dbDeviceMessage.getModifyName())) {
            deviceName = dbDeviceMessage.getModifyName();
        }
        refreshAliasName(mac);
        subscript = intent.getStringExtra("subscript");
        productId = intent.getStringExtra("productId");
        subModelId = intent.getStringExtra("subModelId");
        modelId = intent.getStringExtra("modelId");
        // Without a model ID in the intent, it is derived from the product ID.
        if (TextUtils.isEmpty(modelId)) {
            modelId = ProductHelper.getModelIdFromProductId(productId);
        }
        LogUtils.i(TAG, "mac = " + BluetoothUtils.convertMac(mac)
            + " mSubscript = " + subscript
            + " subModelId = " + subModelId
            + " productId = " + productId
            + " mModelId = " + modelId);
        if (!TextUtils.isEmpty(subscript)) {
            deviceName += subscript;
        }
    }

    /**
     * A callback separate from audioConfigCallback: it stores config and then drives NPS and
     * button visibility for the MAC captured at call time.
     */
    private void fetchAudioConfig(final String productId, final String mac) {
        AudioSupportApi.OnGetAudioConfig callback = configBean -> {
            this.configBean = configBean;
            loadNps(mac);
            updateButtonVisibility();
        };
        AudioSupportApi.getInstance().getAudioConfig(productId, callback);
    }

    /**
     * Sorting runs on DeviceManageApi's worker thread and the result is posted back. An empty list
     * resets starting. While starting, only the subscript is refreshed and showDeviceList is
     * skipped. Otherwise silent OTA starts and the primary device becomes current.
     */
    private void handleDeviceList(List<DeviceMessage> deviceList) {
        sortDevicesAsync(deviceList, sortedDevices -> {
            ThreadUtils.post(() -> {
                if (isViewDetached()) {
                    return;
                }
                setEmptyDeviceList(sortedDevices.isEmpty());
                if (sortedDevices.isEmpty()) {
                    LogUtils.w(TAG, "····");
                    starting = false;
                } else if (starting) {
                    LogUtils.i(TAG, "isStarting");
                    updateSubscriptFromList(sortedDevices);
                    return;
                } else {
                    startOtaSilentUpgrade();
                    starting = true;
                    DeviceMessage primary = pickPrimaryDevice(sortedDevices);
                    DeviceManageApi.getInstance().setCurrentDeviceMac(primary.getDeviceMac());
                    // sendDeviceParam nulls mac before building its intent, so
                    // handleDeviceParamIntent always takes the full switch path here, even for the
                    // same device.
                    sendDeviceParam(primary);
                    String productId = primary.getProductId();
                    if (!StringUtils.isEmpty(productId)) {
                        initCloudResources(productId);
                    }
                }
                showDeviceList(sortedDevices.isEmpty());
            });
        });
    }

    /**
     * A null config clears configBean but leaves the cached noise, battery and find flags from the
     * previous config.
     */
    private void initAudioConfigCallback() {
        audioConfigCallback = configBean -> {
            this.configBean = configBean;
            if (configBean != null
                && configBean.noiseControl != null) {
                supportSimpleNc = configBean.noiseControl.isSupportSimpleNoiseControl;
                supportDeeplyMode = configBean.noiseControl.isSupportDeeplyMode;
                showExplain = configBean.noiseControl.getIsShowExplain();
                supportAncLevel = this.configBean.noiseControl.isSupportAncLevel;
            }
            if (configBean != null) {
                findHeadsetType = configBean.findHeadset;
                batteryConfig = configBean.battery;
                noiseControlConfig = configBean.noiseControl;
                defaultSubProdId = configBean.defaultSubProdId;
                // The status is shown for the product ID the config reports.
                if (!isViewDetached()) {
                    getView().showStatus(this.configBean.productId);
                }
            }
        };
    }

    /**
     * Works on a copy so the caller's list is not reordered. Collections.sort is stable and the
     * comparator only lifts the current MAC to the front, e.g. [A, B, C] with B current gives [B,
     * A, C]. The current MAC falls back to the SharedPreferences value when the live one is empty.
     */
    private void sortDevicesAsync(List<DeviceMessage> deviceList,
                                  DeviceManageApi.IOnDeviceSortListener listener) {
        DeviceManageApi.getInstance().getWorkingThread().execute(() -> {

            List<DeviceMessage> sortedDevices = new ArrayList<>(deviceList);
            Collections.sort(sortedDevices, (lhs, rhs) -> {
                // Null entries compare equal to anything, so they keep their relative place.
                if (lhs == null || rhs == null) {
                    return 0;
                }
                String primaryMac = DeviceManageApi.getInstance().getCurrentDeviceMac();
                String secondaryMac = DeviceManageApi.getInstance().getCurrentDeviceMacFromSp();
                String currentMacForSort = TextUtils.isEmpty(primaryMac)
                    ? secondaryMac
                    : primaryMac;
                LogUtils.i(TAG, "curDeviceMac = " + BluetoothUtils.convertMac(currentMacForSort));
                int leftPriority =
                    TextUtils.equals(lhs.getDeviceMac(), currentMacForSort) ? 1 : 0;
                int rightPriority =
                    TextUtils.equals(rhs.getDeviceMac(), currentMacForSort) ? 1 : 0;
                return rightPriority - leftPriority;
            });
            listener.onListSort(sortedDevices);
        });
    }

    /**
     * The record is stored under the MAC encrypted with a MAC-derived salt. A request is needed
     * when there is no record or no recorded version, or when enough whole days have passed.
     * Integer division means 6 days 23 hours counts as 6 and returns false.
     */
    private boolean needOtaRequest(DeviceInfo deviceInfo, String deviceMac) {
        if (deviceInfo == null || deviceMac == null) {
            return false;
        }

        String oldVersionKey = CryptoUtils.encrypt(deviceMac, ConvertUtils.getSalt(deviceMac));
        String oldVersion = SpUtils.getInstance().getString(oldVersionKey, "");
        Type type = new TypeToken<VersionUtils.CheckVersionRecord>() {
        }.getType();
        VersionUtils.CheckVersionRecord record =
            (VersionUtils.CheckVersionRecord) GsonUtils.fromJsonType(oldVersion, type);

        if (record != null) {
            String recordVersion = record.getRecordVersion();
            long timestamp = record.getTimestamp();

            LogUtils.i(TAG, "checkIfNeedToRequestOtaServer version = " + recordVersion
                + "; lastQueryTime" + timestamp);
            // 缓存的查询时间距今满7天才重新请求OTA服务
            if (recordVersion != null) {
                return (System.currentTimeMillis() - timestamp) / 1000 / 60 / 60 / 24 >= 7;
            }
        }
        LogUtils.d(TAG, "no record, first in");
        return true;
    }

    /**
     * Entries with an empty name are skipped. The primary state is not copied in this direction,
     * and the back-connection permit is copied only here.
     */
    private List<DbPairedDeviceInfo> toDbPairedDevices(List<PairedDeviceInfo> source) {
        List<DbPairedDeviceInfo> target = new ArrayList<>();
        if (source == null) {
            return target;
        }
        final int size = source.size();
        for (int i = 0; i < size; i++) {
            PairedDeviceInfo info = source.get(i);
            if (!TextUtils.isEmpty(info.getPdlDeviceName())) {
                DbPairedDeviceInfo dbInfo = new DbPairedDeviceInfo();
                dbInfo.setPdlDeviceName(info.getPdlDeviceName());
                dbInfo.setPdlDeviceType(info.getPdlDeviceType());
                dbInfo.setConnectState(info.getPdlDeviceConnState());
                dbInfo.setAudioDeviceMac(info.getPdlDeviceAddr());
                dbInfo.setBackConnPermit(info.getPdlDeviceBackConnPermit());
                target.add(dbInfo);
            }
        }
        return target;
    }

    /**
     * The first entry is always given conn state 1 whatever the DB holds; the others keep their
     * stored state.
     */
    private ArrayList<PairedDeviceInfo> toPairedDeviceInfos(List<DbPairedDeviceInfo> source) {
        ArrayList<PairedDeviceInfo> target = new ArrayList<>();
        if (source == null) {
            return target;
        }
        final int size = source.size();
        for (int i = 0; i < size; i++) {
            DbPairedDeviceInfo dbInfo = source.get(i);
            PairedDeviceInfo info = new PairedDeviceInfo();
            info.setPdlDeviceName(dbInfo.getPdlDeviceName());
            info.setPdlDeviceType(dbInfo.getPdlDeviceType());
            int connectState = i == 0
                ? 1
                : dbInfo.getConnectState();
            info.setPdlDeviceConnState(connectState);
            info.setPdlDeviceAddr(dbInfo.getAudioDeviceMac());
            info.setPdlDevicePri(dbInfo.getPrimaryState());
            target.add(info);
        }
        return target;
    }

    /**
     * 1 maps to CONNECTING, 2 and 3 to CONNECTED, and every other code, including 0 and -1, to
     * DISCONNECTED.
     */
    private ConnectionState toConnectState(int state) {
        ConnectionState result = ConnectionState.DISCONNECTED;
        switch (state) {
            case 1:
                result = ConnectionState.CONNECTING;
                break;
            case 2:
            case 3:
                result = ConnectionState.CONNECTED;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Builds the animation listener and config callback, the per-instance list tag and the states
     * listener. The NPS service comes from the service locator and may be null, which loadNps
     * checks.
     */
    private void initListeners() {
        initScanAnimListener();
        initAudioConfigCallback();
        listenerTag = TAG + hashCode();
        npsService = (NpsService) ServiceLocator.getService("/nps/service/NpsServiceApi");
        statesListener = new IBtDeviceStatesListener() {
            @Override
            public void onBondStateChanged(String mac, int state) {
                LogUtils.i(TAG, "onBondStateChanged state = " + state);
                handleBondState(state);
            }

            @Override
            public void onDeviceA2DPChanged(int state) {
                onA2dpStateChanged(state);
            }

            @Override
            public void onDeviceACLChanged(int state) {
                onAclStateChanged(state);
            }

            @Override
            public void onDeviceDataChannelChanged(int state) {
                // Data-channel events are forced so they bypass the lastSppState dedupe in
                // onSppStateChange.
                onSppStateChange(state, true);
            }

            @Override
            public void onDeviceHFPChanged(int state) {
                onHfpStateChanged(state);
            }
        };
    }

    /**
     * Only the entry for the current MAC counts, and its subscript replaces the cached one only
     * when the user has not renamed the device; deviceName itself is left for hideTitle.
     */
    private void updateSubscriptFromList(List<DeviceMessage> deviceList) {
        for (DeviceMessage device : deviceList) {
            if (!TextUtils.equals(device.getDeviceMac(), mac)) {
                continue;
            }
            if (TextUtils.isEmpty(device.getModifyName())
                && !TextUtils.equals(device.getSubscript(), subscript)) {
                subscript = device.getSubscript();
            }
            break;
        }
    }

    /**
     * Filters notifications from the current MAC by service and command ID; service 1 with command
     * 39 is parsed as a battery report and handled like a query result. Both checks run for every
     * message.
     */
    public void registerNotifyListener() {
        LogUtils.i(TAG, "registerNotifyListener");
        bluetoothApi.registerNotifyListener(mac, TAG, message -> {
            if (message.getServiceID() == 1
                && message.getCommandID() == 39) {
                BatteryPercent batteryPercent =
                    MbbAppLayer.parseGetBatteryPercentResult(message.getAppData());
                LogUtils.i(TAG, "onNotify batteryPercent = " + batteryPercent.toString());
                onBatteryChanged(batteryPercent);
            }
            // 协议: 0x01,0x06 表示请求设置设备时间
            if (message.getServiceID() == 1
                && message.getCommandID() == 6) {
                MbbCmdApi.getDefault().setDeviceTime(new SetDeviceTimeListener(this));
            }
        });
    }

    /**
     * Registers the account login-state listener under TAG. Each callback rechecks detachment
     * before posting to the main thread: login shows the avatar and logout refreshes the cards.
     * refreshMenu removes it.
     */
    @Override
    public void hideMenu() {
        HwAccountApi.getInstance().registerLoginStateListener(
            TAG,
            new AccountListener() {
                @Override
                public void onAuthSuccess(AuthHuaweiId authHuaweiId) {
                    LogUtils.i(TAG, "on hwAccount login");
                    if (isViewDetached() || authHuaweiId == null) {
                        return;
                    }
                    ThreadUtils.post(() -> getView().showDeviceImage(authHuaweiId.getAvatarUriString()));
                }

                @Override
                public void onUserInfo(MobileUserInfo mobileUserInfo) {
                    LogUtils.i(TAG, "on hwAccount H5 login");
                    if (isViewDetached() || mobileUserInfo == null) {
                        return;
                    }
                    ThreadUtils.post(() -> getView()
                        .showDeviceImage(mobileUserInfo.getHeadPictureURL()));
                }

                @Override
                public void onError() {
                    LogUtils.i(TAG, "on hwAccount logout");
                    if (isViewDetached()) {
                        return;
                    }
                    ThreadUtils.post(() -> getView().refreshCards());
                }
            });
    }

    /**
     * Opens the account center carrying the current device fields and the last accepted device
     * count.
     */
    @Override
    public void showMenu() {
        if (!isViewDetached()) {
            Context context = getView().getContext();
            LogUtils.i(TAG, "go to pager:my");
            Intent intent = new Intent(context, AccountCenterActivity.class);
            intent.putExtra("deviceName", deviceName);
            intent.putExtra("mac", mac);
            intent.putExtra("productId", productId);
            intent.putExtra("subModelId", subModelId);
            intent.putExtra("device_num", deviceCount);
            context.startActivity(intent);
        }
    }

    /**
     * Reconnects without force, so a device that is not connected is set to state 0 instead of
     * CONNECTING.
     */
    @Override
    public void refreshCard() {
        connectDeviceSpp(false);
    }

    public void reportDefaultNoiseBi(boolean isEnter) {
        if (isEnter) {
            BiReportUtils.setEntryDataMap("oper_key", "01103005");
        } else {
            BiReportUtils.setLeaveDataMap("oper_key", "01203005");
        }
    }

    /**
     * Only forwards to DeviceManageApi.addDeviceBondedRecently; no battery data is touched here.
     */
    @Override
    public void showBattery() {
        DeviceManageApi.getInstance().addDeviceBondedRecently();
    }

    /**
     * Reports battery BI from the last report, indices 0 to 2 being left, right and box. When
     * config is known and the device lacks either two-ear or box support, only the minimum is
     * sent. A null config falls to the three-value branch.
     */
    @Override
    public void setCheckable(boolean isEnter) {
        LogUtils.i(TAG, "reportBatteryBigDataLog isEnter = " + isEnter);
        if (batteryPercent == null) {
            LogUtils.e(TAG, "reportBatteryBigDataLog mBatteryPercent == null");
            return;
        }
        int[] array = batteryPercent.getArrayBattery();
        int leftValue = array[0];
        int rightValue = array[1];
        int prBoxValue = array[2];
        int minValue = batteryPercent.getMinBattery();
        if (isEnter) {
            // Entry values go out once per presenter; later entries return here.
            if (batteryReported) {
                LogUtils.e(TAG, "reportBatteryBigDataLog Do not report repeatedly.");
                return;
            }
            if (batteryConfig != null
                && (!batteryConfig.isSupportDoubleEar
                || !batteryConfig.isSupportBox)) {
                BiReportUtils.setEntryDataMap("01102004", String.valueOf(minValue));
            } else {
                BiReportUtils.setEntryDataMap("01102001", String.valueOf(leftValue));
                BiReportUtils.setEntryDataMap("01102002", String.valueOf(rightValue));
                BiReportUtils.setEntryDataMap("01102003", String.valueOf(prBoxValue));
            }
            batteryReported = true;
        } else {
            if (batteryConfig != null
                && (!batteryConfig.isSupportDoubleEar
                || !batteryConfig.isSupportBox)) {
                BiReportUtils.setLeaveDataMap("01202004", String.valueOf(minValue));
            } else {
                BiReportUtils.setLeaveDataMap("01202001", String.valueOf(leftValue));
                BiReportUtils.setLeaveDataMap("01202002", String.valueOf(rightValue));
                BiReportUtils.setLeaveDataMap("01202003", String.valueOf(prBoxValue));
            }
        }
    }

    public void reportNoiseChooseBi(boolean isEnter) {
        TransportTools.biReportNoiseChoose(ancSubMode, isEnter);
    }

    /**
     * With level support, sub modes 1 and 2 have their own keys and other sub modes only log.
     * Without level support, one fallback key is used whatever the sub mode.
     */
    public void reportAncLevelBi(boolean isEnter) {
        if (noiseControlConfig != null && noiseControlConfig.isSupportAncLevel) {
            if (ancSubMode == 1) {
                if (isEnter) {
                    BiReportUtils.setEntryDataMap("oper_key", "01103006");
                } else {
                    BiReportUtils.setLeaveDataMap("oper_key", "01203006");
                }
            } else if (ancSubMode == 2) {
                if (isEnter) {
                    BiReportUtils.setEntryDataMap("oper_key", "01103007");
                } else {
                    BiReportUtils.setLeaveDataMap("oper_key", "01203007");
                }
            } else {
                LogUtils.i(TAG, "other pass subValue: " + ancSubMode);
            }
        } else {
            if (isEnter) {
                BiReportUtils.setEntryDataMap("oper_key", "01103009");
            } else {
                BiReportUtils.setLeaveDataMap("oper_key", "01203009");
            }
        }
    }

    @Override
    public void clearSelection() {
        DeviceManageApi.getInstance().unregisterDeviceListChangeListener(listenerTag);
    }

    /**
     * deviceInfo must be non-null, because its MAC is read before needOtaRequest's null check.
     */
    public void requestOtaIfNeeded(final DeviceInfo deviceInfo) {
        if (isViewDetached()) {
            return;
        }
        final String deviceMac = deviceInfo.getDeviceBtMac();
        if (!needOtaRequest(deviceInfo, deviceMac)) {
            return;
        }
        requestOtaDownload(deviceInfo);
    }

    /**
     * Runs only when config enables NPS and the service supports the current locale. The state
     * listener ignores reports for another valid MAC but accepts ones whose MAC fails the check,
     * and posts to the UI thread.
     */
    public void loadNps(String mac) {
        if (isNpsSupported()) {
            if (this.npsService != null) {
                if (!this.npsService.isSupportNps()) {
                    LogUtils.i(TAG, "nps country and language not Support Nps");
                    return;
                }
                this.npsService.setNpsStateListener((state, npsMac) -> ThreadUtils.runOnUiThread(() -> {
                    if (BluetoothUtils.checkMac(npsMac) && !TextUtils.equals(npsMac, this.mac)) {
                        return;
                    }
                    if (isViewDetached()) {
                        return;
                    }
                    getView().setNpsState(state, npsMac);
                }));
                if (!isViewDetached()) {
                    this.npsService.checkNps(getView().getContext(), mac);
                }
            }
        } else {
            LogUtils.i(TAG, "config not Support Nps");
        }
    }

    @Override
    public void onAncError(int errorCode) {
        LogUtils.i(TAG, "onGetANCStateFail errorCode = " + errorCode);
    }

    /**
     * Passes -1 as subValue, so the smart mode shows its base subtitle without a level label.
     */
    @Override
    public void onAncStateChanged(ANCMode2DInfo mode) {
        if (!isViewDetached()) {
            LogUtils.i(TAG, "onGetANCStateSuccess ancMode2DInfo = " + mode);
            onNoiseModeInfo(-1, mode);
        }
    }

    /**
     * With Bluetooth off, a dialog asks the user to enable it. A bonded device gets a forced
     * reconnect with the failure-toast tracking armed. An unbonded one sends the user to system
     * Bluetooth settings.
     */
    @Override
    public void showConnecting() {
        if (isViewDetached()) {
            return;
        }
        boolean enabled = BluetoothManager.getInstance().isBtAdapterEnable();
        if (!enabled) {
            new DialogUtils().showOpenBluetoothDialog((Activity) getView().getContext());
            return;
        }
        if (isDeviceBonded()) {
            clickReconnect = true;
            markReconnecting();
            connectDeviceSpp(true);
        } else {
            Intent tempIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            getView().getContext().startActivity(tempIntent);
        }
    }

    /**
     * Non-forced, so it is deferred while the scan animation runs.
     */
    public void setConnectState(int connectState) {
        onConnectStateChange(connectState, false);
    }

    /**
     * Synchronized so each comparison and update of connectState and pendingConnectState finishes
     * as one step. When the mapped state equals the drawn one, only the buttons refresh. A
     * deferred state returns before connectState is updated, so later calls still compare against
     * the old drawn state.
     */
    public synchronized void onConnectStateChange(int connectState, boolean isForce) {
        if (isViewDetached()) {
            return;
        }
        String strState = ConnectState.toString(connectState);
        LogUtils.i(TAG, "onConnectStateChange state : " + strState + ",isForce:" + isForce);
        ConnectionState deviceConnectState = toConnectState(connectState);
        if (deviceConnectState == this.connectState) {
            LogUtils.e(TAG, "onConnectStateChange not changed : " + strState);
            updateButtonVisibility();
        } else {
            LogUtils.i(TAG, "onConnectStateChange deviceConnectState : "
                + deviceConnectState);

            // 如果动画还在执行，不去改变蓝牙连接状态
            if (scanAnimRunning.get() && !isForce) {
                LogUtils.i(TAG, "onConnectStateChange isConnScanAnim...");
                pendingConnectState = connectState;
                return;
            }
            // bindCard receives clickReconnect before it is cleared, so the card can still tell
            // this transition came from a user tap.
            getView().bindCard(deviceConnectState, scanAnimListener, clickReconnect);

            // 连接状态变为非连接中，isClickReconnect值复位(已连接，已断开等一些状态)
            if (this.connectState == ConnectionState.CONNECTING
                && deviceConnectState != ConnectionState.CONNECTING && clickReconnect) {
                LogUtils.i(TAG, "onConnectStateChange  isClickReconnect value reset");
                clickReconnect = false;
            }
            // 最终更新底部按钮状态和设备连接状态的数据
            this.connectState = deviceConnectState;
            updateButtonVisibility();

            // Reaching DISCONNECTED also resets the function cards.
            if (deviceConnectState == ConnectionState.DISCONNECTED) {
                getView().resetCards();
            }
        }
    }

    /**
     * Needs Bluetooth on and a bonded MAC. If a profile is connected, an open SPP channel (state
     * 3) is handled directly, otherwise SPP is requested. If not connected, force decides between
     * giving up with 0 and trying the profiles.
     */
    public void connectDeviceSpp(boolean isConnectForce) {
        LogUtils.i(TAG, "connectDeviceSpp isConnectForce = " + isConnectForce);
        if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
            LogUtils.w(TAG, "bluetooth is closed");
            return;
        }
        if (!AudioBluetoothApi.getInstance().isDeviceBonded(mac)) {
            LogUtils.w(TAG, "device not bound");
            return;
        }
        if (bluetoothApi.isDeviceConnected(mac)) {
            LogUtils.d(TAG, BluetoothUtils.convertMac(mac)
                + " Connected device. Creating data channel");
            int sppState = bluetoothApi.getDeviceSppState(mac);
            LogUtils.i(TAG, "sppState = " + sppState);
            if (sppState == 3) {
                // The channel is already open, so notifications are registered and state 3 is
                // pushed without force; onSppStateChange drops it if 3 was already handled.
                registerNotifyListener();
                onSppStateChange(sppState, false);
            } else {
                bluetoothApi.connectDeviceSpp(mac);
            }
        } else {
            LogUtils.d(TAG,
                BluetoothUtils.convertMac(mac) + " Bonded but not connected device. Connecting");
            // 根据蓝牙状态变化去连接，如果连接失败，需把状态改为未连接
            if (!isConnectForce) {
                setConnectState(0);
            } else if (bluetoothApi.connectDeviceA2dp(mac)
                || bluetoothApi.connectDeviceHfp(mac)) {
                // 若有一个链路支持，就设置状态为正在连接
                setConnectState(1);
            } else {
                setConnectState(0);
            }
        }
    }

    /**
     * Ignored unless HFP or A2DP is connected, so an SPP channel alone never fills the card.
     * Queries for info, battery, paired devices, ANC and sound effect run in that order, then the
     * device-list listener is registered and the failure toast is disarmed.
     */
    public void onSppConnected() {
        LogUtils.i(TAG, "SPP onConnected");
        int hfpState = bluetoothApi.getDeviceHfpState(mac);
        int a2dpState = bluetoothApi.getDeviceA2dpState(mac);

        if (hfpState != BluetoothProfile.STATE_CONNECTED
            && a2dpState != BluetoothProfile.STATE_CONNECTED) {
            LogUtils.i(TAG, "SPP onConnected hfp and a2dp disconnected");
            return;
        }
        registerNotifyListener();
        if (BluetoothUtils.checkMac(mac)) {
            DualConnectManager.getInstance(mac).initState();
        }
        getModel().queryDeviceInfo();
        getModel().queryBattery(mac);
        getModel().queryPairedDevice(mac);
        getModel().queryAncState();
        getModel().querySoundEffectState(mac);
        getModel().registerSoundEffectListener();
        getModel().startListening();
        showDeviceList(false);
        registerDeviceListListener();
        clearPendingFlags();
    }

    /**
     * Releasing the hold replays the newest held intent once; holding again later does not bring
     * back a consumed intent.
     */
    @Override
    public void setAutoPlay(boolean holdIntent) {
        intentHeld = holdIntent;
        if (!holdIntent && pendingIntent != null) {
            handleDeviceParamIntent(pendingIntent);
            pendingIntent = null;
        }
    }

    /**
     * removeStatesListener nulls mac, so handleDeviceParamIntent treats this intent as a different
     * device. The intent carries the same extras readIntentExtras reads.
     */
    public void sendDeviceParam(final DeviceMessage deviceMessage) {
        if (deviceMessage == null) {
            LogUtils.e(TAG, "getDeviceParam deviceMessage is null !");
        } else {
            removeStatesListener();
            Intent intent = new Intent();
            intent.putExtra("mac", deviceMessage.getDeviceMac());
            intent.putExtra("deviceName", deviceMessage.getDeviceName());
            intent.putExtra("subscript", deviceMessage.getSubscript());
            intent.putExtra("productId", deviceMessage.getProductId());
            intent.putExtra("subModelId", deviceMessage.getSubModelId());
            intent.putExtra("modelId", deviceMessage.getModelId());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            handleDeviceParamIntent(intent);
        }
    }

    /**
     * The name is shown only when non-empty, and the image resource is resolved per product and
     * sub-model before loadProductImage decides between file and resource.
     */
    public void initProductResources(String deviceName,
                                     String productId,
                                     String subModelId) {
        if (!isViewDetached()) {
            if (!TextUtils.isEmpty(deviceName)) {
                getView().showName(deviceName);
            }
            loadProductImage(ProductHelper.getIDImgResByProductId(productId, subModelId, true),
                productId,
                subModelId);
        }
    }

    /**
     * initListeners must run first so the callbacks exist before the repository starts reporting
     * back to this presenter.
     */
    @Override
    public TabDeviceContract createModel() {
        initListeners();
        return new TabDeviceRepository(this);
    }

    /**
     * A report from SPP itself always tears down. One from A2DP or HFP is ignored while either
     * profile is still connected. Teardown drops notify listeners, releases DualConnectManager for
     * a valid MAC, stops the sound-effect listener and checks the failure toast.
     */
    public void onSppDisconnected(boolean isFromSpp) {
        LogUtils.i(TAG, "SPP onDisconnected isFromSpp = " + isFromSpp);
        int hfpState = bluetoothApi.getDeviceHfpState(mac);
        int a2dpState = bluetoothApi.getDeviceA2dpState(mac);

        LogUtils.i(TAG, "HfpState = " + hfpState + ",A2dpState = " + a2dpState);
        if (!isFromSpp) {
            if (hfpState == BluetoothProfile.STATE_CONNECTED
                || a2dpState == BluetoothProfile.STATE_CONNECTED) {
                return;
            }
        }
        unregisterCurrentNotify();
        if (BluetoothUtils.checkMac(mac)) {
            DualConnectManager.getInstance(mac).release();
        }
        getModel().stopSoundEffectListener();
        checkDisconnectToast();
    }

    /**
     * pairedDeviceInfoList must be non-null, since its size is logged before any check. Lists for
     * another address or arriving with both profiles down are not shown.
     */
    public void onPairedDeviceChanged(String address, List<PairedDeviceInfo> pairedDeviceInfoList) {
        LogUtils.i(TAG, "onPairedDeviceChanged deviceInfos = " + pairedDeviceInfoList.size());
        if (!isViewDetached()) {
            if (TextUtils.equals(address, mac)) {
                int a2dpState = bluetoothApi.getDeviceA2dpState(mac);
                int hfpState = bluetoothApi.getDeviceHfpState(mac);
                if (a2dpState == BluetoothProfile.STATE_CONNECTED
                    || hfpState == BluetoothProfile.STATE_CONNECTED) {
                    getView().setDevices(pairedDeviceInfoList);
                } else {
                    LogUtils.e(TAG, "onPairedDeviceChanged a2dp and hfp disconnected");
                }
            } else {
                LogUtils.i(TAG, "mac no match");
            }
        }
    }

    public void resetPendingFlag() {
        reconnectPending = false;
    }

    /**
     * Arms the toast only if a reconnect was pending and the view is attached, and always clears
     * the pending flag; onScanStopEnd shows the toast later.
     */
    public void checkDisconnectToast() {
        if (reconnectPending && !isViewDetached()) {
            showConnectFailed = true;
        }
        reconnectPending = false;
    }

    /**
     * Adds a new function item rather than replacing one, with the effect name as plain subtitle.
     */
    @Override
    public void onSoundEffectMode(String soundEffect) {
        if (!isViewDetached()) {
            FuncGroupWidget.ItemData itemData = new FuncGroupWidget.ItemData();
            itemData.setMainTitleResId(R.string.sound_effect);
            itemData.setSubTitle(new SpannableString(soundEffect));
            getView().addFuncGroup(itemData);
        }
    }

    /**
     * Type 1 (noise) sends the live ANC mode and sub mode; any other type sends the -1 defaults.
     * The blurred screenshot travels along for the dialog background.
     */
    public void openQuickControl(int controlType, View view) {
        if (!isViewDetached()) {
            Activity activity = (Activity) getView().getContext();
            Intent intent = new Intent(activity, QuickControlDialogActivity.class);
            intent.putExtra("blur_bitmap", captureBlurredScreen(activity));
            intent.putExtra("quick_control_type", controlType);
            boolean isNoiseCheckable = controlType == 1;
            int mode = isNoiseCheckable ? ancMode : defaultAncMode;
            int subValue = isNoiseCheckable ? ancSubMode : defaultSubMode;
            intent.putExtra("mode", mode);
            intent.putExtra("sub_mode", subValue);
            intent.putExtra("product_id", productId);
            intent.putExtra("mac", mac);
            TransitionAnimHelper.startActivityWithTransition(activity, view, intent);
        }
    }

    public void markReconnecting() {
        reconnectPending = true;
    }

    public void clearPendingFlags() {
        showConnectFailed = false;
        reconnectPending = false;
    }

    /**
     * Stops the silent upgrade and clears the guard so startOtaSilentUpgrade can start it again.
     */
    @Override
    public void showNoDevice() {
        LogUtils.i(TAG, "stopOtaSilentUpgrade");
        silentUpgrading = false;
        OTAServiceApi.getInstance().stopOtaSilentUpgrade(
            ContextUtils.getAppContext(),
            false,
            null);
    }

    /**
     * Refreshes the alias, rereads the subscript from the DB and appends it only when the name
     * does not already contain it, so repeated calls leave "Buds-2" unchanged instead of producing
     * "Buds-2-2".
     */
    @Override
    public void hideTitle() {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        refreshAliasName(mac);
        if (TextUtils.isEmpty(deviceName)) {
            LogUtils.e(TAG, "refreshDeviceName is null");
            return;
        }
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
        if (deviceMessage != null) {
            subscript = deviceMessage.getSubscript();
        }
        if (!TextUtils.isEmpty(subscript)
            && !deviceName.contains(subscript)) {
            deviceName += subscript;
        }
        ThreadUtils.post(() -> getView().showName(deviceName));
    }

    /**
     * An empty list drops any held intent and sets DISCONNECTED directly, without bindCard.
     * Repeats of the last emptiness value return early. The view's enabled flag follows the empty
     * state, and an empty list clears the service cards with empty IDs.
     */
    public void showDeviceList(boolean isEmptyDeviceList) {
        LogUtils.i(TAG, "onShowTabDeviceList isEmpty = " + isEmptyDeviceList);
        if (isEmptyDeviceList) {
            pendingIntent = null;
            connectState = ConnectionState.DISCONNECTED;
        }
        if (lastEmptyState != null && lastEmptyState == isEmptyDeviceList) {
            LogUtils.w(TAG, "onShowTabDeviceList No need to refresh");
            return;
        }
        lastEmptyState = isEmptyDeviceList;
        if (!isViewDetached()) {
            ThreadUtils.runOnUiThread(() -> getView().setEnabled(isEmptyDeviceList));
        }
        if (isEmptyDeviceList) {
            ServiceCardManager.getInstance().sendAll("", "");
        }
    }

    /**
     * Missing name, MAC or product ID are filled from the presenter before use. SN and software
     * version are written to the DB on the executor. The OTA check, NPS load, version check and
     * DeviceManager update then use the completed info.
     */
    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        String deviceInfoName = deviceInfo.getDeviceName();
        String deviceInfoMac = deviceInfo.getDeviceBtMac();
        String deviceInfoProductID = deviceInfo.getDeviceProductId();
        if (TextUtils.isEmpty(deviceInfoName)) {
            deviceInfo.setDeviceName(deviceName);
        }
        if (TextUtils.isEmpty(deviceInfoMac)) {
            deviceInfo.setDeviceBtMac(mac);
        }
        if (TextUtils.isEmpty(deviceInfoProductID)) {
            deviceInfo.setDeviceProductId(productId);
        }
        ExecutorHolder.getInstance().execute(() -> {
            if (!TextUtils.isEmpty(deviceInfo.getDeviceSn())) {
                // The SN is stored under the presenter's MAC and the software version under the
                // info's MAC, which equals the presenter's MAC when the device reported none.
                DbDeviceMessageDaoManager.updateDeviceSN(mac, deviceInfo.getDeviceSn());
            }
            if (!TextUtils.isEmpty(deviceInfo.getDeviceSoftVersion())) {
                String btMac = deviceInfo.getDeviceBtMac();
                DbDeviceMessageDaoManager.updateDeviceSoftVersion(
                    btMac,
                    deviceInfo
                        .getDeviceSoftVersion());
            }
        });
        requestOtaIfNeeded(deviceInfo);
        showUpgrade();
        OTAServiceApi.getInstance().checkVersion(mac, deviceInfo);
        DeviceManager.getInstance().setDeviceInfo(deviceInfo);
    }

    /**
     * The single entry point for switching the shown device. While intentHeld is set, only the
     * newest intent is kept and is replayed by setAutoPlay(false). The same MAC refreshes the
     * connection in place. A different MAC tears down the old device's listeners before mac is
     * overwritten, because those calls are keyed by the old value.
     */
    public void handleDeviceParamIntent(Intent intent) {
        LogUtils.i(TAG, "getDeviceParam");
        if (isViewDetached()) {
            return;
        }
        if (intent == null) {
            LogUtils.w(TAG, "intent null error");
            return;
        }
        if (intentHeld) {
            pendingIntent = intent;
            return;
        }
        String mac = intent.getStringExtra("mac");
        // An invalid MAC returns before any state changes, so the current device stays active.
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e(TAG, "newMac is Invalid MAC address.");
            return;
        }
        // Same device: refresh the title. Unbonded sets state 0. Otherwise a forced reconnect
        // runs, and the current SPP state is then pushed without force, so a repeat of
        // lastSppState is dropped.
        if (!TextUtils.isEmpty(mac) && mac.equals(this.mac)) {
            hideTitle();
            if (!bluetoothApi.isDeviceBonded(mac)) {
                handleBondState(BluetoothDevice.BOND_NONE);
            } else {
                connectDeviceSpp(true);
                int sppState = bluetoothApi.getDeviceSppState(mac);
                onSppStateChange(sppState, false);
            }
        } else {
            // Clearing pairedDevices and hiding the cards keeps the old device's data off screen
            // until the new device reports.
            pairedDevices.clear();
            bluetoothApi.removeStatesListener(this.mac, TAG);
            unregisterCurrentNotify();
            getView().hideAllCards();
            this.mac = mac;
            readIntentExtras(intent);
            applyDeviceInfo();
        }
    }

    /**
     * Only loads NPS for a valid MAC.
     */
    @Override
    public void showUpgrade() {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        loadNps(mac);
    }

    /**
     * Nulling mac makes the next handleDeviceParamIntent take the switch path; until a new MAC is
     * set, isDeviceBonded returns false.
     */
    public void removeStatesListener() {
        LogUtils.i(TAG, "removeStatesListener mMac = " + BluetoothUtils.convertMac(mac));
        bluetoothApi.removeStatesListener(mac, TAG);
        mac = null;
    }

    /**
     * The result intent is also set on the activity, so its current intent names the device now
     * shown.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, Intent data) {
        if (requestCode == REQUEST_CODE_BACK_FROM_DEVICE_MANAGER) {
            if (data != null) {
                LogUtils.i(TAG, "Back from DeviceManagerActivity");
                handleDeviceParamIntent(data);
                activity.setIntent(data);
            }
        } else if (requestCode == REQUEST_CODE_BACK_FROM_ADD_DEVICE_MANAGER) {
            if (data != null) {
                LogUtils.i(TAG, "Back from AddDeviceActivity");
                setEmptyDeviceList(false);
                handleDeviceParamIntent(data);
                activity.setIntent(data);
            }
        } else if (requestCode == REQUEST_CODE_BACK_FROM_DM_TO_LIST) {
            LogUtils.i(TAG, "Back from DeviceManagerActivity, go to DeviceList due to no device");
            setEmptyDeviceList(true);
            showDeviceList(true);
        } else {
            LogUtils.i(TAG, "Cant resolve resultCode");
        }
    }

    /**
     * Comes only from the stored name, not from any link state: true when a DB row exists and the
     * user renamed it, or when its name differs from the default product name for its model ID.
     */
    @Override
    public boolean isConnected() {
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
        return deviceMessage != null
            && (!TextUtils.isEmpty(deviceMessage.getModifyName())
            || !TextUtils
            .equals(
                deviceMessage.getDeviceName(),
                ProductHelper.getProductNameByModelId(deviceMessage.getModelId())));
    }

    /**
     * Records the click BI before opening the NPS feedback page.
     */
    @Override
    public void showDisconnected() {
        BiReportUtils.setClickDataMap("oper_key", "01319001");
        if (npsService != null) {
            npsService.openFeedbackPage();
        }
    }

    /**
     * Snapshots the current fields for the model to store; deviceName may already include the
     * subscript.
     */
    public void saveDeviceMessage() {
        DeviceMessage deviceMessage = new DeviceMessage();
        deviceMessage.setDeviceName(deviceName);
        deviceMessage.setSubscript(subscript);
        deviceMessage.setProductId(productId);
        deviceMessage.setDeviceMac(mac);
        deviceMessage.setSubModelId(subModelId);
        deviceMessage.setModelId(modelId);
        getModel().saveDeviceMessage(deviceMessage);
    }

    /**
     * Stored even when detached. setCheckable(true) records entry battery BI at most once per
     * presenter.
     */
    @Override
    public void onBatteryChanged(BatteryPercent batteryPercent) {
        LogUtils.i(TAG, "onDeviceBatteryQuerySuccess");
        this.batteryPercent = batteryPercent;
        if (!isViewDetached()) {
            setCheckable(true);
            getView().showBatteryPercent(batteryPercent);
        }
    }

    /**
     * Invalid addresses and empty lists never reach the database; conversion and writing run on
     * the executor.
     */
    public void savePairedDevices(String deviceAddress, List<PairedDeviceInfo> pairedDeviceInfo) {
        LogUtils.i(TAG, "savePdlDeviceList() -> " + pairedDeviceInfo.size());
        if (BluetoothUtils.checkMac(deviceAddress) && !pairedDeviceInfo.isEmpty()) {
            ExecutorHolder.getInstance().execute(() -> {
                List<DbPairedDeviceInfo> dbPairedDevices = toDbPairedDevices(pairedDeviceInfo);
                DbPairedDeviceManager.insertOrReplaceDeviceList(dbPairedDevices, deviceAddress);
            });
        }
    }

    /**
     * Opens the device manager over a blurred capture of the current screen; the chosen device
     * returns under REQUEST_CODE_BACK_FROM_DEVICE_MANAGER.
     */
    @Override
    public void showTitle() {
        if (!isViewDetached()) {
            Activity activity = (Activity) getView().getContext();
            Intent intent = new Intent(activity, DeviceManagerActivity.class);
            intent.putExtra("blur_bitmap", captureBlurredScreen(activity));
            activity.startActivityForResult(intent, REQUEST_CODE_BACK_FROM_DEVICE_MANAGER);
            activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.remote_hold_on);
        }
    }

    /**
     * removeStatesListener runs first and nulls mac, so a new intent always takes the switch path
     * even for the same device.
     */
    @Override
    public void handleIntent(Intent intent) {
        LogUtils.i(TAG, "onNewIntent");
        removeStatesListener();
        setEmptyDeviceList(false);
        handleDeviceParamIntent(intent);
    }

    /**
     * Only BOND_NONE has an effect, setting state 0; other bond states are ignored.
     */
    public void handleBondState(int bondState) {
        if (bondState == BluetoothDevice.BOND_NONE) {
            LogUtils.i(TAG, "bond none, destroy device ui");
            setConnectState(0);
            LogUtils.i(TAG, "bond none, delete device data");
        }
    }

    /**
     * Asks the model to switch ANC with the cached simple-control and explanation flags.
     */
    public void updateNoiseControl() {
        if (isViewDetached()) {
            return;
        }
        getModel().switchAnc(productId, mac, supportSimpleNc, showExplain);
    }

    @Override
    public void onNoiseOff() {
        if (!isViewDetached()) {
            ThreadUtils.post(() -> getView().clearCards());
        }
    }

    @Override
    public void dismissSheet() {
        LogUtils.i(TAG, "refreshDeviceList");
        // 更新设备列表
        DeviceManageApi.getInstance().refreshAudioDeviceList();
    }

    /**
     * Repeats are dropped unless forced. The state is drawn before the connect or disconnect work
     * runs. resetPendingFlag comes last because onSppDisconnected, through checkDisconnectToast,
     * must still see reconnectPending.
     */
    public void onSppStateChange(int state, boolean isForce) {
        LogUtils.i(TAG, "SPP STATE: " + ConnectState.toString(state));
        if (isForce || lastSppState != state) {
            lastSppState = state;
            setConnectState(state);
            switch (state) {
                case 3:
                    onSppConnected();
                    break;
                case 0:
                    onSppDisconnected(true);
                    break;
                case 1:
                    LogUtils.i(TAG, "SPP CONNECTING");
                    break;
                default:
                    break;
            }
            resetPendingFlag();
        } else {
            LogUtils.e(TAG, "SPP STATE: Same device in the same state");
        }
    }

    /**
     * The bottom controls show when the device is disconnected or unknown, or the list is empty,
     * and hide only for a connecting or connected device with a non-empty list. The find-device
     * check state is set only once config exists.
     */
    public void updateButtonVisibility() {
        if (isViewDetached()) {
            return;
        }
        boolean isEmpty = isEmptyDeviceList();
        // 底部基础按钮状态设置
        boolean isVisible = true; // 是否显示底部控件
        if (connectState != ConnectionState.DISCONNECTED
            && connectState != ConnectionState.UNKNOWN
            && !isEmpty) {
            isVisible = false;
        }
        if (configBean != null) {
            boolean isFindHeadset = configBean.findHeadset == 1 || configBean.findHeadset == 2;
            LogUtils.i(TAG, "setBtnFindDeviceVisible isFindHeadset = " + isFindHeadset);
            getView().setCheckState(isEmpty, isFindHeadset);
        }
        LogUtils.i(TAG, "setBtnVisible isVisible =" + isVisible + ",isEmpty = " + isEmpty);
        getView().setGestureEnabled(isVisible, isEmpty);
    }

    /**
     * DeviceManager receives the raw product ID; only the network request uses the normalized one.
     * A resource service available for modelId fetches the icon for the current model and
     * sub-model; otherwise an app resource check is queued without refresh.
     */
    public void initCloudResources(String productId) {
        LogUtils.i(TAG, "initCloudResources: " + productId);
        DeviceManager.getInstance().setDeviceProductId(productId);
        productId = TypeUtils.normalizeType(productId);
        ResourceManagementService resManagerService =
            ServiceLocator.getService(ResourceManagementService.class);
        if (resManagerService != null && resManagerService.isAvailable(modelId)) {
            resManagerService.fetchResource(modelId,
                subModelId,
                "find_left_icon.png",
                (resName,
                 isSuccess) -> LogUtils.d(TAG,
                    "initCloudResources:isSuccess = " + isSuccess));
        } else {
            NetworkRequest request = new NetworkRequest(System.currentTimeMillis(),
                productId,
                productId + "_res",
                ResourceTaskType.APP_RESOURCE_CHECK);
            request.setNeedsRefresh(false);
            ResourceObservable.getInstance().addRequestTask(request);
        }
    }

    /**
     * Needs a valid MAC. Registering, switching and listening happen before the forced SPP read,
     * so the card draws the current state even when it matches lastSppState. The empty
     * pairedDevices push at the end clears the previous device's list until DualConnectManager
     * reports.
     */
    public void initCurrentDevice(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.i(TAG, "initCurrentDevice mac error");
            return;
        }
        bluetoothApi.registerDevice(mac);
        bluetoothApi.currentDeviceSwitchTo(mac);
        bluetoothApi.registerStatesListener(mac, TAG, statesListener);
        bluetoothApi.setIsAutoReconnect(mac, true);
        // 根据SPP状态初始化UI
        int sppState = bluetoothApi.getDeviceSppState(mac);
        onSppStateChange(sppState, true);
        // 注册DualConnectManager
        DualConnectManager.getInstance(mac).clearPairedDevices();
        DualConnectManager.getInstance(mac)
            .registerListener(new PairedDeviceCallback() {
                @Override
                public void onDeviceStateChanged(PairedDeviceInfo deviceInfo, int state) {
                    LogUtils.i(TAG, "onPairedDeviceStateChanged deviceName = "
                        + deviceInfo.getPdlDeviceName() + ", type = " + state);
                    if (!isViewDetached()) {
                        getView().updateDevice(deviceInfo, state);
                    }
                }

                @Override
                public void onDeviceListChanged(List<PairedDeviceInfo> pairedDeviceInfoList) {
                    LogUtils.i(TAG, "onPairedDeviceListChanged");
                    // The live list replaces the shared one, is shown when a profile is connected,
                    // and is then cached for loadCachedPairedDevices.
                    pairedDevices.clear();
                    pairedDevices.addAll(pairedDeviceInfoList);
                    onPairedDeviceChanged(mac, pairedDevices);
                    savePairedDevices(mac, pairedDevices);
                }
            });
        pairedDevices.clear();
        onPairedDeviceChanged(mac, pairedDevices);
    }

    /**
     * Sends the current device's DB row as JSON to AudioWelcomeActivity; a serialization
     * JsonIOException is only logged and nothing starts.
     */
    @Override
    public void setVolume(int activityTag) {
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
        if (!isViewDetached()) {
            try {
                Intent intent = new Intent(getView().getContext(), AudioWelcomeActivity.class);
                intent.putExtra("activity_tag", activityTag);
                intent.putExtra("audio_param",
                    GsonUtils.getInstance().serialize(deviceMessage));
                getView().getContext().startActivity(intent);
            } catch (JsonIOException exception) {
                LogUtils.d(TAG, "JsonIOException error");
            }
        }
    }

    /**
     * Only true triggers UI work, refreshing buttons and the title with a null product; false is
     * just stored.
     */
    public void setEmptyDeviceList(boolean isEmptyDeviceList) {
        LogUtils.i(TAG, "setIsEmptyDeviceList isEmptyDeviceList = " + isEmptyDeviceList);
        emptyDeviceList = isEmptyDeviceList;
        if (!isViewDetached() && isEmptyDeviceList) {
            updateButtonVisibility();
            updateHomeTitle(null);
        }
    }

    @Override
    public void onBatteryFailed(int errorCode) {
        LogUtils.i(TAG, "onDeviceBatteryQueryFailed: errorCode = " + errorCode);
    }

    /**
     * Checked noise canceling switches ANC through the model, while unchecked opens quick control
     * type 1. Find device goes to attachView. Sound-effect and fit screens get the IDs they need,
     * and device settings go through the async detail-settings load.
     */
    @Override
    public void bindFunction(FuncGroupWidget.FuncItemType itemType, View clickView, boolean isChecked) {
        Activity activity = (Activity) getView().getContext();
        Intent intent = new Intent();
        switch (itemType) {
            case NOISE_CANCELING:
                if (isChecked) {
                    updateNoiseControl();
                } else {
                    openQuickControl(1, clickView);
                }
                break;
            case FIND_DEVICE:
                attachView(clickView);
                break;
            case SOUND_EFFECT_SETTINGS:
                BiReportUtils.setClickDataMap("oper_key", "01347003");
                setSoundQualityClass(intent, activity);
                intent.putExtra("mac", mac);
                intent.putExtra("productId", productId);
                intent.putExtra("isFromAudioGenesis", true);
                if (configBean != null) {
                    intent.putExtra("isSupportAdd", configBean.isSupportAddEq);
                }
                intent.putExtra("titleRes", "sound_effect_settings");
                activity.startActivity(intent);
                break;
            case TIP_FIT:
                BiReportUtils.setClickDataMap("oper_key", "01347004");
                intent.setClass(activity, MermaidFitLevelActivity.class);
                intent.putExtra("subModelId", subModelId);
                activity.startActivity(intent);
                break;
            case DEVICE_SETTINGS:
                openDetailSettings(intent, activity);
                break;
            default:
                break;
        }
    }

    public boolean isDeviceBonded() {
        if (!BluetoothUtils.checkMac(mac)) {
            return false;
        }
        return bluetoothApi.isDeviceBonded(mac);
    }

    /**
     * The guard keeps repeated list loads from restarting the service; the start is posted with a
     * delay of 5 and uses the view's context at run time.
     */
    public void startOtaSilentUpgrade() {
        LogUtils.i(TAG, "startOtaSilentUpgrade");
        if (silentUpgrading) {
            LogUtils.i(TAG, "The silent upgrade service has been enabled. Do not start it again.");
            return;
        }
        silentUpgrading = true;
        ThreadUtils.postDelayed(() -> OTAServiceApi.getInstance()
            .startOtaSilentUpgrade(getView().getContext(), false, null, true), 5L);
    }

    /**
     * Returns the noise-control explanation flag from config.
     */
    @Override
    public boolean isMuted() {
        return showExplain;
    }

    public boolean isEmptyDeviceList() {
        return emptyDeviceList;
    }

    /**
     * A null productId, passed when the list is empty, resets the dialog and, on
     * GenesisHomeActivity, the tab icon.
     */
    public void updateHomeTitle(String productId) {
        getView().showDialog(productId, connectState);
        Context context = getView().getContext();
        if (context instanceof GenesisHomeActivity) {
            ((GenesisHomeActivity) context).switchTabDeviceIcon(productId);
        }
    }

    /**
     * Clearing starting makes the next list callback pick and switch to a primary device. A closed
     * adapter is only logged, and the listener registers anyway.
     */
    @Override
    public void showLoadingBar() {
        LogUtils.i(TAG, "getDeviceList");
        boolean enabled = BluetoothManager.getInstance().isBtAdapterEnable();
        if (!enabled) {
            LogUtils.i(TAG, "bluetooth is close");
        }
        starting = false;
        registerDeviceListListener();
    }

    public boolean isNpsSupported() {
        if (configBean == null) {
            return false;
        }
        return configBean.isSupportNps;
    }

    /**
     * A logged-in token shows the cached avatar; otherwise loginIfNeeded runs.
     */
    @Override
    public void hideUpgrade() {
        if (isViewDetached()) {
            return;
        }
        TokenManager tokenManager = TokenManager.getInstance();
        if (tokenManager.getIsLogin()) {
            LogUtils.i(TAG, "已登录，拿缓存");
            getView().showDeviceImage(HwAccountApi.getInstance().getAvatarUrl());
        } else {
            loginIfNeeded();
        }
    }

    /**
     * Removes both the Bluetooth notify listener under TAG and the model's noise-control listener
     * for the current mac.
     */
    public void unregisterCurrentNotify() {
        LogUtils.i(TAG, "unregisterCurrentNotifyListener");
        bluetoothApi.unregisterCurrentNotifyListener(TAG);
        getModel().unregisterNoiseControlNotifyListener(mac);
    }

    /**
     * If another paired device is active, prefer-latest is off and the tap turns a device off, the
     * row is shown offline at once. The model acts only after the user confirms. NULL_OBJECT is
     * compared by identity.
     */
    @Override
    public void setDeviceState(PairedDeviceInfo deviceInfo, boolean isChecked) {
        PairedDeviceInfo connectedDevice = DualConnectManager.getInstance(mac).getActiveDevice();
        boolean isOpen = PairedDevicesManager.getInstance(mac).isPreferLatest();
        LogUtils.i(TAG, "clickDevice = " + deviceInfo.getPdlDeviceName() + "isOpen = " + isOpen);
        if (connectedDevice != PairedDeviceInfo.NULL_OBJECT && !isOpen && !isChecked) {
            ThreadUtils.runOnUiThread(() -> {
                if (isViewDetached()) {
                    return;
                }
                getView().setDeviceOnline(deviceInfo, false);
                getView().showConfirm(deviceInfo.getPdlDeviceName(), connectedDevice.getPdlDeviceName(),
                    (dialog, which) -> getModel().manipulateDevice(mac, deviceInfo, isChecked));
            });
            return;
        }
        getModel().manipulateDevice(mac, deviceInfo, isChecked);
    }

    @Override
    public void onAncModeSet(int result) {
        LogUtils.i(TAG, "onSetANCSuccess: result = " + result);
    }

    /**
     * Only triggers DeviceManageApi's cloud device fetch.
     */
    @Override
    public void clearDevice() {
        LogUtils.i(TAG, "getAllCloudDevices");
        DeviceManageApi.getInstance().getAllCloudDevices();
    }

    /**
     * The added device returns under REQUEST_CODE_BACK_FROM_ADD_DEVICE_MANAGER.
     */
    @Override
    public void showHelp() {
        if (!isViewDetached()) {
            Activity activity = (Activity) getView().getContext();
            activity.startActivityForResult(new Intent(activity, AudioAppAddDeviceActivity.class),
                REQUEST_CODE_BACK_FROM_ADD_DEVICE_MANAGER);
        }
    }

    /**
     * Removes the login-state listener registered by hideMenu under TAG.
     */
    @Override
    public void refreshMenu() {
        HwAccountApi.getInstance().unregisterLoginStateListener(TAG);
    }

    /**
     * Type 0 does nothing, and type 2 opens the in-app finder with the current device fields. Any
     * other type starts the package named in config with ACTION_MAIN, and only logs when the
     * config lacks that package.
     */
    @Override
    public void attachView(View clickView) {
        if (findHeadsetType == 0) {
            return;
        }
        Activity activity = (Activity) getView().getContext();
        if (findHeadsetType == 2) {
            Intent intent = new Intent(activity, FindMyDeviceActivity.class);
            intent.putExtra("mac", mac);
            intent.putExtra("deviceName", deviceName);
            intent.putExtra("productId", productId);
            intent.putExtra("subModelId", subModelId);
            activity.startActivity(intent);
        } else if (configBean != null
            && configBean.moreSetting != null
            && configBean.moreSetting.findEarPuds != null) {
            Intent intent = new Intent();
            intent.setPackage(configBean.moreSetting.findEarPuds);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, REQUEST_CODE_FIND_EARBUDS);
        } else {
            LogUtils.e(TAG, "mConfigBean have problem.");
        }
    }

    /**
     * Picks the noise BI report by the last main ANC mode; modes outside 0..2 only log.
     */
    @Override
    public void setNoiseCancel(boolean state) {
        switch (ancMode) {
            case 0:
                reportDefaultNoiseBi(state);
                break;
            case 1:
                reportNoiseChooseBi(state);
                break;
            case 2:
                reportAncLevelBi(state);
                break;
            default:
                LogUtils.i(TAG, "setNoiseEnterReportData mode =:" + ancMode);
                break;
        }
    }
}
