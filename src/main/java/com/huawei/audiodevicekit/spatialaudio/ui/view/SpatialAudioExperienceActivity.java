/*
 * Shows a spatial-audio experience screen for one earbud device, where the user picks a spatial
 * type by tab and a room mode by card while sample media plays. initData takes the device address
 * and product id from the intent, or falls back to the current device, and reads the device's
 * spatial state into the tab and room selection. A MediaControlFragment plays the sample audio and
 * animations only once their resource files exist. If they are missing, a resource listener posts
 * an ExperienceHideTask when the resource becomes ready, and a 5-second timer either shows a
 * failure toast or creates the fragment. A presenter supplies feature state, support checks and a
 * recommended-content list, which is shown from a per-device cache and refreshed when a network
 * becomes available.
 */
package com.huawei.audiodevicekit.spatialaudio.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.spatialaudio.SpatialAudioWidgetService;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.model.SpatialAudioBean;
import com.huawei.audiodevicekit.net.model.SpatialAudioBean.ColumnInfoExsDTO.ContentSimpleInfosDTO;
import com.huawei.audiodevicekit.spatialaudio.R;
import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioController;
import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioConstants.RoomType;
import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioConstants.SpatialAudioType;
import com.huawei.audiodevicekit.spatialaudio.contract.SpatialAudioDetailView;
import com.huawei.audiodevicekit.spatialaudio.contract.SpatialAudioPresenter;
import com.huawei.audiodevicekit.spatialaudio.presenter.SpatialExperiencePresenter;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.CustomTabLayout;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiLayerTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.common.DeviceManager;
import com.huawei.libresource.cache.ResourceObservable;
import com.huawei.libresource.task.ResourceCallback;
import com.huawei.libresource.task.ResourceStatus;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import router.core.service.api.ServiceLocator;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements SpatialAudioDetailView so that the presenter from createPresenter can call back into
 * the page. UI changes run on the main thread through mainHandler, view posts or ThreadUtils.
 */
public class SpatialAudioExperienceActivity extends MyBaseAppCompatActivity implements SpatialAudioDetailView {
    private static final String TAG = "SpatialAudioExperienceActivity";

    /**
     * Main-looper handler shared by the polling runnable, the prompt check and the resource-ready
     * task. onDestroy clears every pending callback on it with removeCallbacksAndMessages(null).
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final SpatialAudioController spatialAudioManager = SpatialAudioController.getInstance();

    /**
     * Starts empty and is replaced by the intent extra, which may be null. The checkMac fallback
     * in initData then loads the current device address, so later listener and state calls get a
     * checked value.
     */
    private String deviceMac = "";

    private String productId;

    /**
     * Passed unchanged into the fragment arguments under the same key.
     */
    private boolean isMusicPlaying = false;

    private MediaControlFragment mediaControlFragment;

    /**
     * Type currently shown. It becomes null when the device state or the tab index maps to no
     * known type, and the methods that read it check for that.
     */
    private SpatialAudioType currentType;

    /**
     * Holds currentType's value from before the latest tab change, or the same value after
     * loadCurrentType. onPause reports its play duration.
     */
    private SpatialAudioType lastType;

    /**
     * Start of the interval for duration reports, in milliseconds. It is reset on resume and after
     * every report, so reports never overlap. Example: resume at 10000 and a tab change at 13500
     * report 3500 for the old type, and counting restarts at 13500.
     */
    private long playStartTime;

    /**
     * Leave code chosen by selectMode for the checked room. It is empty for an unknown room, and
     * then onPause sends no leave report.
     */
    private String reportCode;

    /**
     * Lets selectMode send the entry report only once. onPause also clears it after a leave
     * report, so later selections send no further entry report.
     */
    private boolean firstReport = true;

    /**
     * Set only when initData registered networkCallback (non-overseas locale, API 21 or later). It
     * makes unregisterNetworkCallback a no-op otherwise.
     */
    private boolean networkRegistered = false;

    /**
     * A disconnect closes the page only while this is true. It is set when the page opened without
     * a valid mac/product-id pair, or after any connect event.
     */
    private boolean finishOnDisconnect = false;

    /**
     * Hidden here only by WaitTimeoutTask, after the resource wait ends.
     */
    HwProgressBar progressBar;

    /**
     * A new Timer is created in each startTimeout, because a cancelled Timer cannot schedule
     * again.
     */
    private Timer timeoutTimer;

