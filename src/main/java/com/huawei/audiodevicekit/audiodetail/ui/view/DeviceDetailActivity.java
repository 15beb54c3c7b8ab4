package com.huawei.audiodevicekit.audiodetail.ui.view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothDeviceHelper;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiocardpage.view.BaseFeatureCompatActivity;
import com.huawei.audiodevicekit.aamsdk.client.AamSdkClient;
import com.huawei.audiodevicekit.ailifebridge.UserIdManager;
import com.huawei.audiodevicekit.audiodetail.R;
import com.huawei.audiodevicekit.audiodetail.api.DeviceDetailApi;
import com.huawei.audiodevicekit.audiodetail.mvp.contract.DetailPresenter;
import com.huawei.audiodevicekit.audiodetail.mvp.contract.DetailView;
import com.huawei.audiodevicekit.audiodetail.presenter.DeviceDetailPresenter;
import com.huawei.audiodevicekit.audiodetail.ui.view.dialog.AutoUpdateDialog;
import com.huawei.audiodevicekit.audiodetail.ui.view.widget.ConnectionLabel;
import com.huawei.audiodevicekit.audiodetail.ui.view.widget.detail.DetailFunctionWidget;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.bigdata.utils.TransportTools;
import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.cervicalvertebrae.CervicalVertebraeService;
import com.huawei.audiodevicekit.core.dora.DoraService;
import com.huawei.audiodevicekit.core.dora.events.DoraOption;
import com.huawei.audiodevicekit.core.dorymarlin.DoryMarlinService;
import com.huawei.audiodevicekit.core.dualconnect.IDualConnService;
import com.huawei.audiodevicekit.core.findmydevice.FindMyDeviceService;
import com.huawei.audiodevicekit.core.musicfm.MusicFmService;
import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlWidgetService;
import com.huawei.audiodevicekit.core.nps.NpsService;
import com.huawei.audiodevicekit.core.ota.OtaService;
import com.huawei.audiodevicekit.core.ota.entity.VersionCheckEntity;
import com.huawei.audiodevicekit.core.privacystatement.PrivacyStatementApiService;
import com.huawei.audiodevicekit.core.privacystatement.listener.StatementListener;
import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.core.spatialaudio.SpatialAudioWidgetService;
import com.huawei.audiodevicekit.core.touchsetting.TouchSettingService;
import com.huawei.audiodevicekit.datarouter.base.DataRouterManager;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbSilentUpgradeRecord;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbSilentUpgradeRecordDaoManager;
import com.huawei.audiodevicekit.uikit.api.AudioBanApi;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.interfaces.Connectable;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.DisplayUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.NpsBubble;
import com.huawei.audiodevicekit.uikit.widget.PopMenu;
import com.huawei.audiodevicekit.uikit.widget.battery.AudioPowerWdiget;
import com.huawei.audiodevicekit.uikit.widget.bean.MenuItemBean;
import com.huawei.audiodevicekit.uikit.widget.dialog.BaseAudioDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.ActivityUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.GestureUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.SystemPropertiesUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.audiodevicekit.utils.constant.Constants;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.DeviceManager;
import com.huawei.common.aamsdk.AamSdkConfig;
import com.huawei.common.helper.ActivityAnimationHelper;
import com.huawei.common.helper.ProductImageUtils;
import com.huawei.common.product.FijLite;
import com.huawei.common.product.ProductHelper;
import com.huawei.common.product.SubRoomManager;
import com.huawei.libresource.helper.ImageLoader;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwimageview.widget.HwImageView;

import router.core.service.api.ServiceLocator;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DETAIL界面
 */
