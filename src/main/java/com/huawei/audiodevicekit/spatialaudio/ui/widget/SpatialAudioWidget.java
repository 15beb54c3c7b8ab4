/*
 * Renders a card that shows and changes the spatial audio mode of the currently connected
 * Bluetooth audio device, as three mode buttons (layout 1) or as an on/off switch with a room-mode
 * label (layout 2). Device state comes from refreshSpatialState, run on construction, focus change
 * and connect, and from a controller callback. Both paths go through setSpatialAudioState(int),
 * which draws the matching mode without animation. User taps store the requested type in
 * spatialType and the previous one in lastSpatialType, then call setSpatialAudioState(boolean)
 * with the controller's answer, which draws either the new type or the previous one. Device-state
 * updates apply only after setConnectState(true), and onDestroy releases the callbacks that
 * construction registers.
 */
package com.huawei.audiodevicekit.spatialaudio.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiocardpage.card.CardLifecycle;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.net.model.SpatialAudioBean;
import com.huawei.audiodevicekit.spatialaudio.R;
import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioConstants.RoomType;
import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioConstants.SpatialAudioType;
import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioController;
import com.huawei.audiodevicekit.spatialaudio.utils.SpatialAudioUtils;
import com.huawei.audiodevicekit.spatialaudio.ui.view.SpatialAudioExperienceActivity;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.uikit.interfaces.Connectable;
import com.huawei.audiodevicekit.uikit.interfaces.IBaseCard;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.ActionGroupWidget;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpatialAudioWidget extends HwAdvancedCardView implements Connectable, IBaseCard, FeatureCard {
    private static final String TAG = "SpatialAudioWidget";

    private HwAdvancedCardView cardViewBg;
    private MultiUsageTextView titleText;
    private MultiUsageTextView musicZone;
    private LinearLayout musicLayout;

    /**
     * At most one of these buttons is drawn as selected; each setSpatialAudioX helper resets the
     * other two before selecting its own.
     */
    private SpatialAudioRadioButton followButton;
    private SpatialAudioRadioButton fixedButton;
    private SpatialAudioRadioButton closeButton;

    private ActionGroupWidget actionGroup;
    private MultiUsageTextView switchView;
    private LinearLayout modeLayout;
    private MultiUsageTextView modeText;

    private Context context;
    /**
     * Layout selector: 1 shows the title and mode buttons, 2 shows the switch and room-mode label;
     * setWidgetType changes it.
     */
    private int widgetType = 1; // 默认类型为1
    /**
     * Cleared when the device reports an inactive state and set again when an active state
     * arrives; while false, interceptClick blocks taps and shows a toast.
     */
    private volatile AtomicBoolean operable = new AtomicBoolean(true);
    private final SpatialAudioController spatialApi = SpatialAudioController.getInstance();

    /**
     * The type currently drawn or just requested; it is null after a disconnect so the next
     * refresh cannot be skipped as unchanged.
     */
    private SpatialAudioType spatialType;
    /**
     * The type to fall back to when the controller rejects a requested change.
     */
    private SpatialAudioType lastSpatialType;

    /**
     * Lets the entry report go out at most once per widget instance.
     */
    private boolean reportPending = true;
    private boolean isNetworkRegister = false;
    private boolean isBigDataSwitchOn = false;
    private boolean connected = false;
    /**
     * Key sent as the leave report in onPause; each redraw updates it, and an unknown type sets it
     * to empty.
     */
    private String operKey;
    private String deviceMac;

    public SpatialAudioWidget(Context context) {
        super(context);
        initView(context);
    }

    public SpatialAudioWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Used only for inactive device states: deselects everything and blocks taps until
     * setSpatialAudioState(int) receives an active state.
     */
    private void resetSpatialStates() {
        operable.set(false);
        fixedButton.resetSpatialStates();
        closeButton.resetSpatialStates();
        followButton.resetSpatialStates();
        switchView.setCheckedState(false);
    }

    /**
     * The flag is cleared only after a report is actually sent, so calls made while reporting is
     * off or with an empty key do not use up the single entry report.
     */
    private void reportOperKey(String operKey) {
        if (!isBigDataSwitchOn || !reportPending || TextUtils.isEmpty(operKey)) {
            return;
        }
        BiReportUtils.setEntryDataMap("oper_key", operKey);
        reportPending = false;
    }

    /**
     * Gives -1 when no type is known, for example after a disconnect.
     */
    private int getSpatialTypeValue(SpatialAudioType spatialType) {
        if (spatialType == null) {
            return -1;
        }
        return spatialType.getModeValue();
    }

    /**
     * A null or unlisted room type yields an empty label, which clears the text.
     */
    private String getModeName(RoomType mode) {
        String note = "";
        if (mode == null) {
            return note;
        }
        switch (mode) {
            case SPATIAL_AUDIO_ROOM_DEFAULT:
                note = getResources().getString(R.string.spatial_audio_mode_default);
                break;
            case SPATIAL_AUDIO_ROOM_BOOK:
                note = getResources().getString(R.string.spatial_audio_mode_listen_book);
                break;
            case SPATIAL_AUDIO_ROOM_MOVIE:
                note = getResources().getString(R.string.spatial_audio_mode_cinemas);
                break;
            case SPATIAL_AUDIO_ROOM_RECORD:
                note = getResources().getString(R.string.spatial_audio_mode_music_hall);
                break;
            default:
                break;
        }
        return note;
    }

    /**
     * Records a click report, then opens the experience screen with the current mode value, the
     * layout type and whether music is playing.
     */
    private void openExperienceActivity() {
        BiReportUtils.setClickDataMap("oper_key", "01341004");
        Intent intent = new Intent(context, SpatialAudioExperienceActivity.class);
        intent.putExtra("mode", getSpatialTypeValue(spatialType));
        intent.putExtra("widget_type", widgetType);
        intent.putExtra("isMusicPlaying",
                AudioPlayerManager.getInstance(context).isMusicActive());
        context.startActivity(intent);
    }

    /**
     * 拦截快速重复点击，卡片不可操作时弹出提示并拦截
     */
    private boolean interceptClick(View v, int toastId) {
        // The fast-click check runs first, so a repeated tap within 100 ms is dropped silently
        // without the toast.
        if (ClickGuard.getInstance().isFastClick(v, 100L)) {
            // 过滤多次点击
            return true;
        }
        if (!operable.get()) {
            ToastUtils.showShortToast(toastId);
            return true;
        }
        return false;
    }

    /**
     * 刷新空间音频的状态
     */
    private void refreshSpatialState() {
        // Only layout 2 shows the room label, which is looked up from the controller's current
        // type value.
        if (widgetType == 2) {
            RoomType roomType = RoomType.fromValue(spatialApi.getSpatialType());
            modeText.setInfo(getModeName(roomType));
        }

        BluetoothManager bluetoothManager = BluetoothManager.getInstance();
        // Reads the state for the current device address; setSpatialAudioState ignores it while
        // disconnected, which is what happens during construction.
        int state = spatialApi.getDeviceSpatialState(
                bluetoothManager.getAudioDeviceManager().getCurrentMac());
        // Skips the redraw when the device already matches the shown type and the card is
        // operable; spatialType is null after a disconnect, so the next refresh always redraws.
        if (spatialType != null && spatialType.getModeValue() == state && operable.get()) {
            LogUtils.d(TAG, "it's the same mode");
        } else {
            setSpatialAudioState(state);
        }
    }

    private void registerSpatialReport() {
        // Registered under TAG so onDestroy can remove it with the same key; only a report with
        // code 90, sub-method 4 and parameter 1 carries a state byte to apply.
        spatialApi.addAamCallback(TAG, (code, bundle) -> {
            if (code != 90 || bundle == null) {
                return ;
            }
            byte subMethod = bundle.getByte("subMethod");
            byte paraType = bundle.getByte("param");
            if (subMethod == 4 && paraType == 1) {
                byte value = bundle.getByte("value");
                LogUtils.d(TAG, "registerSpatialReport switch:" + value);
                setSpatialAudioState(value);
            }
        });
    }

    private void bindClickListeners() {
        bindModeListeners();
        bindSwitchListeners();
        // If either music app package is installed, opens the controller's dialog and records a
        // click; otherwise it prompts to install one.
        ViewClickUtils.setOnSingleClickListener(musicZone, () -> {
            if (AppUtils.isAppInstalled(context, "com.huawei.music")
                    || AppUtils.isAppInstalled(context, "com.android.mediacenter")) {
                spatialApi.showSpatialDialog(context, "");
                BiReportUtils.setClickDataMap("oper_key", "01343001");
            } else {
                LogUtils.d(TAG, "Huawei Music uninstalled!");
                SpatialAudioUtils.showInstallMusicDialog(context);
            }
        });
    }

    private void bindSwitchListeners() {
        // A checked switch means a mode is on, so a tap requests OFF; an unchecked switch always
        // requests FIXED, never FOLLOW. Unlike selectSpatialType, this path does not skip requests
        // that repeat the current type.
        switchView.getSwitchViewHotZone().setOnClickListener(v -> {
            if (interceptClick(v, R.string.hd_spatial_audio_disabled_honey)) {
                return;
            }
            lastSpatialType = spatialType;
            if (switchView.getCheckedState()) {
                boolean isOff = spatialApi.isSpatialTypeSupported(SpatialAudioType.SPATIAL_AUDIO_TYPE_OFF);
                spatialType = SpatialAudioType.SPATIAL_AUDIO_TYPE_OFF;
                setSpatialAudioState(isOff);
            } else {
                boolean isFixed = spatialApi.isSpatialTypeSupported(SpatialAudioType.SPATIAL_AUDIO_TYPE_FIXED);
                spatialType = SpatialAudioType.SPATIAL_AUDIO_TYPE_FIXED;
                setSpatialAudioState(isFixed);
            }
        });

        modeText.setOnClickListener(v -> {
            // 过滤多次点击
            if (interceptClick(v, R.string.hd_spatial_audio_disabled_honey)) {
                return;
            }
            openExperienceActivity();
        });
    }

    private void bindModeListeners() {
        // The title uses a different disabled toast string from the layout-2 listeners.
        titleText.setOnClickListener(v -> {
            // 过滤多次点击
            if (interceptClick(titleText, R.string.hd_spatial_audio_disabled)) {
                return;
            }
            openExperienceActivity();
        });

        // All three buttons share selectSpatialType and differ only in the requested type.
        followButton.setOnClickListener(followBtnView ->
                selectSpatialType(followButton, SpatialAudioType.SPATIAL_AUDIO_TYPE_FOLLOW));

        fixedButton.setOnClickListener(fixedBtnView ->
                selectSpatialType(fixedButton, SpatialAudioType.SPATIAL_AUDIO_TYPE_FIXED));

        closeButton.setOnClickListener(closeBtnView ->
                selectSpatialType(closeButton, SpatialAudioType.SPATIAL_AUDIO_TYPE_OFF));
    }

    /**
     * Runs only when LocaleUtils reports a non-overseas locale. The music entry is shown at once
     * if a catalog exists for the device, and the listener then shows or hides it, always on the
     * main thread. From API 21 it relies on the network callback to call enableSpatialAudio; on
     * older versions it calls it once directly. It needs deviceMac, so initView sets that field
     * first.
     */
    private void setupSpatialInfoAndNetwork(Context context) {
        if (!LocaleUtils.isOverseasWithContext()) {
            String catalog = DeviceAbilityManager.getInstance().getMusicCatalog(deviceMac);
            if (!TextUtils.isEmpty(catalog)) {
                ThreadUtils.runOnMainThread(() -> musicLayout.setVisibility(VISIBLE));
            }
            spatialApi.setSpatialInfoListener(new SpatialAudioController.SpatialInfoListener() {
                @Override
                public void onSpatialInfoLoaded(
                        List<SpatialAudioBean.ColumnInfoExsDTO.ContentSimpleInfosDTO> info) {
                    ThreadUtils.runOnMainThread(() -> musicLayout.setVisibility(VISIBLE));
                }

                @Override
                public void onSpatialInfoCleared() {
                    ThreadUtils.runOnMainThread(() -> musicLayout.setVisibility(GONE));
                }
            });

            // 注册网络回调，网络可用时重新调用 enableSpatialAudio
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                NetworkUtils.registerNetworkCallback(this.context, networkCallback);
                isNetworkRegister = true;
            } else {
                spatialApi.enableSpatialAudio(context, deviceMac);
            }
        }
    }

    /**
     * Created by field initialisation, which runs right after super() and before initView, so it
     * already exists when setupSpatialInfoAndNetwork registers it. deviceMac is read each time the
     * network becomes available.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            LogUtils.d(TAG, "onAvailable");
            if (spatialApi != null) {
                spatialApi.enableSpatialAudio(context, deviceMac);
            }
        }
    };

    /**
     * Tapping the type already shown does nothing. Example: with FIXED shown, a tap on follow sets
     * lastSpatialType to FIXED and spatialType to FOLLOW; if the controller returns false, FIXED
     * is redrawn and spatialType returns to FIXED.
     */
    private void selectSpatialType(View cardView, SpatialAudioType spatialType) {
        if (interceptClick(cardView, R.string.hd_spatial_audio_disabled)) {
            return;
        }
        if (this.spatialType == spatialType) {
            return;
        }
        lastSpatialType = this.spatialType;
        boolean isSelected = spatialApi.isSpatialTypeSupported(spatialType);
        this.spatialType = spatialType;
        setSpatialAudioState(isSelected);
    }

    /**
     * Views must be found before setWidgetType and the listeners use them. At this point connected
     * is false, so refreshSpatialState draws no mode.
     */
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_spatial_audio_card_view, this);
        cardViewBg = view.findViewById(R.id.card_view_bg);
        cardViewBg.setClickAnimationEnable(false);
        titleText = view.findViewById(R.id.spatial_audio_textview);
        titleText.setInfo(getResources().getString(R.string.spatial_audio_mode));
        musicZone = view.findViewById(R.id.hwmusic_zone);
        musicLayout = findViewById(R.id.ll_music);
        followButton = view.findViewById(R.id.spatial_audio_follow);
        fixedButton = view.findViewById(R.id.spatial_audio_fixed);
        closeButton = view.findViewById(R.id.spatial_audio_close);
        actionGroup = view.findViewById(R.id.actionSpatialAudioSet);
        switchView = view.findViewById(R.id.spatial_audio_switch);
        modeLayout = view.findViewById(R.id.ll_mode);
        modeText = view.findViewById(R.id.spatial_audio_mode);

        // The card starts in layout 1 until its owner calls setWidgetType.
        setWidgetType(widgetType);
        bindClickListeners();
        refreshSpatialState();
        registerSpatialReport();
        deviceMac = BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac();
        setupSpatialInfoAndNetwork(context);
    }

    /**
     * 设置空间音频固定效果界面
     */
    private void setSpatialAudioFixed(boolean needAnimation) {
        closeButton.resetSpatialStates();
        followButton.resetSpatialStates();
        fixedButton.setResource("json_image/fixed.json");
        fixedButton.setSelectedLottie(needAnimation);
        switchView.setCheckedState(true);
        // Setting spatialType here keeps it matched to the drawn button, which is how a rejected
        // request is undone when the fallback draws lastSpatialType.
        spatialType = SpatialAudioType.SPATIAL_AUDIO_TYPE_FIXED;
    }

    /**
     * 设置空间音频跟随效果界面
     */
    private void setSpatialAudioFollow(boolean needAnimation) {
        fixedButton.resetSpatialStates();
        closeButton.resetSpatialStates();
        followButton.setResource("json_image/follow.json");
        followButton.setSelectedLottie(needAnimation);
        switchView.setCheckedState(true);
        spatialType = SpatialAudioType.SPATIAL_AUDIO_TYPE_FOLLOW;
    }

    /**
     * 空间音频待机效果界面
     */
    private void setSpatialAudioOff(boolean needAnimation) {
        followButton.resetSpatialStates();
        fixedButton.resetSpatialStates();
        closeButton.setResource("json_image/close.json");
        closeButton.setSelectedLottie(needAnimation);
        switchView.setCheckedState(false);
        spatialType = SpatialAudioType.SPATIAL_AUDIO_TYPE_OFF;
    }

    /**
     * Receives only states below 100 other than -1, so state % 100 equals the state for 0 to 99: 0
     * is off, 1 follow, 2 fixed. Values 3 to 99 leave the buttons unchanged, clear operKey and
     * send no report. Each known type also becomes lastSpatialType, so a later rejected tap falls
     * back to what the device last reported. The entry keys differ from the click keys used by
     * setSpatialAudioState(boolean).
     */
    private void setSpatialAudoByType(int state) {
        int type = state % 100;
        String bigKey = "";
        switch (type) {
            case 0:
                setSpatialAudioOff(false);
                lastSpatialType = SpatialAudioType.SPATIAL_AUDIO_TYPE_OFF;
                operKey = "01241003";
                bigKey = "01141003";
                break;
            case 1:
                setSpatialAudioFollow(false);
                lastSpatialType = SpatialAudioType.SPATIAL_AUDIO_TYPE_FOLLOW;
                operKey = "01241001";
                bigKey = "01141001";
                break;
            case 2:
                setSpatialAudioFixed(false);
                lastSpatialType = SpatialAudioType.SPATIAL_AUDIO_TYPE_FIXED;
                operKey = "01241002";
                bigKey = "01141002";
                break;
            default:
                LogUtils.d(TAG, "unknown type");
                operKey = "";
                break;
        }
        reportOperKey(bigKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * The flag is reset after unregistering so a second call does not unregister again.
     */
    @Override
    public void onDestroy() {
        spatialApi.removeAamCallback(TAG);
        if (isNetworkRegister) {
            NetworkUtils.unregisterNetworkCallback(context, networkCallback);
            isNetworkRegister = false;
        }
    }

    /**
     * The catalog is checked again on each resume, and here visibility depends only on the
     * catalog, whatever the locale check in setupSpatialInfoAndNetwork decided.
     */
    @Override
    public void onResume() {
        String catalog = DeviceAbilityManager.getInstance().getMusicCatalog(deviceMac);
        if (TextUtils.isEmpty(catalog)) {
            musicLayout.setVisibility(GONE);
        } else {
            musicLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Sends the key of the most recently drawn mode as the leave report.
     */
    @Override
    public void onPause() {
        if (isBigDataSwitchOn && !TextUtils.isEmpty(operKey)) {
            BiReportUtils.setLeaveDataMap("oper_key", operKey);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Refreshes on both gaining and losing focus; refreshSpatialState skips the redraw if
        // nothing changed.
        refreshSpatialState();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CardLifecycle.dispatchConfigurationChanged(this, newConfig);
    }

    @Override
    public void onConnectStateChanged(boolean enable) {
        CardLifecycle.dispatchConnectStateChanged(this, enable);
    }

    public void setBigDataSwitch(boolean isBigDataSwitchOn) {
        this.isBigDataSwitchOn = isBigDataSwitchOn;
        LogUtils.i(TAG, "空间音频打点状态：isBigDataSwitchOn = " + this.isBigDataSwitchOn);
    }

    @Override
    public void setConnectState(boolean connectState) {
        LogUtils.d(TAG, "setConnectState = " + connectState);
        // Only a repeated connect is ignored; a repeated disconnect runs the whole disable path
        // again.
        if (connectState == this.connected && connectState) {
            LogUtils.d(TAG, "connectState is same connected!");
            return;
        }
        this.connected = connectState;

        cardViewBg.setClickable(connectState);
        cardViewBg.setEnabled(connectState);
        titleText.setClickable(connectState);
        titleText.setEnabled(connectState);
        musicZone.setClickable(connectState);
        musicZone.setEnabled(connectState);
        switchView.getSwitchViewHotZone().setClickable(connectState);
        switchView.getSwitchViewHotZone().setEnabled(connectState);
        modeText.setClickable(connectState);
        modeText.setEnabled(connectState);
        // The whole card dims to 0.38 while disconnected; inactive device states dim single parts
        // to 0.4.
        float alphaDisabled = 0.38f;
        float alphaEnabled = 1.0f;
        this.setAlpha(connectState ? alphaEnabled : alphaDisabled);
        fixedButton.setConnectState(connectState);
        closeButton.setConnectState(connectState);
        followButton.setConnectState(connectState);

        // Reporting is switched on before the refresh so the first redraw after connecting can
        // send the entry report.
        if (connectState) {
            setBigDataSwitch(true);
            refreshSpatialState();
        } else {
            this.spatialType = null;
        }
    }

    /**
     * Ignored while disconnected or for -1. A state of 100 or more counts as inactive: all buttons
     * are cleared, controls dim to 0.4 and the method stops. Example: 101 dims the card, 2
     * restores full alpha and draws fixed.
     */
    public void setSpatialAudioState(int state) {
        if (!connected) {
            LogUtils.i(TAG, "setSpatialAudioState fail, SPP is disconnected, return");
            return;
        }
        if (state == -1) {
            LogUtils.i(TAG, "setSpatialAudioState:" + state + ", return");
            return;
        }
        boolean isActive = (state < 100);
        LogUtils.i(TAG, "setSpatialAudioState:" + state + ", isSpatialCardActive:" + isActive);
        if (!isActive) {
            resetSpatialStates();
        }
        fixedButton.setIconAndTextAlpha(isActive ? 1 : 0.4f);
        closeButton.setIconAndTextAlpha(isActive ? 1 : 0.4f);
        followButton.setIconAndTextAlpha(isActive ? 1 : 0.4f);
        titleText.setBtvInfoAlpha(isActive ? 1 : 0.4f);
        switchView.getSwitchViewHotZone().setAlpha(isActive ? 1 : 0.4f);
        modeText.setBtvInfoAlpha(isActive ? 1 : 0.4f);
        if (!isActive) {
            return;
        }
        operable.set(true);
        setSpatialAudoByType(state);
    }

    /**
     * Other values are stored but leave visibility unchanged, and refreshSpatialState shows the
     * room label only for 2.
     */
    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
        if (widgetType == 1) {
            titleText.setVisibility(VISIBLE);
            actionGroup.setVisibility(VISIBLE);
            switchView.setVisibility(GONE);
            modeLayout.setVisibility(GONE);
        } else if (widgetType == 2) {
            titleText.setVisibility(GONE);
            actionGroup.setVisibility(GONE);
            switchView.setVisibility(VISIBLE);
            modeLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * True draws the just-requested spatialType; false draws lastSpatialType, undoing the request.
     * Both draw with animation, since taps are the only callers. Example: with OFF shown, a switch
     * tap sets spatialType to FIXED, and a true result selects fixed and checks the switch. A null
     * type clears operKey and draws nothing.
     */
    public void setSpatialAudioState(boolean isChecked) {
        SpatialAudioType type = isChecked ? spatialType : lastSpatialType;
        if (type == null) {
            LogUtils.d(TAG, "unknown type");
            operKey = "";
            return;
        }
        String bigKey = "";
        switch (type) {
            case SPATIAL_AUDIO_TYPE_FIXED:
                setSpatialAudioFixed(true);
                operKey = "01241002";
                bigKey = "01341002";
                break;
            case SPATIAL_AUDIO_TYPE_OFF:
                setSpatialAudioOff(true);
                operKey = "01241003";
                bigKey = "01341003";
                break;
            case SPATIAL_AUDIO_TYPE_FOLLOW:
                setSpatialAudioFollow(true);
                operKey = "01241001";
                bigKey = "01341001";
                break;
            default:
                LogUtils.d(TAG, "unknown type");
                operKey = "";
                break;
        }
        // Click reports go out only while the reporting switch is on, and never for an unknown
        // type.
        if (isBigDataSwitchOn && !TextUtils.isEmpty(bigKey)) {
            BiReportUtils.setClickDataMap("oper_key", bigKey);
        }
    }
}