    /**
     * True from startTimeout until WaitTimeoutTask has posted its UI work or cancelTimeout runs.
     */
    volatile AtomicBoolean waitingTimeout = new AtomicBoolean(false);

    private HmTitleBar titleBar;

    private CustomTabLayout tabLayout;

    private TextView modeTitle;

    private HwAdvancedCardView modeCard;

    private MultiLayerTextView defaultModeView;

    private MultiLayerTextView movieModeView;

    private MultiLayerTextView recordModeView;

    private MultiLayerTextView theatersModeView;

    private LinearLayout musicLayout;

    private MusicInfoView musicInfo1;

    private MusicInfoView musicInfo2;

    private MusicInfoView musicInfo3;

    private BaseTextView subTitleView;

    private BaseTextView moreView;

    /**
     * The value 2 selects the two-tab on/off title set, and any other value selects the three-tab
     * set. It also feeds resolveState, fromStateAndValue and the tips page.
     */
    private int widgetType;

    /**
     * Assigned only by showContentList when at least three entries arrive. The three music click
     * handlers read indexes 0 to 2 of it.
     */
    private List<ContentSimpleInfosDTO> contentInfos;

    private Runnable pollRunnable;

    private Runnable promptRunnable;

    /**
     * Reacts only to the "SpatialAudio" resource at path "ZA06_res" reaching RESOURCE_READY, and
     * then posts an ExperienceHideTask after 400 ms. It is added only when resources were missing
     * at start, and onDestroy removes it.
     */
    private ResourceCallback resourceListener = (time, status, resourceName, resPath, errorMsg) -> {
        if ("SpatialAudio".equals(resourceName) && "ZA06_res".equals(resPath)
            && status == ResourceStatus.RESOURCE_READY) {
            mainHandler.postDelayed(new ExperienceHideTask(this), 400L);
        }
    };