@Route(path = "/pagerender/activity/DeviceDetailActivity")
public class DeviceDetailActivity extends BaseFeatureCompatActivity
    implements DetailView {
    private static final String TAG = "DeviceDetailActivityTag";
    /**
     * Key most click, entry and leave events are reported under; battery levels and the launch
     * source use their own keys instead.
     */
    private static final String OPER_KEY = "oper_key";
    private static final String KEY_MUSIC_FM = "music_fm";
    private static final String KEY_HEALTH_ALERT = "Headset_Health_Alert";
    private static final String KEY_HEADPHONES_CLEANING = "Headphones_Cleaning";
    /**
     * Request codes for activities started for a result; onActivityResult matches them to send the
     * right stay-time report or to run the NPS or rename result handler. Unknown codes are only
     * logged.
     */
    private static final int HEADPHONE_CLEANING_REQUEST_CODE = 5;
    private static final int HEADPHONE_HEALTH_ALERT_CODE = 4;
    private static final int CLUB_REQUEST_CODE = 1;
    private static final int EARBUDS_SEARCH_REQUEST_CODE = 2;
    private static final int NPS_REQUEST_CODE = 3;
    private static final int RENAME_REQUEST_CODE = 20;
    /**
     * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. The int product up to
     * 2,592,000 fits, and the final 1000L promotes it to long, since the full value is above the
     * int limit of about 2.147 billion. checkCardEntries uses it as the gap between cleaning tips.
     */
    private static final long CONVERT_TIME = 30 * 24 * 60 * 60 * 1000L;
    /**
     * Twenty days in milliseconds, 1,728,000,000; the minimum gap between two health-alert tip
     * cards.
     */
    private static final long HEALTH_ALERT_SHOW_INTERVAL = 20 * 24 * 60 * 60 * 1000L;
    /**
     * Suffix of the preference key deviceId + this, which the gesture tip's buttons set to true;
     * also the key that routes the gesture tip in showTipsCardByKey.
     */
    private static final String CLICK_GESTURE_KEY = "ALREADY_CLICKED_GESTURE";
    private static final String LABEL_DEVICE_SETTING_ACTIVITY = "device_setting";
    private static final String LABEL_DELETE_DEVICE_ACTIVITY = "delete_device";
    private static final String LABEL_DUAL_CONNECT_ACTIVITY = "dual_connect";
    private static final String LABEL_ABOUT_ACTIVITY = "about";
    private static final String HONOR_PRIVACY_STATEMENT = "honor_privacy_statement";
    private static final String HONOR_USER_AGREEMENT_STATEMENT = "honor_user_agreement";
    private static final String HONOR_CLUB = "club";
    private static final String LABEL_USER_STATUS = "privacy_statement_key";
    private static final String KEY_CURRENT_STATUS_IS_SILENT = "is_silent_key";
    /**
     * Suffix of the int preference deviceId + this, which either close-cover tip button sets to 3;
     * also the routing key for that tip.
     */
    private static final String KEY_CLOSE_COVER_TIPS = "ALREADY_CLICKED_CLOSE_COVER_TIPS";
    /**
     * Entry and leave report codes used by reportAncLevel when the noise config lacks ANC level
     * support or is null.
     */
    private static final String ANC_ADAPT_LEVEL_ENTRY = "01103008";
    private static final String ANC_ADAPT_LEVEL_LEAVE = "01203008";
    private static final String KEY_BIG_VOLUME_OLD = "big_volume";
    private static final String KEY_MORNING_GREETING = "morning_greeting";
    private static final String KEY_SHORT_AUDIO = "short_audio";
    private static final String KEY_DEFAULT_MAC = "mac";
    private static final String KEY_DEFAULT_DEVICE_ID = "deviceId";
    private static final String UPDATE_STRING = "update";
    private static final String KEY_PINCH_CHAT = "pinch_chat";
    private static final String KEY_SUPER_REMIND = "super_remind";
    private static final String KEY_SMART_GREETING = "smart_greeting";
    private static final List<String> SPECIAL_PRODUCT_IDS = new ArrayList<>(Arrays.asList("ZA09", "ZAA0", "ZCA0"));
    /**
     * Value stored as the consent marker in place of deviceId when deviceId is itself a Bluetooth
     * address; createPrivacyDialog writes it and handlePrivacyStatement compares against it.
     */
    private static String defaultMac = KEY_DEFAULT_MAC;
    /**
     * Static, so all instances of this activity share it; initData overwrites it from the "mac"
     * extra, and callbacks such as batteryServiceConnection read whatever the most recent instance
     * set.
     */
    private static String deviceMac;
    /**
     * Start time of a visit to another page, set just before leaving for club, search, tips or
     * settings pages; onActivityResult and handleDeviceNameResult pass it to sendStayTimeReport.
     */
    private static long lastStayStartTime;
    /**
     * Static copy of the presenter's earbud search state, refreshed in refreshConnectionState.
     * goEarPudsSearch and loadConnectedData treat the value 2 specially: only then is the
     * find-my-device locating state checked.
     */
    private static int earbudsSearchState = 0;
    /**
     * Static so that goEarPudsSearch, which is static, can reach it; looked up in onCreate and
     * null when the service is absent.
     */
    private static FindMyDeviceService findMyDeviceService;
    private final DoraOption doraListener = new DoraOption() {
    };
    /**
     * From the IS_START_FROM_GESTURE_DIALOG extra; when true, buildMenuItems leaves out the
     * device-setting and delete items.
     */
    private boolean isStartFromGestureDialog = false;
    private boolean isRefreshed = false;
    /**
     * Items handed to popMenu; buildMenuItems fills it, addMenuItem skips entries already present,
     * and an empty list hides the menu icon.
     */
    private List<MenuItemBean> menuItems = new ArrayList<>();
    private NoiseControlWidgetService noiseControlService;
    private MusicFmService musicFmService;
    private SpatialAudioWidgetService spatialAudioService;
    /**
     * Last state handled by onConnectStateChanged, used to drop repeats. -1 means none handled
     * yet; refreshConnectionState resets it to -1 so the first callback after a resume is applied
     * even when the state value is unchanged.
     */
    private int connectState = -1;
    /**
     * Last ability value applied by onDualConnAbility; starting at -1 lets the first value
     * through.
     */
    private int dualConnAbility = -1;
    /**
     * ANC type from the presenter, refreshed in onAncModeInfo. Type 1 sends noise state to the
     * noise-control widget and takes the handleNoiseEntry branch in reportOpType; other types use
     * the function-list switch.
     */
    private int ancType = 1;
    /**
     * Mode from the first entry of the ANC mode array, with 3 folded into 1. It stays -1 until
     * onAncModeInfo runs, and reportNoiseEntry only logs for -1.
     */
    private int ancMode = -1;
    /**
     * Second entry of the ANC mode array; passed to the widgets and to the level and sub-voice
     * report helpers.
     */
    private int ancSubValue = 0;
    /**
     * Becomes true once the spatial-audio ability query reports support; after that, later query
     * results, initSpatialAudio and refreshSpatialAudio return early. registerAamConnectListener
     * resets it on AAM disconnect.
     */
    private boolean isSpatialAudioSupported = false;
    private TouchSettingService touchSettingService;
    private FrameLayout noiseControlContainer;
    /**
     * Lets loadDeviceData show the gesture guide at most once per instance.
     */
    private boolean isFirstGestureGuide = true;
    /**
     * From the "isClick" extra; enables the entry animation and the animated exit in finish.
     */
    private boolean isFromClick;
    private DisplayUtils displayUtils;
    private PopMenu popMenu;
    private DoraService doraService;
    private NpsService npsService;
    /**
     * Result of the support check in startDora. onDeviceInfoReady runs startDora once more when
     * this is true and the dora ability has not yet been checked.
     */
    private boolean isDoraStarted = false;
    private HmTitleBar progressBar;
    private ViewStub viewStub;
    /**
     * Set by onPowerSaveChanged. When false, initViews, loadConnectedData and
     * onConnectStateChanged hide the connect-state card.
     */
    private boolean isBatterySupported = true;
    private ProgressBar waitingProgressBar;
    /**
     * Set by the ViewStub inflate listener after initViews. Before that, onResume only shows the
     * waiting bar, and inflateViewStub uses it to avoid a second inflate.
     */
    private boolean isViewInflated = false;
    private View detailView;
    private RelativeLayout contentLayout;
    private FrameLayout layout;
    private ImageView transPic;
    private boolean showCloseCoverCard = true;
    /**
     * Set by onCloseCoverReady and cleared by either close-cover tip button; refreshTipsCard ranks
     * it third.
     */
    private boolean isCloseCoverPending = false;

    /**
     * 消息卡片特有变量
     */
    private ConstraintLayout messageCard;

    private TextView tipsTitle;

    private TextView tipsBody;

    private TextView tipsEnterButton;

    private TextView tipsDismissButton;

    /**
     * Passed to the ANC level dialog and read in onNoiseTypeSelected: while true, the chosen mode
     * and the previous one are also pushed to the noise-control widget. onAncLevelClick from the
     * function list sets it false.
     */
    private boolean isAncLevelFollowing = true;

    /**
     * anc等级开关对话框变量
     */
    private BaseAudioDialog ancDialog;

    /**
     * Per-device cache of abilities and states. In this class a feature support value of 1 shows a
     * function item and 2 hides it.
     */
    private final DeviceAbilityManager storageManager = DeviceAbilityManager.getInstance();

    /**
     * Battery config and latest percentages from onBatteryChanged; reportBatteryLeave reads both
     * when the page is left while connected.
     */
    private ConfigBean.Battery batteryConfig;

    private BatteryPercent batteryPercent;

    /**
     * 顶部电量显示区域
     */
    private AudioPowerWdiget audioPowerWidget;

    /**
     * OTA升级对话框
     */
    private BaseAudioDialog otaDialog;

    /**
     * Built by the first showBluetoothOffDialog call and reused after that.
     */
    private CustomDialog bluetoothDialog;

    /**
     * 隐私声明对话框
     */
    private NewCustomDialog privacyDialog;

    private CustomDialog deleteDialog;

    /**
     * 保存是否勾选静默升级
     */
    private boolean isSilentUpgradeChecked = true;

    /**
     * 标记状态上报,true：表示未上报。
     */
    private boolean[] stateReported = {true, true, true, true};

    /**
     * cardview
     */
    private HwAdvancedCardView connectStateCard;

    private DetailFunctionWidget detailFunctionWidget;

    /**
     * Tip card flags. checkCardEntries, showGestureGuide and onNpsCardReady set them, the tip
     * buttons clear them, and refreshTipsCard shows the first one set in its fixed order.
     */
    private boolean showHealthAlertCard = false;

    private boolean showCleaningCard = false;

    private boolean showGestureCard = false;

    private boolean showNpsCard = false;

    private boolean showMusicFmCard = false;

    /**
     * True only for connection state 3; refreshConnectionState, updateConnectState and
     * onConnectStateChanged each set it.
     */
    private boolean isConnected = false;

    /**
     * Set by onDeviceInfoReady; the NPS bubble's enter button reads the serial number and firmware
     * version from it.
     */
    private DeviceInfo deviceInfo;

    /**
     * Latest NPS text from handleNpsState; tapping the NPS icon shows it again.
     */
    private String npsMessage;

    /**
     * Taken from the intent, then the database, then replaced in onDeviceInfoReady. Used as the
     * prefix of per-device preference keys and compared against the stored consent marker.
     */
    private String deviceId;

    /**
     * Looked up in initData outside the health app and lazily in initDualConnect;
     * showConnCenterCard needs it.
     */
    private IDualConnService mDualConnService;

    private ImageView npsIv;

    private boolean isDoraAbilityChecked = false;

    /**
     * Set by onMultiConnectionShow. When false, refreshFunctionState ignores the connection-center
     * tag and initDualConnect returns at once.
     */
    private boolean isMultiConnectionSupported = true;

    private boolean isSpecialApp = false;

    /**
     * Non-null only when startEntryAnimation ran the animation; finish then plays the exit
     * animation and closes from its callback.
     */
    private ActivityAnimationHelper mAnimationHelper;

    /**
     * 默认ancAi关闭状态
     */
    private boolean isEarbudsAncAi;

    /**
     * Key under which setBigVolumeState records the big-volume ability and state;
     * onBigVolumeChanged switches it between "big_volume" and "big_volume_new".
     */
    private String bigVolumeKey = KEY_BIG_VOLUME_OLD;

    private ConnectionLabel mTvDeviceSetting;

    private ConnectionLabel mTvState;

    private ProgressBar mProgressBar;

    private NpsBubble npsBubble;

    /**
     * Holds the cervical card when initCervicalCard receives a FeatureCard from the cervical
     * service; this class forwards resume, destroy, configuration and connection changes to it,
     * and refreshCervicalCard hides the layout while it is null.
     */
    private FeatureCard connCenterView;

    private String modelId;

    private String deviceName;

    private String productId;

    private String subModelId;

    /**
     * Kept across recreation through onSaveInstanceState and onRestoreInstanceState;
     * openDeviceSettings passes it on in its package-name branch.
     */
    private Serializable otherDevice;

    private FrameLayout connCenterLayout;

    private LinearLayout heartRateLayout;

    private FrameLayout heartRateCard;

    private FrameLayout temperatureCard;

    private LinearLayout healthCareLayout;

    private HwImageView healthCareMore;

    /**
     * Spatial-audio FeatureCard kept by initSpatialAudio for pause, resume and destroy calls.
     */
    private FeatureCard spatialCardView;

    private FrameLayout cervicalCardLayout;

    /**
     * 隐私声明监听
     */
    private StatementListener statementListener = new StatementListener() {
        @Override
        public void onAgree() {
            // The inflate listener runs inside ViewStub.inflate and sets isViewInflated, so the
            // posted inflateViewStub that follows finds the flag set and returns.
            viewStub.inflate();
            inflateViewStub();
            if (musicFmService != null) {
                musicFmService.stop();
            }
        }

        @Override
        public void onDisagree() {
            // Declining leaves the page through the normal back handling.
            onBackPressed();
        }
    };

    /**
     * 电量服务连接
     */
    private ServiceConnection batteryServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.v(TAG,
                "bindBatteryService success");
            // The guide is shown only once the remote battery service is bound, for the MAC in the
            // shared static field.
            if (cervicalService != null) {
                cervicalService.showGuide(deviceMac);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.v(TAG,
                "bindBtteryService failed");
        }
    };

    /**
     * Looked up in initCervicalCard only when the presenter reports cervical support, so it stays
     * null otherwise; updateConnectState binds the battery service only while it is set and not
     * yet bound.
     */
    private CervicalVertebraeService cervicalService;

    private FrameLayout healthBindingCard;

    /**
     * Shows the name extra as the title and asks the presenter to store it when the database copy
     * is empty or differs. With an empty extra nothing is stored, and readIntentExtras later takes
     * the name from the database.
     */
    private void initDeviceName(Intent intent) {
        deviceName = intent.getStringExtra("deviceName");
        if (!TextUtils.isEmpty(deviceName)) {
            progressBar.setTitleText(deviceName);
        }
        if (TextUtils.isEmpty(deviceName)) {
            LogUtils.i(TAG,
                "initDeviceName():mDeviceName = null");
            return;
        }
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceMac);
        if (deviceMessage == null) {
            LogUtils.i(TAG,
                "initDeviceName():deviceMessage = null");
            return;
        }
        if (TextUtils.isEmpty(deviceMessage.getDeviceName())
            || !deviceName.equals(deviceMessage.getDeviceName())) {
            ((DetailPresenter) getPresenter()).setDeviceModelInfo(deviceMac, deviceName);
        }
    }

    /**
     * Applies the cached support value of one feature tag. The first four tags only hide on 2; the
     * greeting, short audio, pinch chat, super remind and smart greeting tags show on 1, hide on 2
     * and only log any other value. Example: "eqmode" with 1 leaves the item as it is, while
     * "short_audio" with 1 shows it.
     */
    private void refreshFunctionState(String tagFeature) {
        int featureSupport = storageManager.getFeatureSupport(deviceMac, tagFeature);
        switch (tagFeature) {
            case "hdrecord":
            case "eqmode":
            case "wear_detection":
            case "qualitymode":
                if (featureSupport == 2) {
                    detailFunctionWidget.hideItem(tagFeature);
                }
                break;
            // The connection-center tag is applied only while multi-connection is allowed;
            // onDualConnAbility then ignores a value equal to the last one.
            case "audio_connect_center":
                if (isMultiConnectionSupported) {
                    onDualConnAbility(featureSupport);
                }
                break;
            case KEY_MORNING_GREETING:
                if (featureSupport == 1) {
                    detailFunctionWidget.showItem(KEY_MORNING_GREETING);
                } else if (featureSupport == 2) {
                    detailFunctionWidget.hideItem(KEY_MORNING_GREETING);
                } else {
                    LogUtils.i(TAG,
                        "TAG_MORNING_GREETING is " + featureSupport);
                }
                break;
            case KEY_SHORT_AUDIO:
                if (featureSupport == 1) {
                    detailFunctionWidget.showItem(KEY_SHORT_AUDIO);
                } else if (featureSupport == 2) {
                    detailFunctionWidget.hideItem(KEY_SHORT_AUDIO);
                } else {
                    LogUtils.i(TAG,
                        "TAG_SHORT_AUDIO is " + featureSupport);
                }
                break;
            case KEY_PINCH_CHAT:
                if (featureSupport == 1) {
                    detailFunctionWidget.showItem(KEY_PINCH_CHAT);
                } else if (featureSupport == 2) {
                    detailFunctionWidget.hideItem(KEY_PINCH_CHAT);
                } else {
                    LogUtils.i(TAG,
                        "PINCH_CHAT is " + featureSupport);
                }
                break;
            case KEY_SUPER_REMIND:
                if (featureSupport == 1) {
                    detailFunctionWidget.showItem(KEY_SUPER_REMIND);
                } else if (featureSupport == 2) {
                    detailFunctionWidget.hideItem(KEY_SUPER_REMIND);
                } else {
                    LogUtils.i(TAG,
                        "TAG_SUPER_REMIND is " + featureSupport);
                }
                break;
            case KEY_SMART_GREETING:
                if (featureSupport == 1) {
                    detailFunctionWidget.showItem(KEY_SMART_GREETING);
                } else if (featureSupport == 2) {
                    detailFunctionWidget.hideItem(KEY_SMART_GREETING);
                } else {
                    LogUtils.i(TAG,
                        "TAG_SMART_GREETING is " + featureSupport);
                }
                break;
            default:
                break;
        }
    }

    private void refreshCervicalCard(boolean isSupported) {
        // A null connCenterView means initCervicalCard got no cervical FeatureCard, so the layout
        // is hidden whatever the support flag says.
        if (connCenterView == null) {
            cervicalCardLayout.setVisibility(View.GONE);
            return;
        }
        // Shown only with support, a passing SystemUtils device check and a non-overseas locale;
        // showing also calls the card's onResume.
        if (isSupported && SystemUtils.isHuaweiDevice() && !LocaleUtils.isOverseasWithContext()) {
            cervicalCardLayout.setVisibility(View.VISIBLE);
            connCenterView.onResume();
        } else {
            cervicalCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the ANC level dialog. ANC and OTA dialogs are closed first so only one is on screen. A
     * mode picked in the dialog goes to onNoiseTypeSelected together with the type active when the
     * dialog opened, which becomes the previous mode.
     */
    private void showAncLevelDialog(Constants.NoiseType noiseType, boolean isEarbudsAdaptLevel,
        boolean isOpenEarbudsAdaptLevel) {
        // Without the noise-control service there is no dialog to build, so the tap does nothing.
        if (noiseControlService == null) {
            return;
        }
        dismissDialogs();
        LogUtils.i(TAG, "isSupportAncAi:" + isEarbudsAdaptLevel);
        BiReportUtils.setClickDataMap(OPER_KEY, "01303004");
        ancDialog = noiseControlService.createAncLevelDlg(DeviceDetailActivity.this,
            noiseType,
            isEarbudsAdaptLevel,
            isOpenEarbudsAdaptLevel,
            isAncLevelFollowing,
            new NoiseControlWidgetService.AncLevelListener() {
                @Override
                public void onAncLevelConfirmed() {
                    // Dialog callbacks can arrive after the activity has finished; isActivityGone
                    // stops the navigation in that case.
                    if (isActivityGone()) {
                        return;
                    }
                    ARouter.getInstance()
                        .build("/noisecontrol/activity/AncAboutActivity")
                        .withString("mac", deviceMac)
                        .navigation();
                    BiReportUtils.setClickDataMap(OPER_KEY, "01304001");
                }

                @Override
                public void onNoiseTypeSelected(Constants.NoiseType type) {
                    DeviceDetailActivity.this.onNoiseTypeSelected(type, noiseType);
                }
            });
        // A null result from createAncLevelDlg leaves ancDialog null and nothing is shown.
        if (ancDialog != null) {
            ancDialog.show();
        }
    }

    /**
     * Places the noise-control widget in its container. The container is hidden when the service
     * is missing, the config is null or lacks noise control, or isShowInCard is set; in the card
     * case the service is delivered later through initNoiseServiceFromWidget instead.
     */
    private void initNoiseControl() {
        noiseControlContainer = findViewById(R.id.fLNoiceControl);
        noiseControlService = (NoiseControlWidgetService) ServiceLocator.getService(
            "/noisecontrol/service/NoiseControlWidgetHelper");
        if (noiseControlService == null) {
            LogUtils.w(TAG, "error get widget");
            noiseControlContainer.setVisibility(View.GONE);
            return;
        }
        ConfigBean.NoiseControl noiseControlConfig = ((DetailPresenter) getPresenter()).getNoiseControlConfig();
        if (noiseControlConfig == null || !noiseControlConfig.isSupportNoiseControl
            || noiseControlConfig.isShowInCard) {
            LogUtils.w(TAG, "noise control is error");
            noiseControlService.setVisibility(View.GONE);
            noiseControlContainer.setVisibility(View.GONE);
            return;
        }

        View addView = noiseControlService.initView(this);
        setupNoiseControlCallbacks(noiseControlConfig);
        noiseControlContainer.addView(addView);
        noiseControlContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the user to enable Bluetooth. Any ANC or OTA dialog is closed first, a dialog already
     * visible is not shown twice, and dismissBluetoothDialog closes it on connection or when
     * Bluetooth is back on resume.
     */
    private void showBluetoothOffDialog() {
        dismissDialogs();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setStyle(CustomDialog.Style.NORMAL);
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.base_cancel),
            (dialog, which) -> {
                if (isActivityGone()) {
                    return;
                }
                dialog.dismiss();
            });
        builder.setPositiveButton(getString(R.string.opennow),
            (dialog, which) -> {
                if (isActivityGone()) {
                    return;
                }
                dialog.dismiss();
                // Opens the system Bluetooth settings through the public settings action string.
                Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                startActivity(intent);
            });
        builder.setTitle(getString(R.string.bluetooth_not_open));
        builder.setMessage(getString(R.string.message_bluetooth_not_open));
        // The dialog is kept after the first build, so the builder set up on later calls is
        // discarded.
        if (bluetoothDialog == null) {
            bluetoothDialog = builder.create();
        }
        if (bluetoothDialog == null) {
            return;
        }
        DensityUtils.setDialogAttributes(bluetoothDialog.getWindow(),
            this);
        if (!bluetoothDialog.isShowing()) {
            bluetoothDialog.show();
        }
    }

    /**
     * Binds the noise widget to the config and MAC and forwards its events to the presenter. Runs
     * from initNoiseControl, from initNoiseServiceFromWidget and, in the health app, on every
     * change to connected.
     */
    private void setupNoiseControlCallbacks(ConfigBean.NoiseControl noiseControlConfig) {
        LogUtils.i(TAG, "initNoiseControlService --2");
        noiseControlService.setNoiseControlViewAbility(noiseControlConfig,
            deviceMac);
        // Fly-mode registration happens only for devices the presenter marks as supporting it;
        // onDestroy unregisters whenever the noise service exists.
        if (((DetailPresenter) getPresenter()).isSupportFlyMode()) {
            noiseControlService.registerFlyMode(getApplicationContext());
        }
        noiseControlService.setOnSetNoiseState(new NoiseControlWidgetService.NoiseWidgetListener() {
            @Override
            public void onAncAiChanged(boolean isChecked) {
                ((DetailPresenter) getPresenter()).setAncAiState(isChecked);
            }

            @Override
            public void onModeSwitched(Constants.NoiseType noiseType, Constants.NoiseType lastMode) {
                // The previous mode is the one converted: toNoiseState maps pass-through to 2,
                // noise-cancel on to 1, off to 0 and any other type to 1, and also reports the
                // click.
                int value = toNoiseState(lastMode);
                ((DetailPresenter) getPresenter()).setAncMode(value);
            }

            @Override
            public void onTigerChanged(boolean isChecked) {
                ((DetailPresenter) getPresenter()).setTigerMode(isChecked);
            }

            @Override
            public void onNoiseLevelChanged(Constants.NoiseType noiseType, boolean isEarbudsAdaptLevel,
                boolean isOpenEarbudsAdaptLevel) {
                // Level changes open the dialog only while connected; taps while disconnected are
                // dropped.
                if (isConnected) {
                    showAncLevelDialog(noiseType, isEarbudsAdaptLevel, isOpenEarbudsAdaptLevel);
                }
            }

            @Override
            public void onAnimationChanged(String animatorUrl) {
                BiReportUtils.setClickDataMap(OPER_KEY, "01337001");
                LogUtils.i(TAG,
                    "onClickNoiceSetting:" + animatorUrl);
                // The red-dot preference is cleared before navigating, and refreshRedDot
                // afterwards redraws the widget from it.
                SpUtils.getInstance().putBoolean("noiceControlRed", false);
                Map<String, String> params = new HashMap<>();
                params.put("mac", deviceMac);
                ActivityUtils.startActivityWithParams(DeviceDetailActivity.this, animatorUrl, params);
                if (noiseControlService != null) {
                    noiseControlService.refreshRedDot();
                }
            }
        });
    }

    /**
     * Confirms removal of the device. A new dialog is built on every call and kept in deleteDialog
     * so layout changes, resume and onDestroy can reach it.
     */
    private void showDeleteDeviceDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setStyle(CustomDialog.Style.NORMAL);
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.base_cancel),
            (dialog, which) -> {
                if (isActivityGone()) {
                    return;
                }
                BiReportUtils.setClickDataMap(OPER_KEY, "12303012");
                dialog.dismiss();
            });
        builder.setPositiveNewButtonColor(getResources().getColor(R.color.emui_badge_red));
        builder.setPositiveButton(getString(R.string.base_delete),
            (dialog, which) -> {
                if (isActivityGone()) {
                    return;
                }
                BiReportUtils.setClickDataMap(OPER_KEY, "12303013");
                // Deletion goes through the presenter with the id held by DeviceManager, which
                // initData and onDeviceInfoReady keep in step with deviceId, plus the DoryMarlin
                // support flag.
                dialog.dismiss();
                ((DetailPresenter) getPresenter()).deleteDevice(deviceMac,
                    DeviceManager.getInstance().getDeviceId(),
                    ((DetailPresenter) getPresenter()).isSupportDoryMarlin());
            });
        builder.setTitle(getString(R.string.accessory_device_delete));
        builder.setMessage(getString(R.string.accessory_audio_delete_device));
        deleteDialog = builder.create();
        if (deleteDialog == null) {
            return;
        }
        DensityUtils.setDialogAttributes(deleteDialog.getWindow(),
            this);
        deleteDialog.show();
    }

    /**
     * Runs once, from initViews. The card refresh, device refresh, config query, heart-rate switch,
     * big-volume listener and HD record callback all come before the card checks and the first
     * connection-state read. A connect attempt follows only when not connected.
     */
    private void loadDeviceData() {
        refreshDoryMarlinCard();
        ((DetailPresenter) getPresenter()).refreshDevice(deviceMac);
        ((DetailPresenter) getPresenter()).queryDeviceConfig();
        ((DetailPresenter) getPresenter()).openHeartRateSwitchFirstInHealth();
        ((DetailPresenter) getPresenter()).registerBigVolumeListener();
        ((DetailPresenter) getPresenter()).registerHdRecordCallback();
        checkCardEntries();
        refreshConnectionState();
        if (!isConnected) {
            ((DetailPresenter) getPresenter()).connectDevice(false);
        }
        // The guide is offered only on the first call per instance and only when the presenter
        // reports it is due; showGestureGuide then raises the gesture tip flag.
        if (isFirstGestureGuide && ((DetailPresenter) getPresenter()).isNeedShowGestureGuide()) {
            isFirstGestureGuide = false;
            showGestureGuide();
        }
    }

    /**
     * Shown when the connect label is tapped for an unpaired device; the positive button opens
     * Bluetooth settings. The dialog is built fresh each time and not stored.
     */
    private void showNotPairedDialog() {
        dismissDialogs();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE);
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.mermaid_got_it),
            (dialog, which) -> {
                if (isActivityGone()) {
                    return;
                }
                dialog.dismiss();
            });
        builder.setPositiveButton(getString(R.string.goto_pared),
            (dialog, which) -> {
                if (isActivityGone()) {
                    return;
                }
                dialog.dismiss();
                Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                startActivity(intent);
            });
        builder.setTitle(getString(R.string.message_device_not_pared,
            deviceName));
        CustomDialog unPairedDeviceDialog = builder.create();
        if (unPairedDeviceDialog == null) {
            return;
        }
        DensityUtils.setDialogAttributes(unPairedDeviceDialog.getWindow(),
            this);
        unPairedDeviceDialog.show();
    }

    /**
     * Sets up spatial audio. The listener bound first handles each ability result: the first
     * report of support sets visibility from the connection, hides the widget and keeps its
     * FeatureCard for lifecycle calls, while a report of no support shows the widget.
     */
    private void initSpatialAudio() {
        spatialAudioService.bindListener(TAG, isSupport -> {
            LogUtils.i(TAG, "SpatialAudio onAbilityQueryResult: isSupport = " + isSupport);
            // Once support has been latched, later results are ignored, so the card kept the first
            // time stays in place.
            if (isSpatialAudioSupported) {
                return;
            }
            isSpatialAudioSupported = isSupport;
            if (isSupport) {
                spatialAudioService.setVisible(isConnected);
                spatialAudioService.hideWidget();
                View widgetView = spatialAudioService.getWidgetView();
                if (widgetView instanceof FeatureCard) {
                    spatialCardView = (FeatureCard) widgetView;
                }
            } else {
                spatialAudioService.showWidget();
            }
        });
        // After binding, checks run in order: config support, AamSdkClient installed, then a
        // capability. Any failure marks spatial audio unsupported and shows the widget; passing
        // all three listens for AAM connection changes and hands the MAC to the service.
        if (isSpatialAudioSupported) {
            return;
        }
        if (spatialAudioService == null) {
            LogUtils.w(TAG, "error get widget");
            isSpatialAudioSupported = false;
            return;
        }
        if (!((DetailPresenter) getPresenter()).isSupportSpatialAudio()) {
            LogUtils.w(TAG, "config not support");
            isSpatialAudioSupported = false;
            spatialAudioService.showWidget();
            return;
        }
        spatialAudioService.setMode(((DetailPresenter) getPresenter()).getDeviceVersion());
        if (!AamSdkClient.isAamInstalled(ContextUtils.getAppContext())) {
            LogUtils.i(TAG, "aam sdk未安装: Aam unInstalled!");
            isSpatialAudioSupported = false;
            spatialAudioService.showWidget();
            return;
        }
        boolean capability = AamSdkClient.supportsCapability(ContextUtils.getAppContext(), 99);
        if (!capability) {
            LogUtils.i(TAG, "aam sdk不支持空间音频业务");
            isSpatialAudioSupported = false;
            spatialAudioService.showWidget();
            return;
        }
        spatialAudioService.showWidget();
        registerAamConnectListener();
        refreshSpatialAudio();
    }

    /**
     * Shows a firmware update dialog for the found version. A null result does nothing, the ANC
     * dialog is closed first, and an OTA dialog already on screen is left in place instead of
     * being replaced.
     */
    private void showOtaUpdateDialog(VersionCheckEntity versionCheckResult) {
        LogUtils.i(TAG, "versionCheckResult==>" + versionCheckResult);
        if (versionCheckResult == null) {
            return;
        }
        // 先关闭降噪对话框，再弹固件升级
        if (ancDialog != null && ancDialog.isShowing()) {
            ancDialog.dismiss();
        }

        String otaDialogMsg = getString(R.string.check_silent_state);
        // Overseas locales get a different message text.
        if (LocaleUtils.isOverseasWithContext()) {
            otaDialogMsg = getString(R.string.check_silent_state_oversea);
        }
        if (otaDialog != null && otaDialog.isShowing()) {
            return;
        }
        showOtaDialog(versionCheckResult, otaDialogMsg);

        if (otaDialog != null) {
            otaDialog.show();
        }
    }

    /**
     * Binds the shared message card's two buttons for one tip. Each call replaces both listeners,
     * so only the tip most recently shown reacts; keys without their own handler, such as the
     * health-alert and cleaning keys, go to setTipsClickListeners.
     */
    private void showTipsCardByKey(String functionName) {
        if (TextUtils.equals(functionName, "honor_nps_participated_key")) {
            initNpsClicks();
        } else if (TextUtils.equals(functionName, KEY_MUSIC_FM)) {
            initMusicFmClicks();
        } else if (TextUtils.equals(functionName, CLICK_GESTURE_KEY)) {
            initGestureClicks();
        } else if (TextUtils.equals(functionName, KEY_CLOSE_COVER_TIPS)) {
            initCloseCoverClicks();
        } else if (TextUtils.equals(functionName, "health_care")) {
            initHealthCareClicks();
        } else {
            setTipsClickListeners(functionName);
        }
    }

    /**
     * 隐私声明对话框
     */
    private void showPrivacyDialog() {
        // The health app never shows this dialog. Other apps close any open one, build the linked
        // text for a domestic or overseas locale, and show a new dialog whose agree button records
        // consent and inflates the page.
        if (ProductInfo.getInstance().isHealthApp()) {
            LogUtils.i(TAG, "showPrivacyDialogHonor- AppTypeUtils.getInstance().isHealthApp()");
            return;
        }
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        NewCustomDialog.CheckBuilder checkBuilder = new NewCustomDialog.CheckBuilder(this);
        if (!LocaleUtils.isOverseasWithContext()) {
            buildPrivacyText(builder, checkBuilder);
        } else {
            buildOverseasPrivacyText(builder);
        }
        privacyDialog = createPrivacyDialog(builder, checkBuilder);
        privacyDialog.show();
    }

    /**
     * 合盖提醒卡片点击监听
     */
    private void initCloseCoverClicks() {
        // Both buttons clear the pending flag, write 3 to the per-device preference and hide the
        // card; the enter button then opens the close-cover knowledge page for the product.
        tipsDismissButton.setOnClickListener((view) -> {
            isCloseCoverPending = false;
            SpUtils.getInstance().putInt(deviceId + KEY_CLOSE_COVER_TIPS, 3);
            messageCard.setVisibility(View.GONE);
        });

        tipsEnterButton.setOnClickListener((view) -> {
            isCloseCoverPending = false;
            SpUtils.getInstance().putInt(deviceId + KEY_CLOSE_COVER_TIPS, 3);
            messageCard.setVisibility(View.GONE);
            ARouter.getInstance().build("/selfservice/activity/KnowledgeViewActivity")
                .withString("FunctionSource", "Close_Cover_Remind")
                .withString("productId", productId)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation();
        });
    }

    /**
     * 手势卡片点击监听
     */
    private void initGestureClicks() {
        // Both buttons clear the gesture flag, store true under deviceId plus the gesture key and
        // hide the card; enter then opens touch settings with mac, subModelId, productId and
        // modelId, passing 1 as the last argument.
        tipsDismissButton.setOnClickListener((view) -> {
            showGestureCard = false;
            BiReportUtils.setClickDataMap(OPER_KEY, "01314002");
            SpUtils.getInstance().putBoolean(deviceId + CLICK_GESTURE_KEY, true);
            messageCard.setVisibility(View.GONE);
        });

        tipsEnterButton.setOnClickListener((view) -> {
            showGestureCard = false;
            BiReportUtils.setClickDataMap(OPER_KEY, "01314001");
            SpUtils.getInstance().putBoolean(deviceId + CLICK_GESTURE_KEY, true);
            messageCard.setVisibility(View.GONE);
            Map<String, String> bundleMap = new HashMap<>(4);
            bundleMap.put("mac", deviceMac);
            bundleMap.put("subModelId", subModelId);
            bundleMap.put("productId", productId);
            bundleMap.put("modelId", modelId);
            if (touchSettingService != null) {
                touchSettingService.startActivity(this, bundleMap, 1);
            }
        });
    }

    /**
     * 确认显示智能问候卡片
     */
    private void confirmSmartGreeting() {
        // Runs when startDora finds dora unsupported or the locale overseas. The smart-greeting
        // item is shown and stored as 1, while morning greeting and short audio are stored as 2
        // and hidden.
        LogUtils.i(TAG, "确认显示智能问候卡片");
        showConfirmedCards(new String[]{KEY_SMART_GREETING});
        storageManager.updateAbility(deviceMac,
            KEY_SMART_GREETING,
            1);
        storageManager.updateAbility(deviceMac,
            KEY_MORNING_GREETING,
            2);
        storageManager.updateAbility(deviceMac,
            KEY_SHORT_AUDIO,
            2);
        detailFunctionWidget.hideItem(KEY_SHORT_AUDIO);
        detailFunctionWidget.hideItem(KEY_MORNING_GREETING);
    }

    /**
     * Enter opens the NPS survey for a result only if the service returns an intent; otherwise the
     * card stays. Dismiss marks the device as participated and hides the card. Without the
     * service, enter does nothing and dismiss only hides the card.
     */
    private void initNpsClicks() {
        tipsEnterButton.setOnClickListener((view) -> {
            if (npsService == null) {
                return;
            }
            Intent intent = npsService.getNpsIntent(DeviceDetailActivity.this,
                deviceMac);
            if (intent != null) {
                showNpsCard = false;
                messageCard.setVisibility(View.GONE);
                startActivityForResult(intent, NPS_REQUEST_CODE);
            }
        });
        tipsDismissButton.setOnClickListener((view) -> {
            if (npsService != null) {
                npsService.setParticipated(deviceMac, true);
            }
            messageCard.setVisibility(View.GONE);
            showNpsCard = false;
        });
    }

    /**
     * Dismiss reports the click and runs dismissHealthCareTips. Enter needs the DoryMarlin
     * service: with its privacy statement agreed it runs the service action followed by
     * openHealthCareFromTips, otherwise it first shows the statement with a PrivacyAgreeListener.
     */
    private void initHealthCareClicks() {
        LogUtils.i(TAG, "initTipsHealthCareClickListener");
        tipsDismissButton.setOnClickListener((view) -> {
            BiReportUtils.setClickDataMap(OPER_KEY, "01348001");
            dismissHealthCareTips();
        });
        tipsEnterButton.setOnClickListener((view) -> {
            DoryMarlinService service = ((DetailPresenter) getPresenter()).getDoryMarlinService();
            if (service == null) {
                LogUtils.e(TAG, "doryMarlinService == null");
                return;
            }
            if (service.isPrivacyAgreed()) {
                service.performAction(this, deviceMac, true, () -> openHealthCareFromTips());
            } else {
                service.showPrivacyStatement(this, new PrivacyAgreeListener(this, service));
            }
        });
    }

    /**
     * Dismiss stores in the device record that the FM tip was handled; checkMusicFmEntry reads
     * that flag. Enter opens audio settings with the FM switch extra, but only when the record has
     * a product id and a name and the MAC passes checkMac.
     */
    private void initMusicFmClicks() {
        LogUtils.i(TAG, "initTipsMusicFmClickListener");
        tipsDismissButton.setOnClickListener((view) -> {
            showMusicFmCard = false;
            DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceMac);
            if (deviceMessage != null) {
                deviceMessage.setHaveClickedMusicFmTips(true);
                DbDeviceMessageDaoManager.updateDevice(deviceMessage);
            }
            messageCard.setVisibility(View.GONE);
        });
        tipsEnterButton.setOnClickListener((view) -> {
            showMusicFmCard = false;
            messageCard.setVisibility(View.GONE);
            DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceMac);
            if (deviceMessage != null) {
                String msgProductId = deviceMessage.getProductId();
                String msgDeviceName = deviceMessage.getDeviceName();
                if (!TextUtils.isEmpty(msgProductId) && !TextUtils.isEmpty(msgDeviceName)
                    && BluetoothUtils.checkMac(deviceMac)) {
                    ARouter.getInstance().build("/devicesettings/activity/AudioSettingActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .withString("mac", deviceMac)
                        .withString("productId", msgProductId)
                        .withString("deviceName", deviceMessage.getDeviceName())
                        .withString("turn_on_fm_switch", "turn_on_fm_switch")
                        .navigation();
                }
            }
        });
    }

    /**
     * True once destroyed or finishing; dialog buttons and listeners check it before touching
     * views or starting pages.
     */
    private boolean isActivityGone() {
        if (isDestroyed() || isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * The expand-from-card animation runs only when started by a click and not on a pad in
     * landscape. The intent's source bounds give the starting rectangle; when they are null,
     * startEntryAnimation shows the content without animating.
     */
    private void handleEntryAnimation(Intent intent) {
        if (DensityUtils.isPadLandscape(this)) {
            return;
        }
        if (!isFromClick) {
            return;
        }
        LogUtils.i(TAG, "竖屏模式");
        DensityUtils.setSystemBarTransparent(this);
        DensityUtils.setRootViewFitsSystemWindows(this, true);
        Rect rect = intent.getSourceBounds();
        displayUtils.setWindowTransparent(this);
        startEntryAnimation(rect, isFromClick);
    }

    /**
     * 显示合盖提醒卡片
     */
    private void showCloseCoverTips() {
        // Fills the shared card with close-cover text; the dismiss label keeps the text
        // refreshTipsCard just set.
        LogUtils.i(TAG, "showTipsCard ShowCloseCoverRemindEntry");
        tipsTitle.setText(getString(R.string.friendly_reminder));
        tipsBody.setText(getString(R.string.close_cover_tips));
        tipsEnterButton.setText(getString(R.string.learn_more));
        showTipsCardByKey(KEY_CLOSE_COVER_TIPS);
        messageCard.setVisibility(View.VISIBLE);
    }

    /**
     * 布局变化时重设对话框属性
     */
    private void addLayoutChangeListener() {
        // Dialog windows are sized by DensityUtils from the current layout, so each layout change,
        // such as a window resize, re-applies the size to any ANC, delete or OTA dialog on screen.
        contentLayout.addOnLayoutChangeListener(
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                if (ancDialog != null && ancDialog.isShowing()) {
                    DensityUtils.setDialogAttributes(ancDialog.getWindow(),
                        this);
                }
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    DensityUtils.setDialogAttributes(deleteDialog.getWindow(),
                        this);
                }
                if (otaDialog != null && otaDialog.isShowing()) {
                    DensityUtils.setDialogAttributes(otaDialog.getWindow(),
                        this);
                }
            });
    }

    private void showGestureTips() {
        LogUtils.i(TAG, "showTipsCard ShowGestureEntry");
        tipsTitle.setText(getString(R.string.tv_entry_title_text));
        int gestureString = ResourceUtils2.getStringId(((DetailPresenter) getPresenter()).getGestureTipsKey());
        // -1 means the presenter's tip key has no string resource, so a generic text with the
        // device name is used instead.
        if (gestureString == -1) {
            tipsBody.setText(getString(R.string.hero_learn_how_to_control,
                deviceName));
        } else {
            tipsBody.setText(getString(gestureString,
                deviceName));
        }
        tipsEnterButton.setText(getString(R.string.mermaid_tutorial));
        tipsDismissButton.setText(getString(R.string.mermaid_no_thanks));
        BiReportUtils.setEntryDataMap(OPER_KEY, "01114001");
        showTipsCardByKey(CLICK_GESTURE_KEY);
        messageCard.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the stored name on a background executor and, when it differs from deviceName,
     * updates only the title on the UI thread; deviceName itself is left unchanged. Skipped when
     * deviceId is empty or in the music app.
     */
    private void syncDeviceName() {
        if (StringUtils.isEmpty(deviceId) || ProductInfo.getInstance()
            .isMusicApp()) {
            return;
        }
        ExecutorHolder.getInstance().execute(() -> {
            DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceMac);
            if (deviceMessage == null) {
                return;
            }
            String titleName = deviceMessage.getDeviceName();
            if (StringUtils.isEmpty(titleName)) {
                return;
            }
            if (!titleName.equals(deviceName)) {
                ThreadUtils.handleDataOnUIThread(() -> progressBar.setTitleText(titleName));
            }
        });
    }

    /**
     * Fills the card with cleaning text and routes its buttons through setTipsClickListeners under
     * the cleaning key.
     */
    private void showCleaningTips() {
        LogUtils.i(TAG, "showTipsCard ShowHeadphonesCleaningCard");
        tipsTitle.setText(getString(R.string.headphones_cleaning_text_title));
        tipsBody.setText(getString(R.string.headphones_cleaning_text_body));
        tipsEnterButton.setText(getString(R.string.how_to_clean_text));
        BiReportUtils.setEntryDataMap(OPER_KEY, "01117001");
        showTipsCardByKey(KEY_HEADPHONES_CLEANING);
        messageCard.setVisibility(View.VISIBLE);
    }

    /**
     * 上报降噪入口，离开（新）
     *
     * @param opType 1：进入界面  2：离开界面
     */
    private void handleNoiseEntry(int opType) {
        // Any value other than 1 is treated as leaving.
        boolean isEntry = (opType == 1);
        reportNoiseEntry(isEntry);
    }

    private void showHealthAlertTips() {
        // The body string takes 1 and "60%" as its format arguments, with a separate string for
        // products the presenter marks as without earmuffs.
        LogUtils.i(TAG, "showTipsCard ShowHealthAlertsCard");
        tipsTitle.setText(getString(R.string.healthh_alerts_title_tips));
        if (((DetailPresenter) getPresenter()).isWithoutEarmuff()) {
            tipsBody.setText(getString(R.string.healthh_alerts_title_tips_contnt_no_earmuff,
                1,
                String.valueOf(60) + "%"));
        } else {
            tipsBody.setText(getString(R.string.healthh_alerts_title_tips_contnt,
                1,
                String.valueOf(60) + "%"));
        }
        tipsEnterButton.setText(getString(R.string.view_details));
        BiReportUtils.setEntryDataMap(OPER_KEY, "01118001");
        showTipsCardByKey(KEY_HEALTH_ALERT);
        messageCard.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the report from ancMode. Mode 0 is reported only when simple noise control is not
     * supported, 1 goes to reportAncLevel, 2 to reportSubHumanVoice, and any other value,
     * including -1 before a mode arrives, is only logged.
     */
    private void reportNoiseEntry(boolean isEntry) {
        ConfigBean.NoiseControl noiseConfig = ((DetailPresenter) getPresenter()).getNoiseControlConfig();
        int type = ancMode;
        switch (type) {
            case 0:
                if (noiseConfig != null && !noiseConfig.isSupportSimpleNoiseControl) {
                    if (isEntry) {
                        BiReportUtils.setEntryDataMap(OPER_KEY, "01103005");
                    } else {
                        BiReportUtils.setLeaveDataMap(OPER_KEY, "01203005");
                    }
                }
                break;
            case 1:
                reportAncLevel(isEntry, noiseConfig);
                break;
            case 2:
                reportSubHumanVoice(isEntry, noiseConfig);
                break;
            default:
                LogUtils.i(TAG, "mode = " + ancMode);
                break;
        }
    }

    /**
     * NPS tip text; its buttons go to initNpsClicks.
     */
    private void showNpsTips() {
        LogUtils.i(TAG, "showTipsCard ShowHonorNpsEntry");
        tipsTitle.setText(getString(R.string.accessory_nps_card_title));
        tipsBody.setText(getString(R.string.accessory_nps_card_info));
        tipsEnterButton.setText(getString(R.string.accessory_nps_card_accept));
        tipsDismissButton.setText(getString(R.string.accessory_nps_card_reject));
        showTipsCardByKey("honor_nps_participated_key");
        messageCard.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the card, tells the presenter to stop showing it, and stores false under the salted
     * hash of the MAC joined to "health_care" by File.pathSeparator, which is ":" on Android.
     */
    private void dismissHealthCareTips() {
        messageCard.setVisibility(View.GONE);
        ((DetailPresenter) getPresenter()).setShowHealthCareCard(false);
        String encryption = CryptoUtils.hashWithSalt(deviceMac);
        final StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(encryption);
        keyBuilder.append(File.pathSeparator);
        keyBuilder.append("health_care");
        SpUtils.getInstance()
            .putBoolean(keyBuilder.toString(), false);
    }

    /**
     * Music FM tip text; its buttons go to initMusicFmClicks.
     */
    private void showMusicFmTips() {
        LogUtils.i(TAG, "showTipsCard ShowMusicFmEntry");
        tipsTitle.setText(getString(R.string.music_fm));
        tipsBody.setText(getString(R.string.music_fm_content));
        tipsEnterButton.setText(getString(R.string.accessory_noise_cancellation_open));
        tipsDismissButton.setText(getString(R.string.mermaid_no_thanks));
        showTipsCardByKey(KEY_MUSIC_FM);
        messageCard.setVisibility(View.VISIBLE);
    }

    /**
     * For a submitted survey, any non-empty reason is toasted. For one not submitted, the reason
     * is toasted unless it equals "404". A null data intent does nothing.
     */
    private void handleNpsResult(@Nullable Intent data) {
        // 处理NPS评分结果
        if (data == null) {
            return;
        }
        boolean isSubmitted = data.getBooleanExtra("submitted", false);
        String reason = data.getStringExtra("reason");
        LogUtils.v(TAG, "nps isSubmitted: " + isSubmitted);
        if (isSubmitted) {
            if (!TextUtils.isEmpty(reason)) {
                ToastUtils.showLongToast(this, reason);
            }
        } else {
            if (!"404".equals(reason)) {
                ToastUtils.showLongToast(this, reason);
            }
        }
    }

    /**
     * Used after the health-care tip's enter action: the tip is dismissed, then the DoryMarlin
     * service page opens for the MAC and product if the presenter has the service.
     */
    private void openHealthCareFromTips() {
        dismissHealthCareTips();
        DoryMarlinService dora = ((DetailPresenter) getPresenter()).getDoryMarlinService();
        if (dora != null) {
            BiReportUtils.setClickDataMap(OPER_KEY, "01348002");
            ((DetailPresenter) getPresenter()).getDoryMarlinService().startService(this, deviceMac, productId);
        }
    }

    /**
     * Opens the DoryMarlin "more" page from the health-care area, only when the presenter has the
     * service.
     */
    private void openHealthCareMore() {
        DoryMarlinService dora = ((DetailPresenter) getPresenter()).getDoryMarlinService();
        if (dora != null) {
            ((DetailPresenter) getPresenter()).getDoryMarlinService().startMorePage(this);
        }
    }

    /**
     * Repeated values are ignored. A value of 2 or more shows the conn-center card and anything
     * lower hides it; the menu's dual-connect item shows only when the config supports dual
     * connect and the value is exactly 1. Example: 3 shows the card and hides the menu item, 1
     * hides the card and shows the item.
     */
    private void onDualConnAbility(int dualConnValue) {
        LogUtils.i(TAG, "onGetDualConnAbility:" + dualConnValue);
        if (dualConnValue == dualConnAbility) {
            return;
        }
        dualConnAbility = dualConnValue;
        if (dualConnValue >= 2) {
            showConnCenterCard(dualConnValue);
        } else {
            hideConnCenter();
        }
        if (popMenu != null) {
            popMenu.showDualConnect(((DetailPresenter) getPresenter()).isSupportDualConnect()
                && dualConnValue == 1);
        }
    }

    /**
     * Shows the given items, then hides short audio and morning greeting again unless their cached
     * support is 1, so they appear only with support 1.
     */
    private void showConfirmedCards(String[] tagFunctions) {
        if (tagFunctions != null) {
            LogUtils.i(TAG, "显示已确认卡片");
            detailFunctionWidget.showItems(tagFunctions);
            int mSupportShortAudio = storageManager.getFeatureSupport(deviceMac, KEY_SHORT_AUDIO);
            if (mSupportShortAudio != 1) {
                detailFunctionWidget.hideItem(KEY_SHORT_AUDIO);
            }
            int mSupportMorningGreeting = storageManager.getFeatureSupport(deviceMac, KEY_MORNING_GREETING);
            if (mSupportMorningGreeting != 1) {
                detailFunctionWidget.hideItem(KEY_MORNING_GREETING);
            }
        }
    }

    private void addMenuItem(MenuItemBean item) {
        // Skips an item List.contains already finds, so repeated calls do not double entries.
        if (!menuItems.contains(item)) {
            menuItems.add(item);
        }
    }

    /**
     * Mode 1 has one pair of codes and every other mode another; opType 1 reports entry and any
     * other value leave.
     */
    private void reportAncEntry(int opType) {
        if (ancMode == 1) {
            if (opType == 1) {
                BiReportUtils.setEntryDataMap(OPER_KEY, "01105001");
            } else {
                BiReportUtils.setLeaveDataMap(OPER_KEY, "01205001");
            }
        } else {
            if (opType == 1) {
                BiReportUtils.setEntryDataMap(OPER_KEY, "01105002");
            } else {
                BiReportUtils.setLeaveDataMap(OPER_KEY, "01205002");
            }
        }
    }

    /**
     * With ANC level support the level in ancSubValue is reported through TransportTools;
     * otherwise the fixed adapt-level codes are used.
     */
    private void reportAncLevel(boolean isEntry, ConfigBean.NoiseControl noiseConfig) {
        if (noiseConfig != null && noiseConfig.isSupportAncLevel) {
            TransportTools.biReportNoiseChoose(ancSubValue, isEntry);
        } else {
            if (isEntry) {
                BiReportUtils.setEntryDataMap(OPER_KEY, ANC_ADAPT_LEVEL_ENTRY);
            } else {
                BiReportUtils.setLeaveDataMap(OPER_KEY, ANC_ADAPT_LEVEL_LEAVE);
            }
        }
    }

    /**
     * Opens the statement page; this class passes 4 for the privacy statement and 5 for the user
     * agreement, each with its matching title.
     */
    private void openPrivacyStatement(int type, String title) {
        ARouter.getInstance()
            .build("/privacystatement/activity/UserPrivacyStatementActivity")
            .withInt("textType", type)
            .withString("title", title)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .navigation();
    }

    /**
     * When the config has isSupportSubHumanVoice, sub-values 1 and 2 each have their own codes and
     * others are only logged; without it, or with a null config, a fixed code pair is used.
     */
    private void reportSubHumanVoice(boolean isEntry, ConfigBean.NoiseControl config) {
        if (config != null && config.isSupportSubHumanVoice) {
            int value = ancSubValue;
            switch (value) {
                case 1:
                    if (isEntry) {
                        BiReportUtils.setEntryDataMap(OPER_KEY, "01103006");
                    } else {
                        BiReportUtils.setLeaveDataMap(OPER_KEY, "01203006");
                    }
                    break;
                case 2:
                    if (isEntry) {
                        BiReportUtils.setEntryDataMap(OPER_KEY, "01103007");
                    } else {
                        BiReportUtils.setLeaveDataMap(OPER_KEY, "01203007");
                    }
                    break;
                default:
                    LogUtils.i(TAG, "other pass subValue: " + ancSubValue);
                    break;
            }
        } else {
            if (isEntry) {
                BiReportUtils.setEntryDataMap(OPER_KEY, "01103009");
            } else {
                BiReportUtils.setLeaveDataMap(OPER_KEY, "01203009");
            }
        }
    }

    /**
     * Stores the click time under the same key shouldShowCard reads: a salted SHA-256 of MAC plus
     * card key in the health app, otherwise deviceId plus card key. The show interval therefore
     * counts from the click.
     */
    private void recordCardClick(String key, long currentTime) {
        if (ProductInfo.getInstance().isHealthApp()) {
            String userStatusKey = CryptoUtils.sha256WithSalt(deviceMac + key,
                ConvertUtils.getSimplifiedMac(deviceMac));
            if (!StringUtils.isEmpty(userStatusKey)) {
                SpUtils.getInstance()
                    .putLong(userStatusKey, currentTime);
            }
        } else {
            SpUtils.getInstance().putLong(deviceId + key, currentTime);
        }
    }

    /**
     * Binds by explicit component name in another package with BIND_AUTO_CREATE, which creates the
     * service if it is not running; batteryServiceConnection then shows the cervical guide.
     */
    private void bindBatteryService() {
        String sppServiceName = "com.huawei.accessory.service.PluginRemoteSppConnService";
        ComponentName componentName = new ComponentName(
            "com.huawei.smartaudioplugin",
            sppServiceName);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        bindService(intent, batteryServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns early once support is latched or without the service; otherwise passes the MAC to
     * the spatial-audio service.
     */
    private void refreshSpatialAudio() {
        if (isSpatialAudioSupported) {
            return;
        }
        if (spatialAudioService == null) {
            return;
        }
        spatialAudioService.setDevice(deviceMac);
    }

    /**
     * Only builds the dialog into otaDialog; showOtaUpdateDialog shows it. The listener keeps the
     * auto-update choice in its own field.
     */
    private void showOtaDialog(VersionCheckEntity versionCheckEntity,
        String dialogMsg) {
        AutoUpdateDialog.DialogActionListener otaActionListener = new AutoUpdateDialog.DialogActionListener() {
            // Follows the dialog's auto-update checkbox through onAutoUpdateChanged; starts true
            // and is passed to startUpgrade.
            boolean isAutoUpdate = true;

            @Override
            public void onUpdateClick() {
                startOtaUpdate(true);
            }

            // Shared by both buttons: update passes true, detail passes false. Nothing happens if
            // the activity is gone, the version has no component, or the OTA service is missing.
            private void startOtaUpdate(boolean isUpdate) {
                if (isActivityGone()) {
                    return;
                }
                VersionCheckResult.Components component = versionCheckEntity.getComponent();
                if (component == null) {
                    return;
                }
                OtaService mOtaService = (OtaService) ServiceLocator.getService("/ota/service/OTAServiceApi");
                if (mOtaService == null) {
                    LogUtils.e(TAG, "otaService is null");
                    return;
                }
                mOtaService.startUpgrade(DeviceDetailActivity.this, deviceMac, productId,
                    true, component.getName(), component.getVersionID(), component.getUrl(), isUpdate, isAutoUpdate);
            }

            @Override
            public void onAutoUpdateChanged(boolean isSilent) {
                isAutoUpdate = isSilent;
            }

            @Override
            public void onDetailClick() {
                startOtaUpdate(false);
            }
        };
        AutoUpdateDialog.Builder builder = new AutoUpdateDialog.Builder(DeviceDetailActivity.this);
        builder.setVersionInfo(versionCheckEntity);
        builder.setDeviceName(deviceName);
        builder.setProductType(deviceMac);
        builder.setProductId(productId);
        builder.setListener(otaActionListener);
        builder.setMessage(dialogMsg);
        otaDialog = builder.create();
    }

    private void handleDeviceNameResult(@Nullable Intent data) {
        // The stay time is reported before the data check, so it goes out even when the settings
        // page returns nothing.
        BiReportUtils.sendStayTimeReport(deviceMac,
            "DeviceDetailActivity",
            lastStayStartTime,
            "AccessoryDeviceSettingActivity");
        if (data == null) {
            return;
        }
        // A non-empty name updates the title, the field and the presenter's record; an empty one
        // is logged and ignored.
        String newName = data.getStringExtra("device_name");
        if (TextUtils.isEmpty(newName)) {
            LogUtils.e(TAG, "deviceName is null");
            return;
        } else {
            progressBar.setTitleText(newName);
            deviceName = newName;
            ((DetailPresenter) getPresenter()).setDeviceModelInfo(deviceMac, newName);
        }
    }

    /**
     * Changes the connect label to the reconnect text only for a well-formed MAC, a device
     * BluetoothDeviceHelper accepts, and a device that is paired; otherwise the label keeps its
     * text.
     */
    private void refreshReconnectLabel() {
        if (!BluetoothAdapter.checkBluetoothAddress(deviceMac)) {
            return;
        }
        boolean isValid = BluetoothDeviceHelper.isValidDevice(deviceMac);
        if (!isValid) {
            return;
        }
        if (((DetailPresenter) getPresenter()).isDevicePaired(deviceMac)) {
            mTvDeviceSetting.setText(getString(R.string.accessory_main_reconnect));
        }
    }

    /**
     * Re-reads connection and search state from the presenter, resets connectState, reports page
     * entry, applies cached feature states and the card config, then loads either connected or
     * disconnected data. Called from loadDeviceData and onResume.
     */
    private void refreshConnectionState() {
        isConnected = ((DetailPresenter) getPresenter()).isConnected();
        earbudsSearchState = ((DetailPresenter) getPresenter()).getEarbudsSearchState();
        connectState = -1;
        LogUtils.i(TAG, "isConnected:" + isConnected);
        // The launch source is reported for the music and health apps under a separate key.
        if (ProductInfo.getInstance().isMusicApp()) {
            BiReportUtils.setEntryDataMap("01401001", "fromHWMusic");
        }
        if (ProductInfo.getInstance().isHealthApp()) {
            BiReportUtils.setEntryDataMap("01401001", "formHealthApp");
        }
        reportConnectEntry(1);
        applyStateConfig();
        ((DetailPresenter) getPresenter()).loadCardConfig(this, modelId);
        // Translation is hidden overseas or when the SystemUtils device check fails.
        if (LocaleUtils.isOverseasWithContext() || !SystemUtils.isHuaweiDevice()) {
            LogUtils.i(TAG,
                "LocaleUtils.isOverseasWithContext() is true || SystemUtils.isHuaweiDevice() is false");
            detailFunctionWidget.hideItem("translation");
        }
        if (!isConnected) {
            loadDisconnectedData();
        } else {
            loadConnectedData();
        }
    }

    /**
     * 智能优化调整，一段时间显示一次卡片
     *
     * @param privacyAgreed 设备ID
     * @param cardId        卡片id
     * @param showInterval  显示间隔时间
     * @return 需要显示卡片 true
     */
    private boolean shouldShowCard(String privacyAgreed, String cardId, long showInterval) {
        // Health app branch: the key is a salted SHA-256 of MAC plus card id and needs a
        // well-formed MAC. A missing entry makes getLong return now, which is stored as the first
        // sighting, so the gap is 0 and the card is not shown. Example with a 30-day interval:
        // stored on day 0, a call on day 31 gives a gap above 2,592,000,000 and returns true.
        if (ProductInfo.getInstance().isHealthApp()) {
            if (BluetoothAdapter.checkBluetoothAddress(deviceMac)) {
                String userStatusKey = CryptoUtils.sha256WithSalt(deviceMac + cardId,
                    ConvertUtils.getSimplifiedMac(deviceMac));
                long currentTime = System.currentTimeMillis();
                // A null key from the hash means the card is not shown.
                if (userStatusKey == null) {
                    return false;
                }
                long currentStatusTime = SpUtils.getInstance()
                    .getLong(userStatusKey, currentTime);
                if (currentStatusTime == currentTime) {
                    SpUtils.getInstance()
                        .putLong(userStatusKey, currentTime);
                }
                long lastShowSpace = currentTime - currentStatusTime;
                if (lastShowSpace > showInterval) {
                    return true;
                }
            }
            return false;

        } else if (!TextUtils.isEmpty(privacyAgreed) && !BluetoothAdapter.checkBluetoothAddress(
            privacyAgreed)) {
            // Other apps key on deviceId plus card id, and skip when deviceId is empty or is
            // itself a MAC. The first-sighting and interval rules match the branch above.
            long currentTime = System.currentTimeMillis();
            long currentStatusTime = SpUtils.getInstance().getLong(privacyAgreed + cardId, currentTime);
            if (currentStatusTime == currentTime) {
                SpUtils.getInstance().putLong(privacyAgreed + cardId, currentTime);
            }
            long lastShowSpace = currentTime - currentStatusTime;
            if (lastShowSpace > showInterval) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs when connected. The SPP state read here sets the first look through updateConnectState,
     * cached battery, ANC and switch states are shown through refreshDeviceState, and the
     * presenter queries ask the device for fresh values whose replies come back through the
     * DetailView callbacks.
     */
    private void loadConnectedData() {
        if (!isBatterySupported) {
            connectStateCard.setVisibility(View.GONE);
        }
        int cmdState = AudioBluetoothApi.getInstance().getDeviceSppState(deviceMac);
        ((DetailPresenter) getPresenter()).queryBatteryInfo();
        updateConnectState(cmdState);
        ((DetailPresenter) getPresenter()).queryMultiConnAbility();
        ((DetailPresenter) getPresenter()).queryAncState();
        ((DetailPresenter) getPresenter()).queryAncAiLevel();
        ((DetailPresenter) getPresenter()).queryEqCapability(productId);
        ((DetailPresenter) getPresenter()).getHdRecordCap();
        ((DetailPresenter) getPresenter()).queryWearDetection();
        ((DetailPresenter) getPresenter()).querySmartGreeting();
        refreshDeviceState();
        initDualConnect();
        notifyConnectState(true);
        // AamSdkConfig is initialised here only if the AamSdkClient service is not ready yet.
        if (!AamSdkClient.getInstance()
            .isServiceReady()) {
            AamSdkConfig.getInstance()
                .init(getApplication());
        }
        // With search state 2, find-my-device is queried only if this MAC is not already being
        // located; other states go straight to the search item.
        if (earbudsSearchState == 2) {
            if (findMyDeviceService != null && !findMyDeviceService.isLocating(deviceMac)) {
                ((DetailPresenter) getPresenter()).queryFindMyDevice(deviceMac);
            }
        } else {
            detailFunctionWidget.setItemAbility("earpuds_search", earbudsSearchState);
        }
        if (((DetailPresenter) getPresenter()).isSupportSuperRemind()) {
            ((DetailPresenter) getPresenter()).querySuperRemind(deviceMac);
        }
        ((DetailPresenter) getPresenter()).queryQualityMode(deviceMac);
        ((DetailPresenter) getPresenter()).queryBigVolume(productId);
        ((DetailPresenter) getPresenter()).querySmartVolume(productId);
        ((DetailPresenter) getPresenter()).queryServiceCard(productId);
        ((DetailPresenter) getPresenter()).querySoundState();
        ((DetailPresenter) getPresenter()).queryTigerState();
        ((DetailPresenter) getPresenter()).queryHearing();
        ((DetailPresenter) getPresenter()).registerDoraListener(deviceMac, this);
        ((DetailPresenter) getPresenter()).queryCloseCover();
        ((DetailPresenter) getPresenter()).queryDeviceSn(deviceMac);
        refreshTipsCard();
    }

    /**
     * Decides whether the page may open without new consent. The stored marker is deviceId or
     * defaultMac. A match, or defaultMac with a MAC-shaped deviceId, inflates directly; defaultMac
     * with a non-MAC deviceId is upgraded to the real id before inflating; any other value is
     * removed and the dialog shown again. Example: stored "mac" with deviceId "abc123" stores
     * "abc123" and opens the page.
     */
    private void handlePrivacyStatement() {
        String userStatusKey = CryptoUtils.sha256WithSalt(deviceMac + LABEL_USER_STATUS,
            ConvertUtils.getSimplifiedMac(deviceMac));
        if (userStatusKey != null && SpUtils.getInstance().contains(userStatusKey)) {
            String sp = SpUtils.getInstance().getString(userStatusKey, "0");
            boolean spIsDefault = TextUtils.equals(defaultMac, sp);
            if (TextUtils.equals(deviceId, sp)
                || (spIsDefault && BluetoothAdapter.checkBluetoothAddress(deviceId))) {
                inflateViewStub();
            } else if (spIsDefault && !BluetoothAdapter.checkBluetoothAddress(deviceId)) {
                SpUtils.getInstance()
                    .putString(userStatusKey, deviceId);
                inflateViewStub();
            } else {
                SpUtils.getInstance().remove(userStatusKey);
                showPrivacyDialog();
            }
        } else {
            // No stored marker, or a null key, shows the dialog.
            showPrivacyDialog();
        }
    }

    /**
     * When the presenter says the device is not connectable with true, state 1, the connecting
     * look, is shown; otherwise state 0, the disconnected look. The tip card and NPS icon are
     * hidden while disconnected.
     */
    private void loadDisconnectedData() {
        ((DetailPresenter) getPresenter()).updateDisconnectState(isConnected, productId);
        if (!((DetailPresenter) getPresenter()).isConnectable(true)) {
            updateConnectState(1);
        } else {
            updateConnectState(0);
        }
        detailFunctionWidget.setItemAbility("earpuds_search", earbudsSearchState);
        messageCard.setVisibility(View.GONE);
        setNpsBubbleVisible(false);
    }

    private void dismissBluetoothDialog() {
        if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
            bluetoothDialog.dismiss();
        }
    }

    /**
     * Only the music app offers the FM tip, and only when "fm" is not banned and the device record
     * does not yet mark the tip as handled; other apps leave showMusicFmCard unchanged.
     */
    private void checkMusicFmEntry() {
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceMac);
        if (ProductInfo.getInstance().isMusicApp() && deviceMessage != null) {
            boolean isMusicFmNotBan = !AudioBanApi.getInstance().isBanFuncion("fm");
            showMusicFmCard = isMusicFmNotBan && !deviceMessage.isHaveClickedMusicFmTips();
            LogUtils.i(TAG,
                "isNeedToShowMusicFmEntry = " + showMusicFmCard);
        }
    }

    /**
     * Closes only the ANC and OTA dialogs, each if showing; the Bluetooth, delete and privacy
     * dialogs are handled elsewhere.
     */
    private void dismissDialogs() {
        if (ancDialog != null && ancDialog.isShowing()) {
            ancDialog.dismiss();
        }
        if (otaDialog != null && otaDialog.isShowing()) {
            otaDialog.dismiss();
        }
    }

    private void checkCardEntries() {
        // 耳机清洁卡片30天展示一次
        if (((DetailPresenter) getPresenter()).isSupportHeadphonesCleaning()
            && shouldShowCard(deviceId,
            KEY_HEADPHONES_CLEANING,
            CONVERT_TIME)) {
            LogUtils.i(TAG, "isNeedToShowHeadphonesCleaningCard:true");
            showCleaningCard = true;
        }
        // Health alerts need support, a 20-day gap and a simplified Chinese locale. Because of the
        // && order, shouldShowCard runs and may store its first sighting even when the locale
        // check then fails.
        if (((DetailPresenter) getPresenter()).isSupportHealthAlert() && shouldShowCard(deviceId,
            KEY_HEALTH_ALERT,
            HEALTH_ALERT_SHOW_INTERVAL) && LocaleUtils.isSimplifiedChineseLocale(this)) {
            LogUtils.i(TAG, "isNeedToShowHealthAlertsCard:true");
            showHealthAlertCard = true;
        }
        ((DetailPresenter) getPresenter()).checkHealthCareEntry();
        checkMusicFmEntry();
    }

    /**
     * Formats the statement text around the linked phrase and makes that phrase a link.
     * lastIndexOf finds where the phrase landed after formatting; -1 means the translation lacks
     * it and the text stays plain. Example: a 12-character phrase at index 40 is linked over 40 to
     * 52.
     */
    private void buildPrivacyText(SpannableStringBuilder builder,
        NewCustomDialog.CheckBuilder checkBuilder) {
        String privacyStatement = getString(R.string.otter_honor_privacy_statement);
        String description = getString(R.string.otter_honor_privacy_statement_content,
            privacyStatement);
        builder.append(description);
        int start = description.lastIndexOf(privacyStatement);
        if (start > -1) {
            int end = start + privacyStatement.length();
            builder.setSpan(createPrivacyLink(
                privacyStatement,
                4),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Silent upgrade starts checked and the listener keeps isSilentUpgradeChecked in step; the
        // agree button stores the value.
        checkBuilder.setCheckText(getString(R.string.otter_honor_silent_upgrade));
        checkBuilder.setIsDefaultChecked(true);
        checkBuilder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSilentUpgradeChecked = isChecked;
            }
        });
    }

    /**
     * Removes the card view, hides its layout and drops it from the base class's feature cards
     * under "audioConnCenter".
     */
    private void hideConnCenter() {
        connCenterLayout.removeAllViews();
        connCenterLayout.setVisibility(View.GONE);
        removeFeatureCard("audioConnCenter");
    }

    /**
     * Overseas text has two links, the user agreement with type 5 and the privacy statement with
     * type 4, each found with lastIndexOf and skipped if missing.
     */
    private void buildOverseasPrivacyText(SpannableStringBuilder builder) {
        String privacyStatement = getString(R.string.otter_honor_privacy_statement);
        String userAgreement = getString(R.string.otter_honor_headset_user_agreement);
        String description = getString(R.string.otter_honor_privacy_statement_content_overseas,
            userAgreement,
            privacyStatement);
        builder.append(description);
        int start = description.lastIndexOf(userAgreement);
        if (start > -1) {
            int end = start + userAgreement.length();
            builder.setSpan(createPrivacyLink(
                userAgreement,
                5),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        int startPrivacy = description.lastIndexOf(privacyStatement);
        if (startPrivacy > -1) {
            int endPrivacy = startPrivacy + privacyStatement.length();
            builder.setSpan(createPrivacyLink(
                privacyStatement,
                4),
                startPrivacy,
                endPrivacy,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Shows values cached in storage before the device answers. A stored battery goes through
     * onBatteryChanged. An empty ANC ability array falls back to the single earbud level: the old
     * ANC protocol uses onAncStateChange, active-noise devices get on when the level is not 0, and
     * -1 means nothing stored.
     */
    private void refreshDeviceState() {
        BatteryPercent batteryPercent = storageManager.getBatteryPercent(deviceMac);
        if (batteryPercent != null) {
            onBatteryChanged(batteryPercent);
        }
        int[] modeInfo = storageManager.getAbilityArray(deviceMac);
        int value = storageManager.getEarbudLevel(deviceMac);
        if (modeInfo == null || modeInfo.length == 0) {
            if (value != -1) {
                if (((DetailPresenter) getPresenter()).isUseOldAncProtocol()) {
                    onAncStateChange(value);
                } else if (((DetailPresenter) getPresenter()).isSupportActiveNoise()) {
                    onActiveNoiseState(value != 0);
                } else {
                    LogUtils.i(TAG, "old anc state not save");
                }
            } else {
                LogUtils.i(TAG, "anc state not save");
            }
        } else {
            onAncModeInfo(modeInfo);
        }
        // A stored state of 1 means on for wear detection and HD recording; any other value sets
        // the switch off.
        int isEarWear = storageManager.getAbilityState(deviceMac,
            "wear_detection");
        detailFunctionWidget.setSwitchState("wear_detection", isEarWear
            == 1);
        int isHdRecord = storageManager.getAbilityState(deviceMac,
            "hdrecord");
        detailFunctionWidget.setSwitchState("hdrecord", isHdRecord
            == 1);
        int type = storageManager.getBatteryLevel(deviceMac);
        LogUtils.i(TAG, "eqState===>" + type);
        // The stored value is mapped to an EQ name resource; -1 means no name and the sub-text is
        // left unchanged.
        int eqMode = ((DetailPresenter) getPresenter()).getEqModeNameRes(type);
        if (eqMode != -1) {
            detailFunctionWidget.setItemSubText("eqmode",
                getString(eqMode),
                true);
        }
    }

    /**
     * Sets the connect-state look. State 1 shows connecting with a spinner, 2 and 3 the connected
     * look with battery, and anything else the disconnected look with the reconnect label.
     * isConnected is true only for 3, so state 2 shows the connected look while isConnected stays
     * false.
     */
    private void updateConnectState(int state) {
        LogUtils.i(TAG, "resetConnectedState==>" + state);
        isConnected = state == 3;
        if (connCenterView != null) {
            connCenterView.onConnectStateChanged(isConnected);
        }
        if (state == 1) {
            // 连接中
            mTvDeviceSetting.setConnectState(false);
            mTvState.setConnectState(false);
            updateConnectStateViews(false);
            mTvDeviceSetting.setVisibility(View.GONE);
            mTvState.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            audioPowerWidget.setVisibility(View.GONE);
            mTvState.setText(R.string.accessory_connecting);
        } else if (state == 2 || state == 3) {
            // 已连接
            mTvDeviceSetting.setConnectState(true);
            mTvState.setConnectState(true);
            updateConnectStateViews(true);
            mTvDeviceSetting.setVisibility(View.GONE);
            mTvState.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            audioPowerWidget.setVisibility(View.VISIBLE);
            dismissBluetoothDialog();
            // On connection, the battery service is bound for the cervical card if it is not bound
            // yet.
            if (cervicalService != null && !cervicalService.isBatteryServiceBound()) {
                LogUtils.v(TAG, "进入首页，拉起电量服务，注册颈椎健康监听器。");
                bindBatteryService();
            }
        } else {
            // 断开连接
            mTvDeviceSetting.setConnectState(false);
            mTvState.setConnectState(false);
            updateConnectStateViews(false);
            mTvDeviceSetting.setVisibility(View.VISIBLE);
            mTvState.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            audioPowerWidget.setVisibility(View.GONE);
            // Disconnect hides the menu's dual-connect item, restores the reconnect label for
            // paired devices and closes ANC and OTA dialogs.
            if (popMenu != null) {
                popMenu.showDualConnect(false);
            }
            refreshReconnectLabel();
            dismissDialogs();
        }
    }

    /**
     * Runs once from the ViewStub inflate listener: finds views, builds cervical and health cards,
     * then menu, logo, battery, noise control and function list, and finally loadDeviceData, which
     * needs all of them.
     */
    private void initViews() {
        LogUtils.i(TAG, "doAfterInflateView");
        detailView = findViewById(R.id.ll_detail);
        connectStateCard = findViewById(R.id.connect_state_FrameLayout_bg);
        if (!isBatterySupported) {
            connectStateCard.setVisibility(View.GONE);
        }
        mTvDeviceSetting = findViewById(R.id.tvConnectionSetting);
        mTvState = findViewById(R.id.tvConnectionState);
        mProgressBar = findViewById(R.id.connectProgressBar);
        connCenterLayout = findViewById(R.id.layout_conn_center);
        heartRateLayout = findViewById(R.id.ll_heart_rate_and_temperature);
        cervicalCardLayout = findViewById(R.id.cervical_card);
        healthCareLayout = findViewById(R.id.ll_health_care);
        healthCareMore = findViewById(R.id.health_care_more);
        // ClickGuard drops a fast double tap so the page opens once.
        healthCareMore.setOnClickListener(view -> {
            if (ClickGuard.getInstance().isFastDoubleClick(view)) {
                return;
            }
            openHealthCareMore();
        });
        healthBindingCard = findViewById(R.id.health_binding_card);
        heartRateCard = findViewById(R.id.heart_rate_card);
        temperatureCard = findViewById(R.id.temperature_card);
        // The cervical card is created before refreshCervicalCard below, which hides its layout
        // when no card was made.
        boolean isSupportCervical = ((DetailPresenter) getPresenter()).isSupportCervical();
        initCervicalCard(isSupportCervical);

        LogUtils.i(TAG,
            "doAfterInflateView:isSupportDoryMarlin = " + ((DetailPresenter) getPresenter()).isSupportDoryMarlin());
        ((DetailPresenter) getPresenter()).initHealthCards(this);
        audioPowerWidget = findViewById(R.id.audioPower);

        detailFunctionWidget = findViewById(R.id.tvDeviceSetting);

        messageCard = findViewById(R.id.layout_message_card);
        tipsTitle = findViewById(R.id.tv_message_title);
        tipsBody = findViewById(R.id.tv_message_body);
        tipsEnterButton = findViewById(R.id.tv_enter);
        tipsDismissButton = findViewById(R.id.tv_not_need);
        connectStateCard.setClickAnimationEnable(false);
        mTvState.setAutoTextInfo(12, 2, TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        setOnConnectLabelClicks();
        progressBar.setTitleText(deviceName);
        initMenu();
        initDeviceLogo();
        initBatteryWidget();
        initNoiseControl();
        initDetailSettings();
        refreshCervicalCard(isSupportCervical);
        loadDeviceData();
    }

    /**
     * Applies the cached support value of each state tag from the presenter to the function list.
     */
    private void applyStateConfig() {
        String[] stateItems = ((DetailPresenter) getPresenter()).getStateTags();
        for (String tagFeature : stateItems) {
            refreshFunctionState(tagFeature);
        }
    }

    /**
     * Turns a pick in the ANC level dialog into a level for the presenter: LIGHT 1, BALANCE 0,
     * DEEPLY 2, AI_NOISE_CANCLE 3, other types 0. CANCEL only closes the dialogs and sends
     * nothing. Picking anything but AI first turns the widget's AI mode off.
     */
    private void onNoiseTypeSelected(Constants.NoiseType noiseType, Constants.NoiseType lastMode) {
        if (isActivityGone()) {
            return;
        }
        if (noiseType != Constants.NoiseType.AI_NOISE_CANCLE && noiseControlService != null) {
            noiseControlService.setAncAiModelOpen(false);
        }
        int noiseState = 0;
        switch (noiseType) {
            case LIGHT:
                BiReportUtils.setClickDataMap(OPER_KEY, "01303006");
                noiseState = 1;
                break;
            case BALANCE:
                BiReportUtils.setClickDataMap(OPER_KEY, "01303007");
                break;
            case DEEPLY:
                noiseState = 2;
                BiReportUtils.setClickDataMap(OPER_KEY, "01303008");
                break;
            case AI_NOISE_CANCLE:
                BiReportUtils.setClickDataMap(OPER_KEY, "01303005");
                noiseState = 3;
                break;
            case CANCEL:
                BiReportUtils.setClickDataMap(OPER_KEY, "01303009");
                LogUtils.i(TAG, "noiseType = " + noiseType);
                dismissDialogs();
                return;
            default:
                BiReportUtils.setClickDataMap(OPER_KEY, "01303009");
                LogUtils.i(TAG, "noiseType = " + noiseType);
                break;
        }
        // While the dialog follows the widget, the new and previous modes are also pushed to it.
        if (isAncLevelFollowing && noiseControlService != null) {
            noiseControlService.setLastNoiseMode(lastMode);
            noiseControlService.setCurrentMode(noiseType);
        }
        // Level 3 re-checks the fly-mode state.
        if (noiseControlService != null && noiseState == 3) {
            noiseControlService.checkAncFlyMode(getContext());
        }
        ((DetailPresenter) getPresenter()).setAncLevel(noiseState);
        dismissDialogs();
    }

    /**
     * Intent extras take priority; the stored device record fills deviceId, productId, subModelId,
     * deviceName and modelId only where they are empty. With no record, empty fields stay empty.
     */
    private void readIntentExtras(Intent intent) {
        productId = intent.getStringExtra("productId");
        subModelId = intent.getStringExtra("subModelId");
        deviceId = intent.getStringExtra(KEY_DEFAULT_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.i(TAG, "deviceId = null, isFromFaCardClick!"); // 从FA模版消息卡卡片启动耳机详情页，不传递deviceId
        }
        modelId = intent.getStringExtra("modelId");
        // 查询deviceName/productId数据库存储信息
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceMac);
        if (deviceMessage == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceMessage.getDevId())) {
            deviceId = deviceMessage.getDevId();
        }
        if (TextUtils.isEmpty(productId)
            && !TextUtils.isEmpty(deviceMessage.getProductId())) {
            productId = deviceMessage.getProductId();
        }
        if (TextUtils.isEmpty(subModelId) && !TextUtils.isEmpty(
            deviceMessage.getSubModelId())) {
            subModelId = deviceMessage.getSubModelId();
        }
        if (TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(
            deviceMessage.getDeviceName())) {
            deviceName = deviceMessage.getDeviceName();
            progressBar.setTitleText(deviceName);
        }
        if (TextUtils.isEmpty(modelId) && !TextUtils.isEmpty(
            deviceMessage.getModelId())) {
            modelId = deviceMessage.getModelId();
        }
    }

    /**
     * 创建popmenu,menuItems不为空时调用
     *
     * @param menu menu
     */
    private void initPopMenu(ConfigBean.Menu menu) {
        // Routes menu taps by tag; the delete, club, dual-connect, about and statement items close
        // the menu, and openDeviceSettings closes it too. popMenu is read inside the lambda, which
        // runs only on a tap after the constructor has returned.
        popMenu = new PopMenu(this, menuItems, tag -> {
            switch (tag) {
                case LABEL_DEVICE_SETTING_ACTIVITY:
                    openDeviceSettings(menu);
                    break;
                case LABEL_DELETE_DEVICE_ACTIVITY:
                    BiReportUtils.setClickDataMap(OPER_KEY, "12303011");
                    popMenu.dismiss();
                    showDeleteDeviceDialog();
                    break;
                case HONOR_CLUB:
                    BiReportUtils.setClickDataMap(OPER_KEY, "12304014");
                    openClubPage(DeviceDetailActivity.this);
                    popMenu.dismiss();
                    break;
                case LABEL_DUAL_CONNECT_ACTIVITY:
                    BiReportUtils.setClickDataMap(OPER_KEY, "12301001");
                    ActivityUtils.startActivityWithMac(this, menu.dualConnect, deviceMac);
                    popMenu.dismiss();
                    break;
                case LABEL_ABOUT_ACTIVITY:
                    ARouter.getInstance()
                        .build("/privacystatement/activity/BaseAboutActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
                    popMenu.dismiss();
                    break;
                case HONOR_USER_AGREEMENT_STATEMENT:
                    openPrivacyStatement(5,
                        getString(R.string.otter_honor_headset_user_agreement));
                    popMenu.dismiss();
                    break;
                case HONOR_PRIVACY_STATEMENT:
                    openPrivacyStatement(4,
                        getString(R.string.otter_honor_privacy_statement));
                    popMenu.dismiss();
                    break;
                default:
                    LogUtils.i(TAG, "default");
                    break;
            }
        });
    }

    /**
     * Builds a link span that opens the statement page of the given type; an empty title gives
     * null.
     */
    private ClickableSpan createPrivacyLink(String title, int type) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // isFastClick drops repeated taps so only one statement page opens.
                if (ClickGuard.getInstance().isFastClick()) {
                    return;
                }
                openPrivacyStatement(type, title);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                // The link is drawn in the functional blue, without underline, in the medium font
                // family, keeping the paint's current style or NORMAL when it has no typeface.
                super.updateDrawState(paint);
                paint.setColor(getResources().getColor(
                    R.color.accessory_emui_functional_blue));
                paint.setUnderlineText(false);
                paint.setTypeface(Typeface.create(getResources()
                        .getString(R.string.emui_text_font_family_medium),
                    paint.getTypeface() != null ? paint.getTypeface().getStyle() : Typeface.NORMAL));
            }
        };
    }

    /**
     * 离开界面时上报电量
     */
    private void reportBatteryLeave() {
        // Without a box-and-two-earbud config, or with no config, only the minimum level is
        // reported. Otherwise the first three entries of the battery array go out under three
        // keys. Nothing is reported before any battery data has arrived.
        if (batteryConfig == null || !batteryConfig.isSupportBox
            || !batteryConfig.isSupportDoubleEar) {
            if (batteryPercent == null) {
                return;
            }
            BiReportUtils.setLeaveDataMap("01202004",
                String.valueOf(batteryPercent.getMinBattery()));
            return;
        }
        if (batteryPercent == null) {
            return;
        }
        if (batteryPercent.getArrayBattery() == null) {
            return;
        }
        BiReportUtils.setLeaveDataMap("01202001",
            String.valueOf(batteryPercent.getArrayBattery()[0]));
        BiReportUtils.setLeaveDataMap("01202002",
            String.valueOf(batteryPercent.getArrayBattery()[1]));
        BiReportUtils.setLeaveDataMap("01202003",
            String.valueOf(batteryPercent.getArrayBattery()[2]));
    }

    /**
     * Subscribes to conn-center ability changes. Needs multi-connection allowed and config support
     * for dual connect or conn center; the service is looked up on first need. Each new ability
     * updates the card and menu, then is cached so refreshFunctionState can reapply it later.
     */
    private void initDualConnect() {
        if (!isMultiConnectionSupported) {
            LogUtils.i(TAG,
                "getDualConnAbility- isSupportMultipleConnections = "
                    + isMultiConnectionSupported);
            return;
        }

        if (!(((DetailPresenter) getPresenter()).isSupportDualConnect()
            || ((DetailPresenter) getPresenter()).isSupportConnCenter())) {
            LogUtils.i(TAG, "getDualConnAbility- config not support.");
            return;
        }

        if (mDualConnService == null) {
            mDualConnService = (IDualConnService) ServiceLocator.getService("/dualconnect/service/AudioConnCenter");
        }
        if (mDualConnService != null) {
            mDualConnService.registerCallback((ability) -> {
                onDualConnAbility(ability);
                DeviceAbilityManager.getInstance().updateAbility(deviceMac,
                    "audio_connect_center",
                    ability);
            });
        }
    }

    /**
     * With Bluetooth off the tap opens the enable dialog. For a paired device it shows the
     * connecting look at once and asks the presenter to connect; an unpaired one gets the pairing
     * dialog.
     */
    private void setOnConnectLabelClicks() {
        mTvDeviceSetting.setOnClickListener((v) -> {
            if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
                showBluetoothOffDialog();
            } else {
                BiReportUtils.setClickDataMap(OPER_KEY,
                    "01323001");
                boolean isPaired = ((DetailPresenter) getPresenter()).isDevicePaired(deviceMac);
                if (isPaired) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mTvDeviceSetting.setVisibility(View.GONE);
                    mTvState.setText(R.string.accessory_connecting);
                    ((DetailPresenter) getPresenter()).connectDevice(true);
                } else {
                    showNotPairedDialog();
                }
            }
        });
    }

    /**
     * Converts a noise type to the ANC mode value and reports the click: PASS_THROUGH 2,
     * NOISE_CANCEL_ON 1, NOISE_CANSEL_OFF 0, and any other type 1.
     */
    private int toNoiseState(Constants.NoiseType mode) {
        int modeResult = 2;
        switch (mode) {
            case PASS_THROUGH:
                BiReportUtils.setClickDataMap(OPER_KEY, "01303003");
                break;
            case NOISE_CANCEL_ON:
                BiReportUtils.setClickDataMap(OPER_KEY, "01303001");
                modeResult = 1;
                break;
            case NOISE_CANSEL_OFF:
                BiReportUtils.setClickDataMap(OPER_KEY, "01303002");
                modeResult = 0;
                break;
            default:
                modeResult = 1;
                break;
        }
        return modeResult;
    }

    /**
     * opType 1 reports entry, 2 leave. Disconnected devices get one of two codes depending on
     * isConnectable(false); connected ones get a third. Leaving while connected also reports
     * battery and noise settings.
     */
    private void reportConnectEntry(int opType) {
        if (!isConnected) {
            if (!((DetailPresenter) getPresenter()).isConnectable(false)) {
                if (opType == 1) {
                    BiReportUtils.setEntryDataMap(OPER_KEY, "01101003");
                } else {
                    BiReportUtils.setLeaveDataMap(OPER_KEY, "01201003");
                }
            } else {
                if (opType == 1) {
                    BiReportUtils.setEntryDataMap(OPER_KEY, "01101001");
                } else {
                    BiReportUtils.setLeaveDataMap(OPER_KEY, "01201001");
                }
            }
        } else {
            if (opType == 1) {
                BiReportUtils.setEntryDataMap(OPER_KEY, "01101002");
            } else {
                BiReportUtils.setLeaveDataMap(OPER_KEY, "01201002");
            }

            if (opType == 2) {
                reportBatteryLeave();
                reportOpType(2);
            }
        }
    }

    /**
     * Cancel closes the page. Agree stores the silent-upgrade choice in preferences when the
     * device has no upgrade record, or updates the record otherwise, then stores the consent
     * marker that handlePrivacyStatement checks and inflates the page.
     */
    private NewCustomDialog createPrivacyDialog(SpannableStringBuilder builder,
        NewCustomDialog.CheckBuilder checkBuilder) {
        return checkBuilder.setContentTextView(builder, (v) -> {
            v.setMovementMethod(LinkMovementMethod.getInstance());
            v.setHighlightColor(Color.TRANSPARENT);
        }).setCancelable(false)
            .addButton(getResources().getString(R.string.accessory_audio_ota_cancel),
                getResources().getColor(R.color.accessory_emui_functional_blue),
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).addButton(getResources().getString(R.string.otter_honor_privacy_statement_agree),
                getResources().getColor(R.color.accessory_emui_functional_blue),
                (dialog, which) -> {
                    dialog.dismiss();
                    DbSilentUpgradeRecord record = DbSilentUpgradeRecordDaoManager
                        .findSilentUpgradeRecordByMac(deviceMac);
                    String isSilentKey = CryptoUtils.sha256WithSalt(
                        deviceMac + KEY_CURRENT_STATUS_IS_SILENT,
                        ConvertUtils.getSimplifiedMac(deviceMac));
                    if (record == null && !StringUtils.isEmpty(isSilentKey)) {
                        SpUtils.getInstance()
                            .putBoolean(isSilentKey, isSilentUpgradeChecked);
                    } else {
                        DbSilentUpgradeRecordDaoManager.updateSilentUpgradeRecordByMac(deviceMac,
                            isSilentUpgradeChecked);
                    }
                    String userStatusKey = CryptoUtils.sha256WithSalt(
                        deviceMac + LABEL_USER_STATUS,
                        ConvertUtils.getSimplifiedMac(deviceMac));
                    if (!StringUtils.isEmpty(userStatusKey)) {
                        // A MAC-shaped deviceId is stored as defaultMac, which
                        // handlePrivacyStatement accepts as a match while deviceId stays
                        // MAC-shaped and replaces once a real id is known.
                        if (BluetoothAdapter.checkBluetoothAddress(deviceId)) {
                            SpUtils.getInstance()
                                .putString(userStatusKey, defaultMac);
                        } else {
                            SpUtils.getInstance()
                                .putString(userStatusKey, deviceId);
                        }
                    }
                    inflateViewStub();
                }).create();
    }

    /**
     * Builds the settings bundle from the current fields and the stored firmware version. One host
     * package name starts the configured settings activity by name and records the stay start;
     * other packages route to the device settings page through ARouter.
     */
    private void openDeviceSettings(ConfigBean.Menu menu) {
        BiReportUtils.setClickDataMap(OPER_KEY, "12302004");
        popMenu.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("mac", deviceMac);
        bundle.putString("deviceName", deviceName);
        bundle.putString("device_img_url",
            ((DetailPresenter) getPresenter()).getDeviceImageUrl());
        bundle.putString("productId", productId);
        bundle.putString(KEY_DEFAULT_DEVICE_ID, deviceId);
        bundle.putString("device_new_name", deviceName);
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceMac);
        if (deviceMessage != null) {
            bundle.putString("FirmwareVersion",
                deviceMessage.getDeviceSoftVersion());
        }
        if (StringUtils.equalsNullable(AppUtils.getPackageName(), "com.huawei.smarthome")) {
            bundle.putSerializable("otherDevice", otherDevice);
            bundle.putBoolean("about_visible", true);
            lastStayStartTime = System.currentTimeMillis();
            ActivityUtils.startActivityByName(this, menu.deviceSettingActivty,
                bundle);
        } else {
            ARouter.getInstance()
                .build("/devicesettings/activity/DeviceSettingsActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .with(bundle)
                .navigation();
        }
    }

    /**
     * Leave-side partner of the entry report in refreshConnectionState; runs from onPause.
     */
    private void reportPauseEntry() {
        reportConnectEntry(2);
    }

    /**
     * 打开俱乐部页面
     *
     * @param context 当前页面
     */
    public static void openClubPage(Activity context) {
        // Builds the club address from the GrsManager base URL plus a fixed forum path and opens
        // it with a view intent. On devices passing the SystemUtils check it starts for a result,
        // so onActivityResult sends the stay-time report; elsewhere no result comes back. A null
        // context is logged and ignored.
        if (context == null) {
            LogUtils.e(TAG, "goClub context is null");
            return;
        }
        lastStayStartTime = System.currentTimeMillis();
        String baseUrl = GrsManager.getGrsUrl(
            GrsServiceName.AUDIO_DEVICE_KIT,
            GrsAddressKey.CLUB_URL);
        String url = baseUrl + "/forum.php?mod=forumdisplay&fid=4398";
        if (StringUtils.isEmpty(url)) {
            LogUtils.e(TAG, "goClub url is empty");
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (SystemUtils.isHuaweiDevice()) {
            context.startActivityForResult(intent, CLUB_REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Fills a missing subModelId from the presenter and stores it, then loads the logo. The health
     * app first tries a file path from the resource service; otherwise ProductImageUtils loads the
     * image when SubRoomManager returns a room id, and the logo stays empty when it returns none.
     */
    private void initDeviceLogo() {
        if (TextUtils.isEmpty(subModelId)) {
            subModelId = ((DetailPresenter) getPresenter()).getSubModelId();
            ((DetailPresenter) getPresenter()).updateDeviceMessage(deviceMac, deviceName, productId, subModelId,
                deviceId);
            DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceMac);
            if (deviceMessage != null) {
                deviceMessage.setSubModelId(subModelId);
                DbDeviceMessageDaoManager.updateDevice(deviceMessage);
            }
        }
        ImageView mLogo = findViewById(R.id.iv_device_logo);

        boolean isHealthApp = ProductInfo.getInstance().isHealthApp();
        if (isHealthApp) {
            ResourceManagementService rmService = ServiceLocator.getService(ResourceManagementService.class);
            String logoPath = "";
            if (rmService != null) {
                logoPath = rmService.getResourcePath(modelId,
                    subModelId,
                    "icon_logo.png");
            }
            if (!TextUtils.isEmpty(logoPath)) {
                mLogo.setImageBitmap(ImageLoader.getInstance().loadBitmap(logoPath));
                return;
            }
        }
        DbMainHelp mainHelpBean = DbMainHelpDaoManager.queryDevice(productId);
        String roomId = SubRoomManager.getImageBitmap(mainHelpBean == null ? "" : mainHelpBean.getSubProdIds(),
            productId,
            subModelId);
        if (!TextUtils.isEmpty(roomId)) {
            ProductImageUtils.getInstance()
                .loadImage(this,
                    productId,
                    subModelId,
                    roomId,
                    mLogo);
        }
    }

    /**
     * 耳机查找
     *
     * @param context     当前页面
     * @param packageName 包名
     * @param mac         设备mac
     * @param deviceName  耳机名字
     * @param productId   产品id
     * @param subModelId  二级产品id
     */
    public static void goEarPudsSearch(Context context, String packageName, String mac,
        String deviceName, String productId, String subModelId) {
        // Records the stay start first. With search state 2 and the MAC being located, the
        // find-my-device page opens; otherwise the main activity of the given package starts for a
        // result. A non-activity context is ignored, and a missing target activity is logged.
        lastStayStartTime = System.currentTimeMillis();
        if (!(context instanceof Activity)) {
            LogUtils.e(TAG,
                "goEarPudsSearch but context no instanceof activity");
            return;
        }

        if (earbudsSearchState == 2
            && findMyDeviceService != null && findMyDeviceService.isLocating(mac)) {
            ARouter.getInstance()
                .build("/findmydevice/activity/FindMyDeviceActivity")
                .withString("mac", mac)
                .withString("deviceName", deviceName)
                .withString("productId", productId)
                .withString("subModelId", subModelId)
                .navigation((Activity) context, EARBUDS_SEARCH_REQUEST_CODE);
            return;
        }
        try {
            Intent serverIntent = new Intent();
            serverIntent.setPackage(packageName);
            serverIntent.setAction(Intent.ACTION_MAIN);
            serverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ((Activity) context)
                .startActivityForResult(serverIntent, EARBUDS_SEARCH_REQUEST_CODE);
        } catch (ActivityNotFoundException exception) {
            LogUtils.e(TAG, "goToFindmyphone ActivityNotFoundException");
        }
    }

    /**
     * An empty item list, including from a null menu config, hides the menu icon; otherwise the
     * pop menu is built and opens from the icon.
     */
    private void initMenu() {
        ConfigBean.Menu menu = ((DetailPresenter) getPresenter()).getMenuConfig();
        buildMenuItems(menu);
        // menu菜单
        if (menuItems.size() == 0) {
            LogUtils.w(TAG, "menu config is error");
            progressBar.setMenuIconVisibility(false);
        } else {
            initPopMenu(menu);
            progressBar.setOnIvMenuIconClickListener(v -> {
                if (popMenu == null) {
                    return;
                }
                BiReportUtils.setClickDataMap(OPER_KEY, "01312001");
                popMenu.show(v, false);
            });
        }
    }

    /**
     * 显示主页面
     */
    private void inflateViewStub() {
        // Posting defers the check to a later turn of the main loop, so an inflate that happened
        // meanwhile is seen through isViewInflated; ViewStub.inflate can run only once because the
        // stub leaves its parent.
        new Handler().post(() -> {
            if (viewStub == null || isViewInflated) {
                return;
            }
            viewStub.inflate();
        });
    }

    /**
     * 构建菜单项
     *
     * @param menu menu
     */
    private void buildMenuItems(ConfigBean.Menu menu) {
        // A configured dual-connect page sets a static flag on PopMenu. The settings and delete
        // items are left out when started from the gesture dialog, the two statement items depend
        // on their config flags, and the club item appears only outside overseas locales.
        if (menu == null) {
            return;
        }
        if (!TextUtils.isEmpty(menu.dualConnect)) {
            PopMenu.setHasDualConnectAbility(true);
        }
        if (!isStartFromGestureDialog && !TextUtils.isEmpty(menu.deviceSettingActivty)) {
            MenuItemBean item = new MenuItemBean(LABEL_DEVICE_SETTING_ACTIVITY,
                menu.deviceSettingActivty,
                R.string.accessory_device_setting);
            addMenuItem(item);
        }
        // Honor eName UserAgreement
        if (menu.isShowHonorUserAgreementUrl) {
            addMenuItem(new MenuItemBean(HONOR_USER_AGREEMENT_STATEMENT, "",
                R.string.otter_honor_headset_user_agreement));
        }
        // Honor PrivacyProtocol
        if (menu.isShowHonorPrivacyStatementUrl) {
            addMenuItem(new MenuItemBean(HONOR_PRIVACY_STATEMENT, "",
                R.string.otter_honor_privacy_statement));
        }

        if (!isStartFromGestureDialog && menu.isSupportDeleteDevice) {
            MenuItemBean menuItem = new MenuItemBean();
            menuItem.setTag(LABEL_DELETE_DEVICE_ACTIVITY);
            menuItem.setItemNameResId(R.string.accessory_device_delete);
            addMenuItem(menuItem);
        }
        // 俱乐部
        if (!LocaleUtils.isOverseasWithContext() && menu.isClub) {
            MenuItemBean menuItem = new MenuItemBean(HONOR_CLUB, menu.clubUrl, R.string.accessory_club);
            addMenuItem(menuItem);
        }
    }

    /**
     * Receives services the function list hosts in cards: noise control gets the same callbacks as
     * in initNoiseControl, spatial audio goes through initSpatialAudio, and anything else is
     * logged.
     */
    private void initNoiseServiceFromWidget(AudioService audioService) {
        LogUtils.i(TAG, "initNoiseControlService --1");
        if (audioService instanceof NoiseControlWidgetService) {
            noiseControlService = (NoiseControlWidgetService) audioService;
            setupNoiseControlCallbacks(((DetailPresenter) getPresenter()).getNoiseControlConfig());
        } else if (audioService instanceof SpatialAudioWidgetService) {
            spatialAudioService = (SpatialAudioWidgetService) audioService;
            initSpatialAudio();
        } else {
            LogUtils.i(TAG, "undefined service!!!");
        }
    }

    /**
     * 根据opType值，上报降噪设置数据
     *
     * @param opType 1：进入界面  2：离开界面
     */
    private void reportOpType(int opType) {
        // ANC type 1 reports through handleNoiseEntry. Other types report the ANC switch through
        // reportAncEntry and, when simple noise control is supported, also through
        // handleNoiseEntry.
        LogUtils.i(TAG,
            "opType = " + opType
                + "-type = " + ancType
                + "-mode = " + ancMode
                + "-subValue = " + ancSubValue);
        if (ancType == 1) {
            handleNoiseEntry(opType);
        } else {
            ConfigBean.NoiseControl noiseConfig = ((DetailPresenter) getPresenter()).getNoiseControlConfig();
            if (noiseConfig != null && noiseConfig.isSupportSimpleNoiseControl) {
                handleNoiseEntry(opType);
            }
            reportAncEntry(opType);
        }
    }

    /**
     * On AAM disconnect the bind status is checked and the support latch cleared; on connect the
     * MAC is sent again through refreshSpatialAudio.
     */
    private void registerAamConnectListener() {
        AamSdkConfig.getInstance()
            .registerConnectListener(TAG,
                (isAamConnected) -> {
                    LogUtils.i(TAG, "onAamSDKConnectStateChange:" + isAamConnected);
                    if (!isAamConnected) {
                        AamSdkConfig.getInstance()
                            .checkBindStatus(deviceMac);
                        isSpatialAudioSupported = false;
                    } else {
                        refreshSpatialAudio();
                    }
                });
    }

    /**
     * Hiding the icon also closes an open bubble.
     */
    private void setNpsBubbleVisible(boolean isVisible) {
        npsIv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!isVisible && npsBubble != null) {
            npsBubble.dismiss();
        }
    }

    /**
     * 添加连接中心卡片
     */
    private void showConnCenterCard(int dualConnAbility) {
        // Adds the conn-center card when the service returns a FeatureCard: the layout is cleared
        // and filled, the card is registered with the connection state, ability, page tag and
        // product, then resumed. Other view types are not added.
        if (mDualConnService == null) {
            LogUtils.e(TAG, "initConnCenterCard - mDualConnService is null.");
            return;
        }
        if (connCenterLayout == null) {
            LogUtils.i(TAG, "deviceManageCard is null !!!");
            connCenterLayout = findViewById(R.id.layout_conn_center);
        }
        View connCenterCardView = mDualConnService.createView(this);
        if (connCenterCardView instanceof FeatureCard) {
            connCenterLayout.removeAllViews();
            connCenterLayout.addView(connCenterCardView);
            connCenterLayout.setVisibility(View.VISIBLE);
            FeatureCard view = (FeatureCard) connCenterCardView;
            Bundle args = new Bundle();
            args.putBoolean("isSppConnected", isConnected);
            args.putInt("conn_center_ability", dualConnAbility);
            args.putString("activity_tag", DeviceDetailActivity.class.getSimpleName());
            args.putString("product_id", productId);
            // The "lens_or_headset" flag is true only for product "ZCA0".
            args.putBoolean("lens_or_headset", TextUtils.equals(productId, "ZCA0"));
            addFeatureCard("audioConnCenter", view, args);
            view.onResume();
        }
    }

    /**
     * Applies the box icon and power type from config but keeps the widget hidden;
     * updateConnectState shows it on connection. A null config just hides it.
     */
    private void initBatteryWidget() {
        ConfigBean.Battery powerConfig = ((DetailPresenter) getPresenter()).getBatteryConfig();
        if (powerConfig == null) {
            LogUtils.w(TAG, "power config is error");
            audioPowerWidget.setVisibility(View.GONE);
            return;
        }
        String boxDrawable = powerConfig.boxIcon;
        if (!TextUtils.isEmpty(boxDrawable)) {
            audioPowerWidget.setBoxIcon(boxDrawable);
        }
        audioPowerWidget.setCurrentPowerType(powerConfig);
        audioPowerWidget.setVisibility(View.GONE);
    }

    /**
     * For the health-alert and cleaning tips, both buttons clear the flag, report, hide the card
     * and record the click time, which restarts the show interval. Enter then opens the help page
     * for the tip, the web page in the health app and the knowledge page elsewhere, for a result
     * so the stay time is reported. Any other key only hides the card.
     */
    private void setTipsClickListeners(String functionName) {
        tipsEnterButton.setOnClickListener((view) -> {
            lastStayStartTime = System.currentTimeMillis();
            int requestCode;
            if (TextUtils.equals(functionName, KEY_HEALTH_ALERT)) {
                showHealthAlertCard = false;
                BiReportUtils.setClickDataMap(OPER_KEY, "01318001");
                requestCode = HEADPHONE_HEALTH_ALERT_CODE;
            } else if (TextUtils.equals(functionName, KEY_HEADPHONES_CLEANING)) {
                showCleaningCard = false;
                BiReportUtils.setClickDataMap(OPER_KEY, "01317001");
                requestCode = HEADPHONE_CLEANING_REQUEST_CODE;
            } else {
                messageCard.setVisibility(View.GONE);
                return;
            }
            messageCard.setVisibility(View.GONE);
            recordCardClick(functionName, System.currentTimeMillis());
            String routePath;
            if (ProductInfo.getInstance().isHealthApp()) {
                routePath = "/help/activity/WebViewActivity";
            } else {
                routePath = "/selfservice/activity/KnowledgeViewActivity";
            }
            ARouter.getInstance().build(routePath)
                .withString("FunctionSource", functionName)
                .withString("productId", productId)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(DeviceDetailActivity.this, requestCode);
        });
        tipsDismissButton.setOnClickListener(v -> {
            if (TextUtils.equals(functionName, KEY_HEALTH_ALERT)) {
                showHealthAlertCard = false;
                BiReportUtils.setClickDataMap(OPER_KEY, "01318002");
            } else if (TextUtils.equals(functionName, KEY_HEADPHONES_CLEANING)) {
                showCleaningCard = false;
                BiReportUtils.setClickDataMap(OPER_KEY, "01317002");
            } else {
                messageCard.setVisibility(View.GONE);
                return;
            }
            messageCard.setVisibility(View.GONE);
            recordCardClick(functionName, System.currentTimeMillis());
        });
    }

    /**
     * Builds the cervical card when supported. A FeatureCard result is kept in connCenterView and
     * registered; when the launch extra "from_where" is "neckhealthreminder" the card is clicked
     * at once.
     */
    private void initCervicalCard(boolean isSupport) {
        if (isSupport) {
            cervicalService = (CervicalVertebraeService) ServiceLocator.getService(
                "/cervicalvertebrae/service/HealthyCervicalApi");
        }
        if (cervicalService != null) {
            View fragment = cervicalService.getCardView(this, getIntent());
            if (fragment != null) {
                cervicalCardLayout.addView(fragment);
                if (fragment instanceof FeatureCard) {
                    connCenterView = (FeatureCard) fragment;
                    addFeatureCard("featureCervicalCard", connCenterView, null);
                }
            }
            String string = getIntent().getStringExtra("from_where");
            if (fragment != null && TextUtils.equals(string, "neckhealthreminder")) {
                fragment.performClick();
            }
        }
    }

    /**
     * Sets up the function list from presenter config and forwards its events. Only the
     * noise-cancel card click sends a mode; onAncLevelClick opens the level dialog with ANC
     * following turned off. The update item is hidden for "ZB05" in the AiLife app overseas.
     */
    private void initDetailSettings() {
        LogUtils.i(TAG, "initDetailSettings:");
        detailFunctionWidget.init(deviceMac, productId, ((DetailPresenter) getPresenter()).getFunctionConfig(),
            deviceName, modelId, subModelId, deviceId);
        detailFunctionWidget.setItems(((DetailPresenter) getPresenter()).getFunctionItems(),
            new DetailFunctionWidget.SettingListener() {
                @Override
                public void onCardClick(String funcName, boolean isChecked) {
                    if (!"set_noise_cancel".equals(funcName)) {
                        return;
                    }
                    if (isChecked) {
                        BiReportUtils.setClickDataMap(OPER_KEY, "01305001");
                    } else {
                        BiReportUtils.setClickDataMap(OPER_KEY, "01305002");
                    }
                    ((DetailPresenter) getPresenter()).setAncMode(isChecked ? 1 : 0);
                }

                @Override
                public void onServiceReady(AudioService audioService) {
                    initNoiseServiceFromWidget(audioService);
                }

                @Override
                public void onAncLevelClick() {
                    isAncLevelFollowing = false;
                    if (((DetailPresenter) getPresenter()).getNoiseControlConfig() != null) {
                        showAncLevelDialog(detailFunctionWidget.getNoiseType(),
                            ((DetailPresenter) getPresenter()).getNoiseControlConfig().isSupportAiLevel,
                            isEarbudsAncAi);
                    } else {
                        showAncLevelDialog(detailFunctionWidget.getNoiseType(),
                            false, false);
                    }
                }
            });
        detailFunctionWidget.setServiceCards(((DetailPresenter) getPresenter()).getServiceCards());

        if (ProductInfo.getInstance().isAiLifeApp() && "ZB05".equals(productId)
            && LocaleUtils.isOverseasWithContext()) {
            detailFunctionWidget.hideItem(UPDATE_STRING);
        }
    }

    /**
     * Passes the connection state to the noise and function widgets and, with DoryMarlin support,
     * dims the health-care area to 0.38 alpha and disables its more button when disconnected. Each
     * health card's first child is cast to Connectable; empty cards are skipped.
     */
    private void updateConnectStateViews(boolean isConnected) {
        if (noiseControlService != null) {
            noiseControlService.setConnectState(isConnected);
            // In the health app the noise callbacks are set up again on each connection.
            if (isConnected && ProductInfo.getInstance().isHealthApp()) {
                setupNoiseControlCallbacks(((DetailPresenter) getPresenter()).getNoiseControlConfig());
            }
        }
        detailFunctionWidget.setConnectState(isConnected);

        if (!((DetailPresenter) getPresenter()).isSupportDoryMarlin()) {
            return;
        }

        // 连接状态颜色设置
        if (!isConnected) {
            healthCareMore.setEnabled(false);
            healthCareMore.setClickable(false);
            if (healthCareLayout.getVisibility() == View.VISIBLE) {
                healthCareLayout.setAlpha(0.38f);
                if (heartRateCard != null) {
                    Connectable connectable =
                        (Connectable) heartRateCard.getChildAt(0);
                    if (connectable != null) {
                        connectable.setConnectState(false);
                    }
                }
                if (temperatureCard != null) {
                    Connectable connectable =
                        (Connectable) temperatureCard.getChildAt(0);
                    if (connectable != null) {
                        connectable.setConnectState(false);
                    }
                }
            }
            if (healthBindingCard.getVisibility() == View.VISIBLE) {
                Connectable connectable = (Connectable) healthBindingCard.getChildAt(0);
                if (connectable != null) {
                    connectable.setConnectState(false);
                }
            }
        } else {
            healthCareMore.setEnabled(true);
            healthCareMore.setClickable(true);
            if (healthCareLayout.getVisibility() == View.VISIBLE) {
                healthCareLayout.setAlpha(1.0f);
                if (heartRateCard != null) {
                    Connectable connectable =
                        (Connectable) heartRateCard.getChildAt(0);
                    if (connectable != null) {
                        connectable.setConnectState(true);
                    }
                }
                if (temperatureCard != null) {
                    Connectable connectable = (Connectable)
                        temperatureCard.getChildAt(0);
                    if (connectable != null) {
                        connectable.setConnectState(true);
                    }
                }
            }
            if (healthBindingCard.getVisibility() == View.VISIBLE) {
                Connectable connectable = (Connectable) healthBindingCard.getChildAt(0);
                if (connectable != null) {
                    connectable.setConnectState(true);
                }
            }
        }
    }

    /**
     * The smart-home host reports the user signed in; the page keeps its data as it is.
     */
    public void onAiLifeLoginSuccess() {
        LogUtils.i(TAG, "onAiLifeLoginSuccess");
    }

    /**
     * Tells the presenter about the signed privacy on a background executor.
     */
    public void notifyAsmSdkPrivacySigned() {
        LogUtils.i(TAG, "onStart:notifyAsmSdkPrivacyHasSign");
        ExecutorHolder.getInstance()
            .execute(() -> ((DetailPresenter) getPresenter()).notifyPrivacySigned());
    }

    /**
     * A device without ear wear hides the wear-detection item; a true value changes nothing here.
     */
    @Override
    public void onWearDetectChanged(boolean isEarWear) {
        if (!isEarWear) {
            detailFunctionWidget.hideItem("wear_detection");
        }
    }

    /**
     * Marks the close-cover tip due and re-ranks the tip card at once.
     */
    @Override
    public void onCloseCoverReady() {
        isCloseCoverPending = true;
        refreshTipsCard();
    }

    /**
     * Chooses the dora support check for the health app or other apps. Unsupported or overseas
     * falls back to confirmSmartGreeting; otherwise dora starts for the MAC with a DoraCallback. A
     * missing service does nothing and leaves isDoraStarted unchanged.
     */
    @Override
    public void startDora() {
        LogUtils.i(TAG, "doraAbility sport start " + ((DetailPresenter) getPresenter()).getDoraAbility());
        LogUtils.i(TAG, "getContext().getPackageName() = " + getPackageName());
        DoraCallback callback = new DoraCallback(this);
        doraService = ServiceLocator.getService(DoraService.class);
        if (doraService != null) {
            if (ProductInfo.getInstance().isHealthApp()) {
                isDoraStarted = doraService.isSupportInHealthApp(getContext());
            } else {
                isDoraStarted = doraService.isSupportDora(getContext());
            }
            if (!isDoraStarted || LocaleUtils.isOverseasWithContext()) {
                confirmSmartGreeting();
            } else {
                doraService.setCallback(callback);
                doraService.start(deviceMac);
            }
        }
    }

    /**
     * A non-zero result puts the noise-cancel switch back; success with airplane mode on
     * re-queries the AI level.
     */
    @Override
    public void onSetAncResult(int resultMode, boolean isUseNewCmd) {
        LogUtils.i(TAG,
            "onSetANCSuccessResult = " + resultMode
                + " isUsingNewAncProtocol = " + isUseNewCmd);
        if (resultMode != 0) {
            detailFunctionWidget.resetSwitch("set_noise_cancel");
        } else {
            if (SystemPropertiesUtils.isAirplaneModeOn(getContext())) {
                ((DetailPresenter) getPresenter()).queryAncAiLevel();
            }
        }
    }

    /**
     * Notifies about the device change, clears stored gesture settings for deviceId and closes the
     * page.
     */
    @Override
    public void onDeleteDeviceSuccess() {
        LogUtils.i(TAG, "delete device success==");
        DeviceDetailApi.getInstance().notifyDeviceState(deviceMac);
        GestureUtils.clearGestureSettings(deviceId);
        finish();
    }

    /**
     * Marks the other key's ability as 2 and switches bigVolumeKey. Example: true sets
     * "big_volume" to 2 and makes "big_volume_new" the key, so a later setBigVolumeState(true)
     * stores ability 1 and state 1 under "big_volume_new".
     */
    @Override
    public void onBigVolumeChanged(boolean isEnable) {
        DeviceAbilityManager.getInstance().updateAbility(deviceMac,
            isEnable ? KEY_BIG_VOLUME_OLD : "big_volume_new",
            2);
        bigVolumeKey = isEnable ? "big_volume_new" : KEY_BIG_VOLUME_OLD;
    }

    /**
     * Shows at most one tip in fixed priority: health care, NPS, close cover, health alert,
     * cleaning, gesture, then music FM. The dismiss label is reset first because the close-cover,
     * health-alert and cleaning tips do not set their own.
     */
    public void refreshTipsCard() {
        tipsDismissButton.setText(getString(R.string.accessory_update_state_success));
        if (((DetailPresenter) getPresenter()).isShowHealthCareCard()) {
            showHealthCareCard();
        } else if (showNpsCard) {
            showNpsTips();
        } else if (isCloseCoverPending) {
            showCloseCoverTips();
        } else if (showHealthAlertCard) {
            showHealthAlertTips();
        } else if (showCleaningCard) {
            showCleaningTips();
        } else if (showGestureCard) {
            showGestureTips();
        } else if (showMusicFmCard) {
            showMusicFmTips();
        } else {
            LogUtils.i(TAG, "showTipsCard:No Card To Show");
        }
    }

    /**
     * Takes the device id from the device info, passes it to DeviceManager, restarts dora once if
     * an earlier check found it supported, then starts NPS: one presenter path for "ZB05"-type
     * products, otherwise the NPS service when its region is supported, with state updates moved
     * to the UI thread.
     */
    @Override
    public void onDeviceInfoReady(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        deviceId = deviceInfo.getDeviceId();
        LogUtils.i(TAG,
            "onDeviceInfoReady deviceId is " + ConvertUtils
                .getMacOrLength(deviceId));
        DeviceManager.getInstance()
            .setDeviceId(deviceId);

        if (!isDoraAbilityChecked && isDoraStarted) {
            startDora();
            isDoraAbilityChecked = true;
        }
        LogUtils.i(TAG, "上云后获取到deviceId");
        if (((DetailPresenter) getPresenter()).isSupportNps() && TypeUtils.isZb05Type(productId)) {
            ((DetailPresenter) getPresenter()).startHonorNps(this, deviceInfo);
        } else if (((DetailPresenter) getPresenter()).isSupportNps()) {
            if (npsService != null) {
                if (!npsService.isSupportRegion()) {
                    LogUtils.i(TAG,
                        "nps country and language not Support Nps");
                    return;
                }
                npsService.setNpsStateListener((state, data) -> runOnUiThread(() -> handleNpsState(state, data)));
                npsService.checkNps(this, deviceInfo);
            }
        } else {
            LogUtils.i(TAG, "config not Support Nps");
        }
    }

    /**
     * Nothing happens without a new version; a component version marks the update item before the
     * dialog opens.
     */
    @Override
    public void onVersionChecked(VersionCheckEntity result, boolean hasNewVersion) {
        if (!hasNewVersion) {
            return;
        }

        if (result != null && result.getComponent() != null) {
            onUpdateStateChanged(true, result.getComponent().getVersion());
        }
        showOtaUpdateDialog(result);
    }

    @Override
    public void addFeatureCard(String functionName, FeatureCard featureCard, Bundle bundle) {
        super.addFeatureCard(functionName, featureCard, bundle);
    }

    /**
     * Only a true value shows the hearing item; false leaves it as it was.
     */
    @Override
    public void onSoundWidgetState(boolean isSet) {
        LogUtils.i(TAG, isSet + "==onSoundWidgetState");
        if (isSet) {
            detailFunctionWidget.showItem("hearing");
        }
    }

    /**
     * Turns off the presenter's health-care tip flag, re-applies the DoryMarlin card layout and,
     * when connected, re-ranks the tip card.
     */
    @Override
    public void onStateRefresh() {
        ((DetailPresenter) getPresenter()).setShowHealthCareCard(false);
        refreshDoryMarlinCard();
        if (isConnected) {
            refreshTipsCard();
        }
    }

    /**
     * The smart-greeting switch follows the given value.
     */
    @Override
    public void setSmartGreetingState(boolean isBigVolumeOn) {
        LogUtils.i(TAG,
            "setSmartGreetingState: " + isBigVolumeOn);
        detailFunctionWidget.setSwitchState(KEY_SMART_GREETING, isBigVolumeOn);
    }

    /**
     * Health-care tip text; its buttons go to initHealthCareClicks.
     */
    @Override
    public void showHealthCareCard() {
        LogUtils.i(TAG, "showTipsCard refreshHealthCareEntry");
        tipsTitle.setText(getString(R.string.health_care));
        tipsBody.setText(getString(R.string.health_care_content));
        tipsEnterButton.setText(getString(R.string.health_care_to_bind));
        tipsDismissButton.setText(getString(R.string.accessory_update_state_success));
        showTipsCardByKey("health_care");
        messageCard.setVisibility(View.VISIBLE);
    }

    /**
     * Pushes the shared earbudsSearchState to the search item.
     */
    @Override
    public void onEarpudsSearchUpdate(boolean earpudsSearchState) {
        detailFunctionWidget.setItemAbility("earpuds_search",
            earbudsSearchState);
    }

    /**
     * Type 0 hides the whole health-care area; type 1 shows the heart-rate row and hides the
     * binding card, and any other type does the reverse.
     */
    @Override
    public void refreshDoryMarlinCard() {
        int cardType = ((DetailPresenter) getPresenter()).getDoryMarlinCardType();
        LogUtils.i(TAG, "refreshDoryMarlinCard：cardType = " + cardType);
        if (cardType == 0) {
            healthCareLayout.setVisibility(View.GONE);
        } else {
            heartRateLayout.setVisibility(cardType == 1 ? View.VISIBLE : View.GONE);
            healthBindingCard.setVisibility(cardType == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * When the bond is removed, the device is deleted through the presenter with this page's
     * deviceId.
     */
    @Override
    public void onBondStateChanged(int state) {
        LogUtils.i(TAG, "device detail onBondStateChanged: " + state);
        if (state == BluetoothDevice.BOND_NONE) {
            ((DetailPresenter) getPresenter()).deleteDevice(deviceMac,
                deviceId,
                ((DetailPresenter) getPresenter()).isSupportDoryMarlin());
        }
    }

    /**
     * Gate before the main layout. The AiLife and health apps need a consent check only for "ZB05"
     * with a known deviceId and inflate at once otherwise. Other apps show the statement dialog
     * until agreed, whose listener inflates or leaves the page, and inflate directly when already
     * agreed or when the statement service is missing.
     */
    @Override
    public void onGetConfig() {
        LogUtils.i(TAG, "onGetConfig");
        if (ProductInfo.getInstance().isAiLifeApp() || ProductInfo
            .getInstance().isHealthApp()) {

            if ("ZB05".equals(productId) && !TextUtils.isEmpty(deviceId)) {
                handlePrivacyStatement();
            } else {
                inflateViewStub();
            }
        } else {
            PrivacyStatementApiService privacyStatementApiService = (PrivacyStatementApiService) ServiceLocator
                .getService("/privacystatement/service/PrivacyStatementHelper");
            if (privacyStatementApiService != null) {
                boolean isAgreeStatement = privacyStatementApiService.isAgreeStatement();
                if (!isAgreeStatement) {
                    CustomDialog dialog = privacyStatementApiService.createDialog(this,
                        isDarkMode,
                        statementListener);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog.show();
                } else {
                    inflateViewStub();
                }
            } else {
                inflateViewStub();
            }
        }
    }

    /**
     * Handles only two-entry arrays. Example: {3, 2} gives ancMode 1 and ancSubValue 2. The first
     * array after each resume reports entry. Type 1 with the noise widget sets that widget's
     * state, sending the scene for mode 1; otherwise the function-list switch and level follow,
     * and mode 0 closes an open level dialog.
     */
    @Override
    public void onAncModeInfo(int[] ancMode2DInfo) {
        if (ancMode2DInfo == null) {
            return;
        }
        int ancMode2DSize = ancMode2DInfo.length;
        LogUtils.i(TAG, "ancMode2DInfo.length = " + ancMode2DSize);
        if (ancMode2DSize == 2) {
            ancMode = ancMode2DInfo[0];
            ancSubValue = ancMode2DInfo[1];
            LogUtils.i(TAG,
                "mode = " + ancMode + " subValue = " + ancSubValue);
            ancMode = ancMode == 3 ? 1 : ancMode;
            ancType = ((DetailPresenter) getPresenter()).getAncType();
            if (stateReported[1]) {
                stateReported[1] = false;
                reportOpType(1);
            }
            if (ancType == 1 && noiseControlService != null) {
                noiseControlService.setEarPudsSuportAncLevel(true);
                if (ancMode == 1) {
                    ((DetailPresenter) getPresenter()).setAncAiScene(ancSubValue);
                    noiseControlService.setNoiseState(ancMode, ancSubValue);
                } else if (ancMode == 2) {
                    noiseControlService.setNoiseState(ancMode, ancSubValue);
                } else if (ancMode == 0) {
                    noiseControlService.setNoiseState(ancMode, 0);
                } else {
                    LogUtils.i(TAG, "mode = " + ancMode);
                }
            } else {
                LogUtils.i(TAG, "setSwitchState:" + ancMode);
                if (((DetailPresenter) getPresenter()).getNoiseControlConfig() != null
                    && ((DetailPresenter) getPresenter()).getNoiseControlConfig().isSupportAncAiScene) {
                    ((DetailPresenter) getPresenter()).setAncAiScene(ancSubValue);
                }
                detailFunctionWidget.setCheckState("set_noise_cancel", ancMode == 1);
                detailFunctionWidget.setNoiseState(ancSubValue);
                if (ancMode == 0 && ancDialog != null && ancDialog.isShowing()) {
                    ancDialog.dismiss();
                }
            }
        }
    }

    /**
     * The connect-state card is visible only when requested and not connected.
     */
    @Override
    public void onShowDisplayControls(boolean show) {
        LogUtils.i(TAG,
            "onShowDisplayControls" + " isShow = " + show + ", isConnected = " + isConnected);
        connectStateCard.setVisibility(show && !isConnected ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks the current big-volume key as supported and stores 1 for on, 2 for off.
     */
    @Override
    public void setBigVolumeState(boolean isBigVolumeOn) {
        LogUtils.i(TAG, "setBigVolumeState: " + isBigVolumeOn);
        DeviceAbilityManager.getInstance().updateAbility(deviceMac,
            bigVolumeKey, 1);
        DeviceAbilityManager.getInstance().updateState(deviceMac,
            bigVolumeKey, isBigVolumeOn ? 1 : 2);
    }

    /**
     * Outside the health app the gesture tip flag is raised; the card is re-ranked only when
     * connected.
     */
    public void showGestureGuide() {
        LogUtils.i(TAG, "onShowGesterGuide");
        if (!ProductInfo.getInstance().isHealthApp()) {
            showGestureCard = true;
        }
        if (isConnected) {
            refreshTipsCard();
        }
    }

    @Override
    public void onNpsCardReady() {
        // The NPS tip ranks second, after health care, in refreshTipsCard.
        showNpsCard = true;
        refreshTipsCard();
    }

    /**
     * The AI noise value goes to both widgets, and the noise widget re-checks fly mode.
     */
    @Override
    public void onAiNoiseChanged(int value) {
        detailFunctionWidget.setAiNoiseState(value);
        if (noiseControlService != null) {
            noiseControlService.setAINoiseLevel(value);
            noiseControlService.checkAncFlyMode(getContext());
        }
    }

    @Override
    public void onUpdateStateChanged(boolean isUpdate, String version) {
        detailFunctionWidget.setIsUpdate(isUpdate);
    }

    /**
     * Scenes 5, 6 and 7 map to SUBWAYS, RAILWAY and AEROPLANES; any other scene to COMMON. Nothing
     * is sent without info or the noise widget.
     */
    @Override
    public void onAncIntelligentInfo(ANCIntelligentInfo info) {
        if (info == null || noiseControlService == null) {
            return;
        }
        int scene = info.getIntelligentScene();
        Constants.AncAiScene ancScene;
        switch (scene) {
            case 5:
                ancScene = Constants.AncAiScene.SUBWAYS;
                break;
            case 6:
                ancScene = Constants.AncAiScene.RAILWAY;
                break;
            case 7:
                ancScene = Constants.AncAiScene.AEROPLANES;
                break;
            default:
                ancScene = Constants.AncAiScene.COMMON;
                break;
        }
        noiseControlService.setANCAiModel(ancScene);
    }

    @Override
    public FrameLayout getHealthBindingCard() {
        return healthBindingCard;
    }

    /**
     * msg 1 shows the icon and the bubble with the text unless finishing; 2 shows only the icon;
     * other values hide both. The text is kept for later taps on the icon.
     */
    public void handleNpsState(int msg, String content) {
        LogUtils.i(TAG, "msg = " + msg);
        this.npsMessage = content;
        switch (msg) {
            case 1:
                setNpsBubbleVisible(true);
                if (npsBubble != null && !isFinishing()) {
                    npsBubble.show(npsIv, content);
                }
                break;
            case 2:
                setNpsBubbleVisible(true);
                break;
            default:
                if (npsBubble != null) {
                    npsBubble.dismiss();
                }
                setNpsBubbleVisible(false);
                break;
        }
    }

    /**
     * Shows the explanation when the config asks for it and the preference has not been cleared;
     * its button clears the preference, so it appears once.
     */
    @Override
    public void showAncExplainDialog() {
        if (((DetailPresenter) getPresenter()).getNoiseControlConfig() == null) {
            return;
        }

        boolean isShowExplain = ((DetailPresenter) getPresenter()).getNoiseControlConfig().getIsShowExplain();
        if (isShowExplain && SpUtils.getInstance().getBoolean("is_show_anc_explain", true)) {
            new NewCustomDialog.BaseBuilder(this).setContentText(
                getString(R.string.dialog_noise_explain_content))
                .addButton(
                    getString(R.string.accessory_update_state_success),
                    getResources().getColor(R.color.audiodevicekit_accent),
                    (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        SpUtils.getInstance()
                            .putBoolean("is_show_anc_explain",
                                false);
                    }).create().show();
        }
    }

    /**
     * Unsupported quality mode hides the item; otherwise the switch shows the set state.
     */
    @Override
    public void onQualityModeChanged(boolean isSupport, boolean isSet) {
        if (isSupport) {
            detailFunctionWidget.setSwitchState("qualitymode", isSet);
        } else {
            detailFunctionWidget.hideItem("qualitymode");
        }
    }

    /**
     * Resumes the health feature card only while the heart-rate row is visible.
     */
    @Override
    public void resumeFeatureCard() {
        FeatureCard view = ((DetailPresenter) getPresenter()).getHealthFeatureCard();
        if (view != null && heartRateLayout.getVisibility() == View.VISIBLE) {
            view.onResume();
        }
    }

    @Override
    public FrameLayout getHeartRateCard() {
        return heartRateCard;
    }

    @Override
    public FrameLayout getTemperatureCard() {
        return temperatureCard;
    }

    /**
     * Product "ZC02" sets the switch directly; others store support and state, 1 for on and 2 for
     * off.
     */
    @Override
    public void onSmartVolumeChanged(boolean isSet) {
        LogUtils.i(TAG, "setSmartVolumeState: " + isSet);
        if (TextUtils.equals(productId, "ZC02")) {
            detailFunctionWidget.setSwitchState("smart_call_volume", isSet);
            return;
        }
        DeviceAbilityManager.getInstance().updateAbility(deviceMac,
            "smart_call_volume",
            1);
        DeviceAbilityManager.getInstance().updateState(deviceMac,
            "smart_call_volume",
            isSet ? 1 : 2);
    }

    /**
     * After a click entry with the animation helper set and outside landscape, the exit animation
     * runs and the helper's callback closes the page; otherwise the page closes at once.
     */
    @Override
    public void finish() {
        int orientation = getResources().getConfiguration().orientation;
        if (isFromClick && mAnimationHelper != null
            && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mAnimationHelper.startExit();
            return;
        }
        LogUtils.e(TAG, "mAnimationHelper is null");
        super.finish();
    }

    @Override
    protected int getResId() {
        return R.layout.activity_audio_detail;
    }

    @Override
    public UiView getUiImplement() {
        return this.asUiImplement();
    }

    /**
     * Only a set state with mode 3 turns tiger on and queries the ANC scene; every other
     * combination turns it off and hides the scene row.
     */
    @Override
    public void onTigerStateChanged(boolean isSet, int mode) {
        if (noiseControlService == null) {
            LogUtils.w(TAG, "error noice widget service");
            return;
        }
        if (isSet) {
            if (mode != 3) {
                noiseControlService.setTigerState(false);
                detailFunctionWidget.setAncSceneVisibility(false);
            } else {
                noiseControlService.setTigerState(true);
                ((DetailPresenter) getPresenter()).queryAncScene();
            }
        } else {
            noiseControlService.setTigerState(false);
            detailFunctionWidget.setAncSceneVisibility(false);
        }
    }

    /**
     * Two layouts. A box with two earbuds sets each slot from the percentage and charging arrays
     * and reports the first three levels. Otherwise the minimum level shows in one slot; charging
     * for FijLite products needs the first two charge states non-zero, others need the first equal
     * to 1. Entry is reported once per resume.
     */
    @Override
    public void onBatteryChanged(BatteryPercent battery) {
        batteryConfig = ((DetailPresenter) getPresenter()).getBatteryConfig();
        batteryPercent = battery;
        // 配置有仓盒且有两个耳机
        if (batteryConfig != null && batteryConfig.isSupportBox
            && batteryConfig.isSupportDoubleEar) {
            int[] electrics = battery.getArrayBattery();
            if (electrics == null) {
                return;
            }
            for (int i = 0; i < electrics.length; i++) {
                audioPowerWidget.setPower(i, battery.getArrayBattery()[i],
                    battery.getChargingState()[i] > 0);
            }
            if (stateReported[0]) {
                stateReported[0] = false;
                BiReportUtils.setEntryDataMap("01102001",
                    String.valueOf(battery.getArrayBattery()[0]));
                BiReportUtils.setEntryDataMap("01102002", String.valueOf(battery.getArrayBattery()[1]));
                BiReportUtils.setEntryDataMap("01102003", String.valueOf(battery.getArrayBattery()[2]));
            }
        } else {
            int[] chargingStates = battery.getChargingState();
            if (chargingStates == null) {
                return;
            }
            boolean isCharge = false;
            if (ProductHelper.getProduct(this.productId) instanceof FijLite) {
                if (chargingStates.length > 1 && chargingStates[0] != 0
                    && chargingStates[1] != 0) {
                    isCharge = true;
                }
            } else if (chargingStates.length > 0
                && chargingStates[0] == 1) {
                isCharge = true;
            }
            audioPowerWidget.setPower(0, battery.getMinBattery(), isCharge);
            if (stateReported[0]) {
                stateReported[0] = false;
                BiReportUtils.setEntryDataMap(
                    "01102004",
                    String.valueOf(battery.getMinBattery()));
            }
        }
    }

    /**
     * ANC type 1 sets the noise widget with sub-value 0; other types turn the noise-cancel switch
     * on for 1 and off otherwise.
     */
    @Override
    public void onAncStateChange(int ancValue) {
        LogUtils.i(TAG, "onOldANCStateChange" + ancValue);
        if (((DetailPresenter) getPresenter()).getAncType() == 1) {
            if (noiseControlService != null) {
                noiseControlService.setNoiseState(ancValue, 0);
            }
        } else {
            detailFunctionWidget.setCheckState("set_noise_cancel",
                ancValue == 1);
        }
    }

    /**
     * Called after initView here, since initDeviceName writes to progressBar. deviceMac must be
     * read before DeviceManager.init and every database lookup below. A null intent stops setup
     * before anything is configured.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            LogUtils.w(TAG, "intent null error");
            return;
        }
        otherDevice = DeviceManager.getInstance().getOtherDevice();
        // The health app skips the conn-center and NPS lookups, so both stay null there until
        // initDualConnect looks up the former.
        if (!ProductInfo.getInstance().isHealthApp()) {
            mDualConnService =
                (IDualConnService) ServiceLocator.getService("/dualconnect/service/AudioConnCenter");
            npsService = (NpsService) ServiceLocator.getService("/nps/service/NpsServiceApi");
        }
        deviceMac = intent.getStringExtra("mac");

        String from = intent.getStringExtra("fm");
        // Arriving from FM pauses playback for this MAC when the FM service exists.
        if (TextUtils.equals(from, "fm")) {
            if (musicFmService != null) {
                musicFmService.pausePlayback(deviceMac);
            }
        }
        isStartFromGestureDialog = intent.getBooleanExtra(
            "IS_START_FROM_GESTURE_DIALOG",
            false);
        isSpecialApp = ProductInfo.getInstance()
            .isAiLifeApp() || ProductInfo.getInstance()
            .isHealthApp();
        // 初始化耳机配置信息
        DeviceManager.getInstance()
            .init(deviceMac);
        if (!ProductInfo.getInstance()
            .isAiLifeApp()) {
            // 传入 appContext
            LocaleUtils.setAppContext(ContextUtils.getAppContext());
        }
        // 初始化deviceName及deviceId
        initDeviceName(intent);
        readIntentExtras(intent);
        LogUtils.i(TAG,
            "mac = " + BluetoothUtils.convertMac(deviceMac)
                + System.lineSeparator() + "subModelId = " + subModelId
                + System.lineSeparator() + "productId = " + productId);
        // 更新DeviceMessage产品和子型号id
        ((DetailPresenter) getPresenter()).updateDeviceMessage(deviceMac, deviceName, productId, subModelId,
            deviceId);
        // 更新当前连接deviceId
        DeviceManager.getInstance()
            .setDeviceId(deviceId);
        // 切换当前设备配置
        AudioBluetoothApi.getInstance()
            .currentDeviceSwitchTo(deviceMac);
        ((DetailPresenter) getPresenter()).initDeviceConfig();
        if (displayUtils == null) {
            displayUtils = new DisplayUtils();
        }
        // Read last, after the device is set up, to decide on the entry animation.
        isFromClick = intent.getBooleanExtra("isClick", false);
        LogUtils.i(TAG, "是否从智慧生活小卡片进入:" + isFromClick);
        handleEntryAnimation(intent);
    }

    /**
     * Wires the title bar, ViewStub and NPS icon. The inflate listener runs initViews, checks
     * Bluetooth and marks the view inflated; the content is hidden and revealed after 1000 ms on
     * pads or after a 0 ms post elsewhere, when every feature card is resumed.
     */
    @Override
    protected void initView() {
        progressBar = findViewById(R.id.mand_bar_detail);
        progressBar.setOnIvAppBarNavigateClickListener(v -> super.onBackPressed());
        viewStub = findViewById(R.id.view_stub);
        waitingProgressBar = findViewById(R.id.waiting_dialog_progress_bar);
        npsBubble = new NpsBubble(this);
        npsIv = progressBar.getNpsCardView();
        npsIv.setImageResource(com.huawei.audiodevicekit.uikit.R.drawable.ic_question_title_card_positive);
        viewStub.setOnInflateListener((stub, view) -> {
            initViews();
            if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
                showBluetoothOffDialog();
            }
            isViewInflated = true;
            detailView.setVisibility(View.GONE);
            int delayTime = 0;
            if (DensityUtils.isPad(getContext())) {
                delayTime = 1000;
            }
            detailView.postDelayed(() -> {
                waitingProgressBar.setVisibility(View.GONE);
                detailView.setVisibility(View.VISIBLE);
                for (Object card : featureCards.values()) {
                    ((FeatureCard) card).onResume();
                }
            }, delayTime);
        });
        View viewLeft = findViewById(R.id.flLeft);
        if (viewLeft != null) {
            viewLeft.setOnClickListener((v) -> super.onBackPressed());
        }
        contentLayout = findViewById(R.id.ll_content);
        contentLayout.setBackgroundColor(getResources().getColor(R.color.accessory_main_bg));
        layout = findViewById(R.id.click_card_frameLayout);
        transPic = findViewById(R.id.click_card_container);
        addLayoutChangeListener();
    }

    /**
     * The reported value becomes isBatterySupported; the card visibility follows it at the next
     * setup or connection.
     */
    @Override
    public void onPowerSaveChanged(boolean isPowerSave) {
        isBatterySupported = isPowerSave;
        LogUtils.i(TAG,
            "onShowBattery isSupportBattery = " + isBatterySupported);
    }

    @Override
    public DetailPresenter createPresenter() {
        return new DeviceDetailPresenter();
    }

    /**
     * Duplicate states are ignored. A connection re-queries the abilities that can change and
     * re-ranks the tip card; a disconnection hides the card and tells the presenter. Both paths
     * then update the look and call notifyConnectState.
     */
    @Override
    public void onConnectStateChanged(int state) {
        LogUtils.i(TAG,
            "connectStateChange connectState = " + state);
        if (state == connectState) {
            return;
        }
        connectState = state;
        isConnected = state == 3;

        if (isConnected) {
            if (!isBatterySupported) {
                connectStateCard.setVisibility(View.GONE);
            }
            ((DetailPresenter) getPresenter()).onDeviceConnected();
            initDualConnect();
            ((DetailPresenter) getPresenter()).queryQualityMode(deviceMac);
            ((DetailPresenter) getPresenter()).querySoundState();
            ((DetailPresenter) getPresenter()).queryBigVolume(productId);
            ((DetailPresenter) getPresenter()).querySmartVolume(productId);
            ((DetailPresenter) getPresenter()).queryServiceCard(productId);
            ((DetailPresenter) getPresenter()).queryTigerState();
            ((DetailPresenter) getPresenter()).queryHearing();
            ((DetailPresenter) getPresenter()).queryCloseCover();
            if (((DetailPresenter) getPresenter()).isSupportSuperRemind()) {
                ((DetailPresenter) getPresenter()).querySuperRemind(deviceMac);
            }
            ((DetailPresenter) getPresenter()).queryDeviceSn(deviceMac);
            refreshTipsCard();
        } else {
            messageCard.setVisibility(View.GONE);
            ((DetailPresenter) getPresenter()).updateDisconnectState(isConnected, productId);
        }
        updateConnectState(state);
        notifyConnectState(isConnected);
    }

    @Override
    public void onActiveNoiseState(boolean isOpen) {
        LogUtils.i(TAG, "onAcitiveNoiseState:" + isOpen);
        detailFunctionWidget.setSwitchState("active_noise_cancel",
            isOpen);
    }

    /**
     * 启动动画
     *
     * @param rect   传递的rect
     * @param isLink 是否属于跳转
     */
    protected void startEntryAnimation(Rect rect, boolean isLink) {
        // Without a content view the helper is cleared. Without a click entry or a rectangle the
        // content is shown unanimated. Otherwise the content is hidden and the helper expands from
        // the rectangle; its exit callback finishes with no transition.
        ViewGroup view = findViewById(android.R.id.content);
        if (view == null) {
            mAnimationHelper = null;
            LogUtils.w(TAG, "view is null");
            return;
        }
        if (!isLink || rect == null) {
            view.setVisibility(View.VISIBLE);
            mAnimationHelper = null;
            LogUtils.w(TAG, "not from click");
            return;
        }
        view.setVisibility(View.INVISIBLE);
        mAnimationHelper = new ActivityAnimationHelper(rect, view);
        mAnimationHelper.setRootView(contentLayout);
        mAnimationHelper.setFrameLayout(layout);
        mAnimationHelper.setImage(transPic);
        mAnimationHelper.setCallback(new ActivityAnimationHelper.ExitAnimationCallback() {
            @Override
            public void onExitAnimationEnd() {
                DeviceDetailActivity.super.finish();
                overridePendingTransition(R.anim.audiosdk_no_anim, R.anim.audiosdk_no_anim);
            }
        });
        mAnimationHelper.startAnimation();
    }

    /**
     * Kept for the level dialog opened from the function list, and passed to the noise widget.
     */
    @Override
    public void onAncAiSupportChanged(boolean isSupportAncAi) {
        isEarbudsAncAi = isSupportAncAi;
        if (noiseControlService != null) {
            noiseControlService.setEarPudsSupportAncAi(isSupportAncAi);
        }
    }

    /**
     * Each known request code sends its stay-time report or runs its result handler; returning
     * from the club also reports the club click again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
        @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CLUB_REQUEST_CODE) {
            BiReportUtils.sendStayTimeReport(deviceMac,
                "BrowserMainActivity",
                lastStayStartTime,
                "BrowserMainActivity");
            BiReportUtils.setClickDataMap(OPER_KEY, "12304014");
        } else if (requestCode == EARBUDS_SEARCH_REQUEST_CODE) {
            BiReportUtils.sendStayTimeReport(deviceMac,
                "WapWebViewActivity",
                lastStayStartTime,
                "WapWebViewActivity");
        } else if (requestCode == NPS_REQUEST_CODE) {
            handleNpsResult(data);
        } else if (requestCode == RENAME_REQUEST_CODE) {
            handleDeviceNameResult(data);
        } else if (requestCode == HEADPHONE_HEALTH_ALERT_CODE) {
            BiReportUtils.sendStayTimeReport(deviceMac,
                "DeviceDetailActivity",
                lastStayStartTime,
                "KnowledgeViewActivityHealthAlert");
        } else if (requestCode == HEADPHONE_CLEANING_REQUEST_CODE) {
            BiReportUtils.sendStayTimeReport(deviceMac,
                "DeviceDetailActivity",
                lastStayStartTime,
                "KnowledgeViewActivityHeadphonesCleaning");
        } else {
            LogUtils.e(TAG, "onActivityResult CLUB_REQUEST_CODE");
        }
    }

    /**
     * Closes the pop menu and passes the new configuration to the cervical card and the DoryMarlin
     * card.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (popMenu != null && popMenu.isShowing()) {
            popMenu.dismiss();
        }
        if (connCenterView != null) {
            connCenterView.onConfigurationChanged(newConfig);
        }
        if (((DetailPresenter) getPresenter()).getDoryMarlinCard() != null) {
            ((DetailPresenter) getPresenter()).getDoryMarlinCard()
                .onConfigurationChanged(newConfig);
        }
    }

    /**
     * Services are looked up before super.onCreate so they are already set when the base class's
     * create work runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.i(TAG, "DeviceDetailActivityTag:onCreate--" + hashCode());
        musicFmService = ServiceLocator.getService(MusicFmService.class);
        findMyDeviceService = ServiceLocator.getService(FindMyDeviceService.class);
        touchSettingService = ServiceLocator.getService(TouchSettingService.class);
        super.onCreate(savedInstanceState);
        if (!ProductInfo.getInstance()
            .isAiLifeApp()) {
            mParallelSupportApi.setBgColor(getResources().getColor(
                R.color.accessory_main_bg));
            mParallelSupportApi.initNavigationAndStatus(isDarkMode);
        }
    }

    /**
     * Releases the presenter first, then dialogs, cards, services and listeners held here, each
     * only if set.
     */
    @Override
    protected void onDestroy() {
        LogUtils.i(TAG, "DeviceDetailActivityTag:onDestroy--" + hashCode());
        ((DetailPresenter) getPresenter()).unregisterListeners();
        ((DetailPresenter) getPresenter()).release();
        if (popMenu != null && popMenu.isShowing()) {
            popMenu.dismiss();
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        if (connCenterView != null) {
            connCenterView.onDestroy();
        }
        if (spatialCardView != null) {
            spatialCardView.onDestroy();
        }
        dismissDialogs();
        if (cervicalService != null) {
            cervicalService.release();
            cervicalService.unregisterListener(deviceMac);
        }
        if (detailFunctionWidget != null) {
            detailFunctionWidget.release();
        }
        if (noiseControlService != null) {
            noiseControlService.unRegisterFlyMode(getApplicationContext());
        }
        if (doraService != null) {
            doraService.stop(TAG);
            doraService.release();
            doraService.unbind(this);
        }
        if (spatialAudioService != null) {
            spatialAudioService.unbindListener(TAG);
        }
        super.onDestroy();
    }

    @Override
    public void onHdRecordCapResult(boolean isHdRecordSupport) {
        if (!isHdRecordSupport) {
            detailFunctionWidget.hideItem("hdrecord");
        }
    }

    @Override
    public void onHdRecordStateChange(boolean isSet) {
        detailFunctionWidget.setSwitchState("hdrecord", isSet);
    }

    /**
     * The finally block makes sure super.onPause runs even if a reporting step throws.
     */
    @Override
    protected void onPause() {
        try {
            if (spatialCardView != null) {
                spatialCardView.onPause();
            }
            if (doraService != null) {
                doraService.stop(TAG);
            }
            reportPauseEntry();
        } finally {
            super.onPause();
        }
    }

    /**
     * otherDevice is restored before the base class restores the views.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        otherDevice = savedInstanceState.getSerializable("otherDevice");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Resets the report flags so battery and ANC entry are reported once per visible period. After
     * inflation it re-checks tips, closes the page if the device is gone, syncs name and Bluetooth
     * state, and reloads connection data; before inflation only the waiting bar shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i(TAG,
            "DeviceDetailActivityTag:onResume--" + hashCode());
        stateReported = new boolean[] {true, true, true, true};
        if (isViewInflated) {
            checkCardEntries();
            if (!((DetailPresenter) getPresenter()).isDeviceExist()) {
                finish();
                return;
            }

            syncDeviceName();
            if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
                showBluetoothOffDialog();
            } else {
                dismissBluetoothDialog();
            }
            waitingProgressBar.setVisibility(View.GONE);
            ((DetailPresenter) getPresenter()).refreshDevice(deviceMac);
            // In multi-window mode the function list is set up again.
            if (DensityUtils.isInMultiWindow(this)) {
                initDetailSettings();
            }
            refreshConnectionState();
            if (detailFunctionWidget != null) {
                detailFunctionWidget.refresh();
            }
            if (ancDialog != null && ancDialog.isShowing()) {
                DensityUtils.setDialogAttributes(ancDialog.getWindow(),
                    this);
            }
            if (deleteDialog != null && deleteDialog.isShowing()) {
                DensityUtils.setDialogAttributes(deleteDialog.getWindow(),
                    this);
            }
            if (otaDialog != null && otaDialog.isShowing()) {
                DensityUtils.setDialogAttributes(otaDialog.getWindow(),
                    this);
            }
        } else {
            waitingProgressBar.setVisibility(View.VISIBLE);
        }
        if (connCenterView != null) {
            connCenterView.onResume();
            connCenterView.onConnectStateChanged(isConnected);
        }
        if (spatialCardView != null) {
            spatialCardView.onResume();
        }
        // A DoryMarlin service not yet started is told not to refresh.
        if (((DetailPresenter) getPresenter()).getDoryMarlinService() != null
            && !((DetailPresenter) getPresenter()).isDoryMarlinServiceStarted()) {
            ((DetailPresenter) getPresenter()).getDoryMarlinService()
                .setNeedRefresh(false);
        }
        // AAM status is synced only when its client service is ready.
        if (AamSdkClient.getInstance()
            .isServiceReady()) {
            ((DetailPresenter) getPresenter()).syncAamStatus(deviceMac,
                ((DetailPresenter) getPresenter()).isSupportDoryMarlin());
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("otherDevice", otherDevice);
        super.onSaveInstanceState(outState);
    }

    /**
     * In the AiLife app, fetches login info and starts the data router; onStop stops it.
     */
    @Override
    protected void onStart() {
        LogUtils.i(TAG, "DeviceDetailActivityTag:onStart--" + hashCode());
        super.onStart();

        if (ProductInfo.getInstance()
            .isAiLifeApp()) {
            UserIdManager.getInstance()
                .fetchLoginInfo(this, new DetailActionListener(this));
            DataRouterManager.getInstance().onStart(getApplicationContext());
        }
    }

    /**
     * Disconnects SPP when the DoryMarlin service asks for it, then tells the presenter the page
     * stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i(TAG, "DeviceDetailActivityTag:onStop--" + hashCode());
        if (ProductInfo.getInstance()
            .isAiLifeApp()) {
            DataRouterManager.getInstance().onStop(getApplicationContext());
        }
        if (((DetailPresenter) getPresenter()).getDoryMarlinService() != null
            && ((DetailPresenter) getPresenter()).getDoryMarlinService().isNeedDisconnectSpp()) {
            AudioBluetoothApi.getInstance()
                .disconnectDeviceSpp(deviceMac);
        }
        ((DetailPresenter) getPresenter()).onPageStop();
    }

    /**
     * Unsupported EQ hides the item; supported shows it with the mode name when one exists.
     */
    @Override
    public void onEqCapAndResult(boolean isEqCapSupport, int currentEqMode) {
        LogUtils.i(TAG,
            "onEqCapAndResult isSupport:" + isEqCapSupport + ",mode:" + currentEqMode);
        if (!isEqCapSupport) {
            detailFunctionWidget.hideItem("eqmode");
        } else {
            detailFunctionWidget.showItem("eqmode");
            int eqMode = ((DetailPresenter) getPresenter()).getEqModeNameRes(currentEqMode);
            if (eqMode != -1) {
                detailFunctionWidget.setItemSubText("eqmode",
                    getString(eqMode),
                    true);
            }
        }
    }

    @Override
    public void onOldAncNoiseState(boolean isOpen) {
        LogUtils.i(TAG, "onOldANCStateChange:" + isOpen);
        detailFunctionWidget.setSwitchState("active_noise_cancel",
            isOpen);
    }

    /**
     * Callbacks for other devices are ignored.
     */
    @Override
    public void onWearDetectionState(String mac, boolean isOpen) {
        LogUtils.i(TAG, BluetoothUtils.convertMac(mac)
            + " onWearDetectionStateResult:" + isOpen);
        if (TextUtils.equals(mac, deviceMac)) {
            detailFunctionWidget.setSwitchState("wear_detection",
                isOpen);
        }
    }

    /**
     * Caches 1 or 2 for super remind, then shows or hides the item to match.
     */
    @Override
    public void onSuperRemindChanged(boolean isSet) {
        storageManager.updateAbility(deviceMac,
            KEY_SUPER_REMIND,
            isSet ? 1 : 2);
        if (isSet) {
            detailFunctionWidget.showItem(KEY_SUPER_REMIND);
        } else {
            detailFunctionWidget.hideItem(KEY_SUPER_REMIND);
        }
    }

    /**
     * Bubble reject only reports. Enter reports, then in a Chinese region without stored NPS
     * privacy for the country opens the welcome page with serial and firmware from deviceInfo;
     * otherwise it starts NPS. The icon opens the bubble with the last text unless it is already
     * shown.
     */
    @Override
    protected void setOnclick() {
        npsBubble.setListener((view) -> {
            int id = view.getId();
            if (id == R.id.nps_reject) {
                LogUtils.i(TAG, "user reject nps");
                BiReportUtils.setClickDataMap(OPER_KEY,
                    "01319002");
                return;
            }
            if (id == R.id.nps_enter) {
                BiReportUtils.setClickDataMap(OPER_KEY,
                    "01319001");
                if (LocaleUtils.isChineseRegion()
                    && !SpUtils.getInstance()
                        .getBoolean("nps_privacy_status" + LocaleUtils.getCountryCode(),
                            false)) {
                    ARouter.getInstance()
                        .build("/nps/activity/NpsWelcomeActivity")
                        .withString("sn", deviceInfo.getDeviceSn())
                        .withString("firmware", deviceInfo.getDeviceSoftVersion())
                        .navigation();
                } else if (npsService != null) {
                    npsService.startNps(this, deviceInfo,
                        false);
                }
            }
        });
        npsIv.setOnClickListener(view -> {
            if (npsBubble.isShowing() || isFinishing()) {
                return;
            }
            BiReportUtils.setEntryDataMap(OPER_KEY,
                "01119009");
            npsBubble.show(npsIv, npsMessage);
        });
    }

    /**
     * The AiLife app skips the base class's transition.
     */
    @Override
    protected void showPendingTransition() {
        if (ProductInfo.getInstance()
            .isAiLifeApp()) {
            return;
        }
        super.showPendingTransition();
    }

    /**
     * Without the state the item is hidden; with it the item is enabled when the AAM client is
     * connected or the SDK is supported.
     */
    @Override
    public void onServiceCardState(boolean isSet) {
        if (!isSet) {
            detailFunctionWidget.hideItem("service_card");
        } else {
            detailFunctionWidget.setItemEnabled("service_card",
                AamSdkConfig.getInstance().isClienctConnected()
                    || AamSdkClient.supportsAamSdk(this));
        }
    }

    /**
     * Read later by refreshFunctionState and initDualConnect.
     */
    @Override
    public void onMultiConnectionShow(boolean isShow) {
        LogUtils.i(TAG, "多连接是否显示 isShow = " + isShow);
        isMultiConnectionSupported = isShow;
    }

    @Override
    public void onSoundStateChanged(boolean isOn) {
        LogUtils.i(TAG, "onSoundState" + isOn);
        detailFunctionWidget.setSwitchState("hearing", isOn);
    }

    /**
     * Runs the DoryMarlin action and then opens health care as from the tip.
     */
    public void openDoryMarlinPage(DoryMarlinService dora) {
        dora.performAction(getContext(), deviceMac, true, this::openHealthCareFromTips);
    }

    @Override
    public void onAudioStateChanged(boolean isOn) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    public DetailView asUiImplement() {
        return this;
    }
}