    /**
     * Re-queries the column info for the device each time a network becomes available, which also
     * covers the first connection after registration.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            LogUtils.d(TAG, "onAvailable");
            ((SpatialAudioPresenter) getPresenter()).queryColumnInfo(SpatialAudioExperienceActivity.this, deviceMac);
        }
    };

    @Override
    protected int getResId() {
        return R.layout.activity_spatial_audio_experiencel;
    }

    /**
     * The order matters: deviceMac must be final before registerBluetoothListener and
     * loadCurrentType read it, and loadCurrentType must run before isResourceReady, which checks
     * the files of currentType.
     */
    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            deviceMac = intent.getStringExtra("mac");
            productId = intent.getStringExtra("productId");
            isMusicPlaying = intent.getBooleanExtra("isMusicPlaying", false);
            // A valid mac with a product id makes that pair the current device, starts an SPP
            // connection and hands the product id to the presenter. Anything else arms
            // finish-on-disconnect and sets the titles from the widget_type extra, which defaults
            // to 1.
            if (BluetoothUtils.checkMac(deviceMac) && !TextUtils.isEmpty(productId)) {
                DeviceManager.getInstance().setDeviceProductId(productId);
                BluetoothManager.getInstance().getAudioDeviceManager().setCurrentMac(deviceMac);
                AudioBluetoothApi.getInstance().connectDeviceSpp(deviceMac);
                ((SpatialAudioPresenter) getPresenter()).setDeviceMac(productId);
            } else {
                finishOnDisconnect = true;
                widgetType = intent.getIntExtra("widget_type", 1);
                updateTitles(widgetType);
            }
        }
        // Covers both an absent intent and an invalid mac extra by using the address the device
        // manager holds as current.
        if (!BluetoothUtils.checkMac(deviceMac)) {
            deviceMac = BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac();
        }

        registerBluetoothListener();

        loadCurrentType();
        if (isResourceReady()) {
            initMediaFragment();
        } else {
            // 等待资源准备完成监听
            ResourceObservable.getInstance().addListener(resourceListener);
            // While resources download, the widget is hidden and the progress bar waits for the
            // listener or the 5-second timeout.
            ServiceLocator.getService(SpatialAudioWidgetService.class).hideWidget();
            startTimeout();
        }
        ((SpatialAudioPresenter) getPresenter()).refreshState();
        // 数据加载。
        if (!LocaleUtils.isOverseasWithContext()) {
            loadCachedColumnInfo();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkUtils.registerNetworkCallback(this, networkCallback);
                networkRegistered = true;
            } else {
                ((SpatialAudioPresenter) getPresenter()).queryColumnInfo(this, deviceMac);
            }
        }
    }

    @Override
    protected void initView() {
        // Binds the title bar: the menu icon opens the tips page and the navigate button closes
        // the page.
        titleBar = findViewById(R.id.app_back_bar);
        titleBar.setMenuIconVisibility(true);
        titleBar.setMenuIconDrawable(
            ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_public_detail_black, null),
            this.getResources().getString(R.string.base_prompt));
        titleBar.setOnIvMenuIconClickListener(view -> {
            openTipsPage();
        });
        titleBar.setOnIvAppBarNavigateClickListener(view -> finish());

        tabLayout = (CustomTabLayout) findViewById(R.id.custom_tab_layout_view);
        // Default three-tab titles. updateTitles may later replace them with the two-tab set.
        tabLayout.setTitle(new String[] {getResources().getString(R.string.spatial_audio_follow),
            getResources().getString(R.string.spatial_audio_fixed),
            getResources().getString(R.string.base_none)});

        modeTitle = findViewById(R.id.mode_title);
        modeCard = findViewById(R.id.mode_card);
        defaultModeView = findViewById(R.id.mode_default);
        movieModeView = findViewById(R.id.mode_watch_movie);
        recordModeView = findViewById(R.id.mode_recording_studio);
        theatersModeView = findViewById(R.id.mode_theaters);
        progressBar = findViewById(R.id.progress_bar);
        musicLayout = findViewById(R.id.ll_hwmusic_zoom);
        musicInfo1 = findViewById(R.id.music_info_1);
        musicInfo2 = findViewById(R.id.music_info_2);
        musicInfo3 = findViewById(R.id.music_info_3);
        subTitleView = findViewById(R.id.tv_sub_title);
        moreView = findViewById(R.id.tv_more);
        // The callback is keyed by TAG. Only message 90 with a non-null bundle reaches
        // handleSpatialReport.
        spatialAudioManager.addAamCallback(TAG, (msg, body) -> {
            if (msg == 90 && body != null) {
                handleSpatialReport(body);
            }
        });
    }

    @Override
    protected void setOnclick() {
        // Room cards go through onModeClicked, which ignores unsupported rooms. The "more" link
        // and the music items open spatial audio with an empty or a specific content id, and they
        // report a click.
        tabLayout.setOnTabSelectedListener(tab -> {
            onTabSelected(tab);
        });

        ViewClickUtils.setOnClickListener(defaultModeView, () -> {
            onModeClicked(RoomType.SPATIAL_AUDIO_ROOM_DEFAULT);
        });
        ViewClickUtils.setOnClickListener(movieModeView, () -> {
            onModeClicked(RoomType.SPATIAL_AUDIO_ROOM_MOVIE);
        });
        ViewClickUtils.setOnClickListener(recordModeView, () -> {
            onModeClicked(RoomType.SPATIAL_AUDIO_ROOM_RECORD);
        });
        ViewClickUtils.setOnClickListener(theatersModeView, () -> {
            onModeClicked(RoomType.SPATIAL_AUDIO_ROOM_BOOK);
        });
        ViewClickUtils.setOnClickListener(moreView, () -> {
            ((SpatialAudioPresenter) getPresenter()).openSpatialAudio(this, "");
            BiReportUtils.setClickDataMap("oper_key", "42301002");
        });
        ViewClickUtils.setOnClickListener(musicInfo1, () -> {
            // Reads entries 0 to 2 of contentInfos, which showContentList fills only with lists of
            // three or more.
            BiReportUtils.setClickDataMap("42301003", contentInfos.get(0).getContentName());
            ((SpatialAudioPresenter) getPresenter()).openSpatialAudio(this, contentInfos.get(0).getContentID());
        });
        ViewClickUtils.setOnClickListener(musicInfo2, () -> {
            BiReportUtils.setClickDataMap("42301003", contentInfos.get(1).getContentName());
            ((SpatialAudioPresenter) getPresenter()).openSpatialAudio(this, contentInfos.get(1).getContentID());
        });
        ViewClickUtils.setOnClickListener(musicInfo3, () -> {
            BiReportUtils.setClickDataMap("42301003", contentInfos.get(2).getContentName());
            ((SpatialAudioPresenter) getPresenter()).openSpatialAudio(this, contentInfos.get(2).getContentID());
        });
    }

    @Override
    protected void onResume() {
        // Each resume restarts polling and the one-shot prompt check, and starts a new duration
        // interval.
        super.onResume();
        startPolling();
        schedulePromptCheck();
        playStartTime = System.currentTimeMillis();
    }

    /**
     * The runnable reposts itself, so the presenter's releasePresenter runs at once and then every
     * 1200 ms until stopPolling removes the current runnable.
     */
    private void startPolling() {
        pollRunnable = () -> {
            ((SpatialAudioPresenter) getPresenter()).releasePresenter();
            mainHandler.postDelayed(pollRunnable, 1200L);
        };
        mainHandler.post(pollRunnable);
    }

    /**
     * Runs once, 1200 ms after resume. If the presenter reports spatial audio as disabled, the
     * page shows the retry toast.
     */
    private void schedulePromptCheck() {
        promptRunnable = () -> {
            if (!((SpatialAudioPresenter) getPresenter()).isSpatialEnabled()) {
                showRetry();
            }
        };
        mainHandler.postDelayed(promptRunnable, 1200L);
    }

    /**
     * WaitTimeoutTask runs on the Timer's own thread after 5000 ms and moves its view work to the
     * UI thread.
     */
    private void startTimeout() {
        timeoutTimer = new Timer();
        LogUtils.d(TAG, "wait timeout!");
        waitingTimeout.set(true);
        timeoutTimer.schedule(new WaitTimeoutTask(), 5000L);
    }

    @Override
    protected void onPause() {
        // The duration of lastType is reported before super.onPause. A non-empty reportCode then
        // sends the leave report and blocks further entry reports.
        reportPlayDuration(lastType);
        if (!TextUtils.isEmpty(reportCode)) {
            BiReportUtils.setLeaveDataMap("oper_key", reportCode);
            firstReport = false;
        }
        super.onPause();

        // Removing both runnables stops the background polling and any pending prompt while the
        // page is not visible.
        stopPolling();
        stopPromptCheck();
    }

    private void stopPolling() {
        if (pollRunnable != null) {
            mainHandler.removeCallbacks(pollRunnable);
        }
    }

    private void stopPromptCheck() {
        if (promptRunnable != null) {
            mainHandler.removeCallbacks(promptRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases everything initData and onResume set up: the Bluetooth and resource listeners,
        // the network callback, audio focus, every pending handler callback and the timeout timer.
        removeBluetoothListener();
        ResourceObservable.getInstance().removeListener(resourceListener);
        unregisterNetworkCallback();
        AudioPlayerManager.getInstance(ContextUtils.getAppContext()).abandonAudioFocus();
        mainHandler.removeCallbacksAndMessages(null);
        cancelTimeout();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtils.d(TAG, "onWindowFocusChanged()");
        // The device state is re-read on every focus change, so the tabs and room cards follow the
        // state after another window or page closes.
        loadCurrentType();
    }

    final void initMediaFragment() {
        // Without a known type there are no resource names to pass, so no fragment is created.
        if (currentType == null) {
            LogUtils.d(TAG, "curSpatialAudioType is unknown type!");
            return;
        }
        LogUtils.d(TAG, "initMediaFragment");
        mediaControlFragment = new MediaControlFragment();
        Bundle args = new Bundle();
        args.putString("audioName", currentType.getAudioFile());
        args.putString("videoName", currentType.getAnimation());
        args.putString("videoNameDark", currentType.getNightAnimation());
        LogUtils.d(TAG, "isMusicPlaying = " + isMusicPlaying);
        args.putBoolean("isMusicPlaying", isMusicPlaying);
        mediaControlFragment.setArguments(args);
        FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        // replace swaps out any earlier fragment in frame_layout, so a second call from the
        // timeout task does not stack two players.
        transaction.replace(R.id.frame_layout, mediaControlFragment);
        transaction.commit();
    }

    private void loadCurrentType() {
        // Maps the device's spatial state value to a type. An unmapped value leaves currentType
        // null and skips the rest.
        currentType = SpatialAudioType.fromModeValue(spatialAudioManager.getDeviceSpatialState(deviceMac));
        if (currentType == null) {
            LogUtils.d(TAG, "initData() unknown type!");
            return;
        }

        lastType = currentType;
        // The tab index comes from resolveState with widgetType, so the same type may land on a
        // different index in the two-tab and three-tab layouts.
        tabLayout.select(currentType.resolveState(widgetType), false);
        if (mediaControlFragment != null) {
            mediaControlFragment.setExperienceData(currentType);
        }
        // Room modes are dimmed and disabled when the type is OFF.
        setModeEnabled(currentType != SpatialAudioType.SPATIAL_AUDIO_TYPE_OFF);
        RoomType roomType = RoomType.fromValue(((SpatialAudioPresenter) getPresenter()).getFeatureState());
        // The room selection is posted to a mode view and so runs after the UI work already queued
        // on the main thread.
        defaultModeView.post(new Runnable() {
            @Override
            public void run() {
                selectMode(roomType);
            }
        });
    }

    private void reportClick(SpatialAudioType type) {
        // Types whose feature code is empty send no click report.
        String key = type.getFeatureCode();
        if (!TextUtils.isEmpty(key)) {
            BiReportUtils.setClickDataMap("oper_key", key);
        }
    }

    private void resetModeChecks() {
        defaultModeView.setCheckedState(false);
        movieModeView.setCheckedState(false);
        recordModeView.setCheckedState(false);
        theatersModeView.setCheckedState(false);
    }

    private void setModeEnabled(boolean enabled) {
        // Dims the title and card to 40% opacity when disabled. The four mode views are also
        // disabled so that they take no clicks.
        modeTitle.setAlpha(enabled ? 1 : 0.4F);
        modeCard.setAlpha(enabled ? 1 : 0.4F);
        defaultModeView.setEnabled(enabled);
        movieModeView.setEnabled(enabled);
        recordModeView.setEnabled(enabled);
        theatersModeView.setEnabled(enabled);
    }

    private void reportPlayDuration(SpatialAudioType lastType) {
        // Null means no type was known, so no report is made and the interval is not reset.
        if (lastType == null) {
            return;
        }
        String key = lastType.getMediaCode();
        if (!TextUtils.isEmpty(key)) {
            // The value is the time in milliseconds since playStartTime. Example: 4200 ms of
            // playing in a type sends "4200" under that type's media code.
            String value = String.valueOf(System.currentTimeMillis() - playStartTime);
            BiReportUtils.setClickDataMap(key, value);
            LogUtils.d(TAG, "playDurationBigDataKey = " + key + "  value=" + value);
        }
        playStartTime = System.currentTimeMillis();
    }

    private void bindMusicInfo(ContentSimpleInfosDTO info, MusicInfoView view) {
        // The image is loaded only when a content id is present. The name and subtitle are always
        // set.
        if (info.getContentID() != null) {
            view.setImageRes(info.getPicture().getBigImgURL());
        }
        view.setPrimacyText(info.getContentName());
        view.setSecondaryText(info.getSubTitle());
    }

    public void registerBluetoothListener() {
        // Registered by deviceMac and TAG. deviceMac is not reassigned after initData, so
        // removeBluetoothListener removes this same entry.
        AudioBluetoothApi.getInstance().registerStatesListener(deviceMac, TAG,
            new ConnectStateCallback(deviceMac));
    }

    public void removeBluetoothListener() {
        AudioBluetoothApi.getInstance().removeStatesListener(deviceMac, TAG);
    }

    private void updateTitles(int type) {
        // Returns before the views are bound, since tabLayout is the check for that. With value 2
        // the tabs become on/off; otherwise they are follow/fixed/none with the standard titles.
        if (tabLayout == null) {
            return;
        }
        if (type == 2) {
            titleBar.setTitleText(getResources().getString(R.string.spatial_audio_honey));
            subTitleView.setText(getResources().getString(R.string.spatial_audio_experience_honey));
            tabLayout.setTitle(new String[]{getResources().getString(R.string.fiji_switch_state_on),
                getResources().getString(R.string.fiji_switch_state_off)});
        } else {
            titleBar.setTitleText(getResources().getString(R.string.spatial_audio));
            subTitleView.setText(getResources().getString(R.string.spatial_audio_experience));
            tabLayout.setTitle(new String[]{getResources().getString(R.string.spatial_audio_follow),
                getResources().getString(R.string.spatial_audio_fixed),
                getResources().getString(R.string.base_none)});
        }
    }

    private void onModeClicked(RoomType roomType) {
        // An unsupported room is ignored, with no selection change and no report.
        if (((SpatialAudioPresenter) getPresenter()).isRoomSupported(roomType)) {
            selectMode(roomType);
            BiReportUtils.setClickDataMap("oper_key", roomType.getRoomCode());
        }
    }

    private void onTabSelected(int tab) {
        LogUtils.d(TAG, "Selected tab: " + tab);
        // The outgoing type's duration is reported before the switch. currentType and lastType are
        // updated even if the new type is null or unsupported, so an early return still leaves the
        // new value in currentType.
        reportPlayDuration(currentType);
        lastType = currentType;
        currentType = SpatialAudioType.fromStateAndValue(tab, widgetType);
        if (currentType == null) {
            LogUtils.d(TAG, "setOnTabSelectedListener() unknown type!");
            return;
        }
        if (!((SpatialAudioPresenter) getPresenter()).isTypeSupported(currentType)) {
            return;
        }
        if (mediaControlFragment != null) {
            mediaControlFragment.setExperienceData(currentType);
        }
        setModeEnabled(currentType != SpatialAudioType.SPATIAL_AUDIO_TYPE_OFF);
        reportClick(currentType);
    }

    private void selectMode(RoomType type) {
        // All four cards are cleared first, so at most one stays checked. reportCode holds the
        // leave code and reportKey the entry code.
        resetModeChecks();
        String reportKey = "";
        switch (type) {
            case SPATIAL_AUDIO_ROOM_DEFAULT:
                defaultModeView.setCheckedState(true);
                reportCode = "41202001";
                reportKey = "41102001";
                break;
            case SPATIAL_AUDIO_ROOM_BOOK:
                theatersModeView.setCheckedState(true);
                reportCode = "41202004";
                reportKey = "41102004";
                break;
            case SPATIAL_AUDIO_ROOM_MOVIE:
                movieModeView.setCheckedState(true);
                reportCode = "41202002";
                reportKey = "41102002";
                break;
            case SPATIAL_AUDIO_ROOM_RECORD:
                recordModeView.setCheckedState(true);
                reportCode = "41202003";
                reportKey = "41102003";
                break;
            // An unknown room leaves no card checked and empties reportCode, so no leave report
            // follows.
            default:
                LogUtils.d(TAG, "unknown mode");
                reportCode = "";
                break;
        }
        // The entry report is sent only on the first selection with a known room.
        if (firstReport && !TextUtils.isEmpty(reportKey)) {
            BiReportUtils.setEntryDataMap("oper_key", reportKey);
            firstReport = false;
        }
    }

    private void loadCachedColumnInfo() {
        // The tag stored for the device holds JSON for a ColumnInfoExsDTO. An empty tag is
        // skipped, and malformed JSON is logged and ignored.
        String json = DeviceAbilityManager.getInstance().getTag(deviceMac);
        if (!TextUtils.isEmpty(json)) {
            try {
                Type type = new TypeToken<SpatialAudioBean.ColumnInfoExsDTO>() {
                }.getType();
                SpatialAudioBean.ColumnInfoExsDTO columnInfo =
                    (SpatialAudioBean.ColumnInfoExsDTO) GsonUtils.getInstance().parseObjectType(json, type);
                // Only a non-empty cached list is shown; showContentList still needs three or more
                // entries before it changes anything.
                if (columnInfo != null && !columnInfo.getContentSimpleInfos().isEmpty()) {
                    showContentList(columnInfo.getContentSimpleInfos());
                }
            } catch (JsonSyntaxException e) {
                LogUtils.e(TAG, "getColumnInfo JsonSyntaxException!");
            }
        }
    }

    private void openTipsPage() {
        Intent intent = new Intent(this, SpatialAudioTipsActivity.class);
        intent.putExtra("widget_type", widgetType);
        startActivity(intent);
    }

    private boolean isResourceReady() {
        if (currentType == null) {
            LogUtils.d(TAG, "curSpatialAudioType is unknown type!");
            return false;
        }
        // All three files (audio, day animation, night animation) must exist under the
        // "SpatialAudio" resource group. If any one is missing, the page waits for the download.
        return ResourceHelper.getInstance().isResourceExists("SpatialAudio", currentType.getAudioFile())
            && ResourceHelper.getInstance()
                .isResourceExists("SpatialAudio", currentType.getAnimation())
            && ResourceHelper.getInstance()
                .isResourceExists("SpatialAudio", currentType.getNightAnimation());
    }

    @Override
    public com.huawei.mvp.ui.UiView getUiImplement() {
        // The presenter framework reaches this activity as its view through getUiImplement and
        // getView.
        return getView();
    }

    public SpatialAudioDetailView getView() {
        return this;
    }

    @Override
    public SpatialAudioPresenter createPresenter() {
        return new SpatialExperiencePresenter();
    }

    private void handleSpatialReport(Bundle extra) {
        if (extra == null) {
            return;
        }
        // Missing keys read as 0 from the Bundle, so they never match the checked values.
        byte subMethod = extra.getByte("subMethod");
        byte param = extra.getByte("param");
        if (subMethod == 4 && param == 1) {
            byte value = extra.getByte("value");
            LogUtils.d(TAG, "registerSpatialReport switch:" + value);
            // A byte holds -128 to 127, so only values 100 to 127 close the page.
            if (value >= 100) {
                finish();
            }
        }
    }

    /**
     * 取消等待超时定时器
     */
    public void cancelTimeout() {
        // Timer.cancel drops the pending task, so if it has not run, neither the toast nor the
        // fragment creation happens. The flag is cleared only when a timer exists.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            waitingTimeout.set(false);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        // The presenter's loading callback is used as a wear signal: this one passes false to the
        // fragment, and hideLoading passes true. Both do nothing before the fragment exists.
        LogUtils.d(TAG, "onSingleOrNothingEarWear");
        if (mediaControlFragment != null) {
            mediaControlFragment.onWearStateChanged(false);
        }
    }

    @Override
    public void hideLoading() {
        LogUtils.d(TAG, "onDoubleEarsWear");
        if (mediaControlFragment != null) {
            mediaControlFragment.onWearStateChanged(true);
        }
    }

    @Override
    public void showRetry() {
        // Shown by the prompt check when spatial audio is off.
        ToastUtils.showShortToast(R.string.mermaid_fitting_detect_tip);
    }

    @Override
    public void onPageIndexChanged(int index) {
        // Only logs; the page index is not used.
        LogUtils.d(TAG, "onWearDetectionStatusQueryFail");
    }

    @Override
    public void showContentList(List<ContentSimpleInfosDTO> contentSimpleInfos) {
        // Lists with fewer than three entries change nothing, and the earlier list and layout
        // stay. Example: a 2-entry response keeps the cached three items on screen.
        if (contentSimpleInfos.size() >= 3) {
            contentInfos = contentSimpleInfos;
            musicLayout.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            moreView.setEnabled(true);
            bindMusicInfo(contentSimpleInfos.get(0), musicInfo1);
            bindMusicInfo(contentSimpleInfos.get(1), musicInfo2);
            bindMusicInfo(contentSimpleInfos.get(2), musicInfo3);
        }
    }

    @Override
    public void showNetworkError() {
        // Hides only the music items. contentInfos and the "more" link are left as they are.
        musicLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDetailEmpty() {
        // The presenter's spatial type replaces widgetType, and the tab titles are rebuilt to
        // match it.
        widgetType = ((SpatialAudioPresenter) getPresenter()).getSpatialType();
        updateTitles(widgetType);
    }

    private void unregisterNetworkCallback() {
        if (networkRegistered) {
            // Resets the flag so that a second call does not unregister the callback again.
            NetworkUtils.unregisterNetworkCallback(this, networkCallback);
            networkRegistered = false;
        }
    }

    private class WaitTimeoutTask extends TimerTask {
        // 5秒内未成功下载资源则toast提示。
        @Override
        public void run() {
            // The view work runs on the UI thread. If the resources arrived by now, the fragment
            // is created; otherwise a failure toast is shown.
            ThreadUtils.runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);
                if (!isResourceReady()) {
                    ToastUtils.showShortToast(SpatialAudioExperienceActivity.this,
                        R.string.spatial_audio_download_fail_toast);
                } else {
                    initMediaFragment();
                }
            });
            // Cleared on the timer thread right after posting, so the flag may turn false before
            // the UI block has run.
            waitingTimeout.set(false);
        }
    }

    private class ConnectStateCallback extends ConnectStateListener {
        public ConnectStateCallback(String mac) {
            super(mac);
        }

        /**
         * A2DP changes are ignored; only the connect state matters here.
         */
        @Override
        public void onA2dpStateChanged(boolean isConnect) {
        }

        @Override
        public void onConnectStateChanged(boolean isConnect) {
            // A disconnect that comes before any connect event is ignored when the page was opened
            // with a valid device. After a connect, a later disconnect closes the page.
            if (!isConnect) {
               if (finishOnDisconnect) {
                   finish();
               }
            } else {
                finishOnDisconnect = true;
            }
        }
    }
}
