/*
 * Runs a three-page earbud fit check: an intro page, a detection page and a result page, switched
 * by showVolumeLevel and tracked in viewIndex (0, 1, 2). The activity implements
 * FitDetectPresenter and creates a MermaidFitLevelPresenter in createPresenter; it drives the
 * check by calling that object, through getPresenter() cast to FitDetectView, for start, stop,
 * retry and enable requests. Wear, channel-status, disconnect and fit-result reports arrive
 * through the overridden interface methods and update shared flags such as testing, canStartTest,
 * interruptedByWearLoss and btDisconnected. While the detection page is active, a repeating
 * handler task re-sends setFitCheckEnabled(true) every 1200 ms. The page index, the testing flag
 * and the per-ear results are saved across recreation.
 */
package com.huawei.audiodevicekit.fittingdetect.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.FitDetectResult;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.fittingdetect.R;
import com.huawei.audiodevicekit.fittingdetect.contract.FitDetectPresenter;
import com.huawei.audiodevicekit.fittingdetect.contract.FitDetectView;
import com.huawei.audiodevicekit.fittingdetect.presenter.MermaidFitLevelPresenter;
import com.huawei.audiodevicekit.fittingdetect.resource.FitLevelResource;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.HwButtonBarLayout;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.common.DeviceManager;
import com.huawei.common.helper.ProductImageUtils;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.common.product.ProductHelper;
import com.huawei.libresource.helper.ImageLoader;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwbutton.widget.HwButton;
import router.core.service.api.ServiceLocator;

/**
 * 美人鱼佩戴检测界面
 *
 */
@Route(path = "/fittingdetect/activity/MermaidFitLevelActivity")
public class MermaidFitLevelActivity extends MyBaseAppCompatActivity implements FitDetectPresenter {
    private static final String TAG = MermaidFitLevelActivity.class.getSimpleName();

    // 布局
    private LinearLayout mainLayout;
    private RelativeLayout detectionLayout;
    private LinearLayout resultLayout;
    private RelativeLayout containerLayout;

    // 主页初始
    private HmTitleBar titleBar;
    private HwButton btnContinue;
    private BaseTextView subTitleText;

    // 适应度检测进行
    private BaseTextView titleText;
    private ImageView leftDetectPic;
    private ImageView rightDetectPic;
    private HwButton testingButton;
    private HwButtonBarLayout startButtonBar;
    private HwButton btnInvisible;
    private HwButtonBarLayout btnFrameLayout;
    private ImageView leftEarImage;
    private ImageView rightEarImage;

    // 结果
    private BaseTextView subResultText;
    private ImageView leftBatteryImage;
    private ImageView rightBatteryImage;
    private ImageView resultLeftPic;
    private ImageView resultRightPic;
    private BaseTextView leftFitLevelText;
    private BaseTextView rightFitLevelText;
    private HwButton btnDone;
    private HwButton btnRetry;

    // 提示
    private CustomDialog dialog;

    private AudioPlayerManager detectController;
    private String productId;
    private String subModelId;
    /**
     * True from the start-button tap (or setSoundingEnabled) until playback fails, wear is lost or
     * the channel is reported busy; decides whether back shows a confirmation and whether wear
     * changes may touch the start button.
     */
    private boolean testing;
    /**
     * Set by onPause only when a check was running; onRestart then offers exit or re-detect and
     * clears it.
     */
    private boolean pausedWhileTesting;
    /**
     * Per-ear fit outcomes; they persist across fit reports so a later report for one ear is
     * combined with the earlier one for the other, and are reset to false by retry or onRestart.
     */
    private boolean leftGood;
    private boolean rightGood;
    /**
     * Copied from the audio config; when true, initData loads ear images from config and from
     * resources.
     */
    private boolean decryptionEnabled;
    /**
     * When true, a start tap asks the presenter for channel status (showConnectError) and playback
     * waits for onGetBtMainStatusResult.
     */
    private boolean queryBtMainStatus = false;
    /**
     * True only when both ears are worn and audio is not occupied, recomputed on each call to
     * updateEarWearState.
     */
    private boolean canStartTest = false;
    /**
     * Set when an ear is removed mid-test; while true, showVolumeLevel and showCheckSettings do
     * nothing, and only playDetectMusic clears it.
     */
    private boolean interruptedByWearLoss = false;
    /**
     * One-shot flag: set on the first disconnect report and not cleared anywhere in this class, so
     * later disconnect reports and every not-wear dialog are skipped.
     */
    private boolean btDisconnected = false;
    private ConfigBean config;

    /**
     * Bound to the looper of the thread that constructs the activity; it runs fit results and the
     * periodic enable task.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * The self-reposting enable task; each run reposts whatever runnable the field holds at that
     * moment.
     */
    private Runnable periodicTask;
    /**
     * Current page: 0 intro, 1 detection, 2 result; only 1 counts as ready for wear-driven test
     * handling.
     */
    private int viewIndex = 0;

    /**
     * Read by updateEarWearState, the wear-loss branch and onSaveInstanceState.
     */
    public boolean isTesting() {
        return this.testing;
    }

    @Override
    public void showFitResult(FitDetectResult fitDetectResult) {
        // Result codes: 0 left fits, 1 left does not fit, 2 right fits, 3 right does not fit;
        // other codes change neither ear.
        LogUtils.d(TAG, "onEarplugFitCheckResultReportSuccess fitDetectResult = "
                + fitDetectResult.getFittingDetectStateResult());
        // Posted to the handler so views are only touched on its looper thread.
        handler.post(() -> {
            // 0、1：左耳合适/不合适；2、3：右耳合适/不合适
            switch (fitDetectResult.getFittingDetectStateResult()) {
                case 0:
                    updateLeftResult(true);
                    break;
                case 1:
                    updateLeftResult(false);
                    break;
                case 2:
                    updateRightResult(true);
                    break;
                case 3:
                    updateRightResult(false);
                    break;
                default:
                    break;
            }

            // Dims the result images and texts of any ear whose stored outcome is false.
            updateResultAlpha(leftGood, rightGood);

            // Example: a report of 2 after an earlier 0 gives leftGood and rightGood both true, so
            // the good title is shown; a 3 instead shows the product-specific fail title for SAGA
            // and an empty text for any other product.
            if (leftGood && rightGood) {
                this.subResultText.setText(getResources().getString(R.string.m1_fit_level_result_good_title));
            } else {
                if (!TextUtils.isEmpty(productId) && (this.productId.equals(ProductBasics.SAGA.getProductId()))) {
                    this.subResultText.setText(getResources().getString(R.string.saga_fit_level_fail_title));
                } else {
                    subResultText.setText("");
                }
            }
        });
    }

    @Override
    public void setSoundingEnabled(boolean testing) {
        // Stores the running flag only; no views are changed here.
        this.testing = testing;
    }

    @Override
    public void startFitCheck() {
        // Handles a lost connection: runs at most once, per the btDisconnected guard.
        LogUtils.i(TAG, "onBTDisconnect");
        if (btDisconnected) {
            return;
        }
        btDisconnected = true;
        // Switches to the UI thread because this report may arrive on another thread; if detection
        // audio is playing, the presenter is asked to show results before the disconnect dialog
        // replaces any current dialog.
        runOnUiThread(() -> {
            if (detectController.isMusicActive()) {
                LogUtils.d(TAG, "stopTestMusic");
                ((FitDetectView) getPresenter()).showResultView();
            }
            showDisconnectDialog();
        });
    }

    @Override
    public void onGetBtMainStatusResult(int progress) {
        LogUtils.d(TAG, "onGetBtMainStatusResult --> status = " + progress);
        // A status of 1 starts detection; any other value clears testing and shows the "audio in
        // use" toast.
        if (progress == 1) {
            playDetectMusic();
        } else {
            testing = false;
            ToastUtils.showShortToast(R.string.voice_road_used);
        }
    }

    @Override
    public void updateWearState(boolean leftIsWear, boolean rightIsWear, boolean showToast) {
        LogUtils.d(TAG, "setWearState leftIsWear = " + leftIsWear + ",rightIsWear = "
                + rightIsWear + ",showToast = " + showToast);
        // Greys the ear images and enables or disables start before the toasts and the
        // test-interruption logic.
        updateEarWearState(leftIsWear, rightIsWear);
        // 戴起状态改变 弹提示到主界面
        if (showToast && (!leftIsWear || !rightIsWear)) {
            ToastUtils.showShortToast(R.string.mermaid_fitting_detect_tip);
        } else if (showToast && detectController.isAudioOccupied()) {
            ToastUtils.showShortToast(R.string.voice_road_used);
        } else {
            LogUtils.i(TAG, "no showToast");
        }
        // Outside the detection page, wear changes only dim the result-page images.
        if (!isFitCheckReady()) {
            updateResultAlpha(leftIsWear, rightIsWear);
            return;
        }
        // Losing either ear mid-test stops the check: testing is cleared, interruptedByWearLoss
        // freezes page switching, the presenter is asked to show results, go back and stop, and
        // the wear prompt is shown.
        if (testing && (!leftIsWear || !rightIsWear)) {
            testing = false;
            interruptedByWearLoss = true;
            ((FitDetectView) getPresenter()).showResultView();
            ((FitDetectView) getPresenter()).onBackPressed();
            ((FitDetectView) getPresenter()).onStop();
            showNotWearDialog();
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_mermaid_fit_level;
    }

    @Override
    public UiView getUiImplement() {
        return getFitView();
    }

    public void playDetectMusic() {
        // Looks up the detection audio for the current sub-model; a missing or empty path rolls
        // back the testing flag set by the start tap, so the page stays in its idle state.
        String musicPath = ResourceHelper.getInstance().getResourcePath(null, subModelId, "detect_music.ogg");
        if (TextUtils.isEmpty(musicPath) || !FileUtils.isFileExists(musicPath)) {
            LogUtils.d(TAG, "检测音频资源不存在");
            testing = false;
            return;
        }
        // Clearing the wear-loss flag here re-enables page switches for this new run.
        interruptedByWearLoss = false;
        subTitleText.setVisibility(View.INVISIBLE);
        this.titleText.setText(R.string.m1_fit_level_tip_title);
        // Puts the start button in its waiting state before the presenter starts the check.
        setTestingButton(true);
        ((FitDetectView) getPresenter()).onStart();
    }

    @Override
    protected void initData() {
        // The audio manager must exist before onCreate's updateEarWearState call, which queries
        // isAudioOccupied.
        detectController = AudioPlayerManager.getInstance(this);
        detectController.requestAudioFocus();
        // The sub-model id also selects the detection audio and remote images, so a null extra
        // affects both lookups.
        subModelId = getIntent().getStringExtra("subModelId");
        ((FitDetectView) getPresenter()).showMessage(subModelId);
        productId = DeviceManager.getInstance().getDeviceProductId();

        // config is null on first entry, so the config is requested; the fields are copied only if
        // the callback supplies a non-null bean.
        if (config == null) {
            AudioSupportApi.getInstance().getAudioConfig(productId, (ConfigBean configBean) -> {
                if (configBean == null) {
                    return;
                }
                config = configBean;
                decryptionEnabled = configBean.isDecryption;
                queryBtMainStatus = configBean.isQueryBtMainStatus;
            });
        } else {
            decryptionEnabled = config.isDecryption;
            queryBtMainStatus = config.isQueryBtMainStatus;
        }
        // Reads decryptionEnabled and config right after the request above; they hold the
        // callback's values only if it has already run by this point.
        if (!TextUtils.isEmpty(productId) && decryptionEnabled) {
            // Each config icon, when present, is loaded into both the detection and the result
            // picture of the same ear.
            if (config.findDevice != null) {
                if (!TextUtils.isEmpty(config.findDevice.findLeftIcon)) {
                    ProductImageUtils.getInstance().loadImage(this, productId, subModelId,
                            config.findDevice.findLeftIcon, leftDetectPic);
                    ProductImageUtils.getInstance().loadImage(this, productId, subModelId,
                            config.findDevice.findLeftIcon, resultLeftPic);
                }
                if (!TextUtils.isEmpty(config.findDevice.findRightIcon)) {
                    ProductImageUtils.getInstance().loadImage(this, productId, subModelId,
                            config.findDevice.findRightIcon, rightDetectPic);
                    ProductImageUtils.getInstance().loadImage(this, productId, subModelId,
                            config.findDevice.findRightIcon, resultRightPic);
                }
            }
            // Resource images are loaded after the config icons and draw into the same four views.
            loadResourceImages();
        }
    }

    @Override
    protected void initView() {
        containerLayout = findViewById(R.id.rl_contain);

        // 标题根布局
        titleBar = findViewById(R.id.mand_bar_detail);

        // 第一页主界面
        mainLayout = findViewById(R.id.ll_fit_level_main);
        // 第二页检测中界面
        detectionLayout = findViewById(R.id.rl_fit_level_detection);
        // 第三页结果页
        resultLayout = findViewById(R.id.ll_fit_level_result);

        // 初始页面
        btnContinue = findViewById(R.id.btn_continue); // 继续
        titleText = findViewById(R.id.fit_level_title); // 检测中页面title
        subTitleText = findViewById(R.id.fit_level_sub_title);
        leftDetectPic = findViewById(R.id.iv_detect_view_pic_l); // 左耳机图片
        rightDetectPic = findViewById(R.id.iv_detect_view_pic_r); // 右耳机图片
        leftEarImage = findViewById(R.id.iv_detect_view_left_ear); // 左耳是否入耳图片
        rightEarImage = findViewById(R.id.iv_detect_view_right_ear); // 右耳是否入耳图片

        // 检测
        testingButton = findViewById(R.id.btn_testing);
        // The start button stays clickable here; its enabled state is set later from wear and
        // audio state.
        testingButton.setClickable(true);
        startButtonBar = findViewById(R.id.ll_start_button);
        btnInvisible = findViewById(R.id.btn_invisible);
        btnFrameLayout = findViewById(R.id.ll_invisible_button_container); // btn_invisible 的容器
        // Hidden until updateEarWearState decides the start button must be disabled; it is shown
        // exactly when that button is disabled.
        btnFrameLayout.setVisibility(View.GONE);

        // 结果
        resultLeftPic = findViewById(R.id.iv_result_view_pic_l);
        resultRightPic = findViewById(R.id.iv_result_view_pic_r);
        leftBatteryImage = findViewById(R.id.image_view_battery_left);
        rightBatteryImage = findViewById(R.id.image_view_battery_right);
        subResultText = findViewById(R.id.text_view_sub_result);
        leftFitLevelText = findViewById(R.id.tv_fit_level_left);
        rightFitLevelText = findViewById(R.id.tv_fit_level_right);
        btnDone = findViewById(R.id.btn_done);
        btnRetry = findViewById(R.id.btn_retry);

        // 适配平板
        DensityUtils.setPadLandscapeMargin(this, resultLayout.findViewById(R.id.hw_colum_ll));
        DensityUtils.setPadLandscapeMargin(this, mainLayout.findViewById(R.id.hw_colum_ll));
        DensityUtils.setPadLandscapeMargin(this, detectionLayout.findViewById(R.id.hw_colum_ll));

        // Keeps the dialog window sized as the container re-lays out.
        addDialogLayoutListener();
    }

    @Override
    public boolean isFitCheckReady() {
        // Wear-loss handling and the start flow only apply on the detection page.
        return this.viewIndex == 1;
    }

    @Override
    public void showCheckSettings() {
        // After a wear-loss interruption the detection page keeps its state until a new playback
        // starts.
        if (interruptedByWearLoss) {
            return;
        }
        LogUtils.d(TAG, "onResetUIState");
        // Stops the repeating enable request, restores full opacity on the result views and
        // returns the detection page to its idle title and button.
        stopPeriodicTask();
        updateResultAlpha(true, true);
        setTestingButton(false);
        subTitleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.m1_fit_level_main);
    }

    @Override
    public void onBackPressed() {
        // A running check needs confirmation before leaving; otherwise leave at once.
        if (testing) {
            showExitConfirmDialog();
        } else {
            exitAfterCleanup();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies to the inflated layout.
        if (ProductInfo.getInstance().isHealth() || ProductInfo.getInstance().isHuaweiMusic()) {
            setTheme(R.style.healthsdk_Translucent);
        }
        super.onCreate(savedInstanceState);

        ((FitDetectView) getPresenter()).showVolumeTip();

        // The device model is read and discarded; no state of this class changes in either
        // callback.
        MbbCmdApi.getDefault().getDeviceInfo(new IRspListener<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                deviceInfo.getDeviceModel();
            }

            @Override
            public void onFailed(int errorCode) {
            }
        });

        ((FitDetectView) getPresenter()).showDetecting();
        // Starts with both ears greyed and start disabled until the first wear report.
        updateEarWearState(false, false);
        // The enable loop starts at once, with a delay of 0, and repeats every 1200 ms.
        startPeriodicTask();
        ((FitDetectView) getPresenter()).onRetry();
    }

    @Override
    protected void onDestroy() {
        // Presenter cleanup and removal of the repeating task follow the base teardown.
        super.onDestroy();
        ((FitDetectView) getPresenter()).hideLoading();
        ((FitDetectView) getPresenter()).showSettingsPage();
        ((FitDetectView) getPresenter()).onStop();
        // Removing the task stops the 1200 ms reposting so it does not outlive the activity.
        if (handler != null && periodicTask != null) {
            handler.removeCallbacks(this.periodicTask);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A running check is stopped through the presenter and remembered so onRestart can ask
        // what to do next; the testing flag itself is left unchanged here.
        if (testing) {
            ((FitDetectView) getPresenter()).onBackPressed();
            ((FitDetectView) getPresenter()).onStop();
            pausedWhileTesting = true;
        }
        // Audio is stopped on every pause, whether or not a check was running.
        detectController.stopAudio(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (pausedWhileTesting) {
            // 已在检测中并且未返回主页
            updateLeftResult(false);
            updateRightResult(false);
            showVolumeLevel(1);
            subTitleText.setVisibility(View.INVISIBLE);
            this.titleText.setText(R.string.m1_fit_level_tip_title);
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE);
            builder.setCancelable(false);
            builder.setNegativeNewButtonColor(getResources().getColor(R.color.emui_badge_red));
            builder.setNegativeButton(getString(R.string.mermaid_exit), (dialogInterface, i) -> {
                if (dialog != null) {
                    dialog.dismiss();
                    if (detectController.isMusicActive()) {
                        ((FitDetectView) getPresenter()).onBackPressed();
                    }
                    // Calls the base back handling directly, so the exit confirmation in this
                    // class's onBackPressed is not shown again.
                    super.onBackPressed();
                }
            });
            builder.setPositiveButton(getString(R.string.re_detection), (dialogInterface, i) -> {
                if (dialog != null) {
                    dialog.dismiss();
                    // Re-detect restarts the enable loop and shows the idle detection page.
                    startPeriodicTask();
                    showStartPage();
                }
            });
            builder.setTitle(getString(R.string.mermaid_continue_is_detection_or_not));
            // Only one tracked dialog is kept: any showing one is dismissed before the field is
            // replaced.
            dismissDialog();
            dialog = builder.create();
            if (dialog == null) {
                return;
            }
            DensityUtils.setDialogAttributes(dialog.getWindow(), this);
            showDialog();
            // Cleared only after the dialog is created, so a null dialog leaves the flag set for
            // the next restart.
            pausedWhileTesting = false;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.d(TAG, "onViewStateRestored savedInstanceState = " + savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        // Restores the page; a missing key reads as 0, the intro page.
        this.viewIndex = savedInstanceState.getInt("view_index");
        showVolumeLevel(this.viewIndex);
        // test_state is written only when true, so an absent key means no replay; a check that was
        // running on page 1 is restarted by replaying detection audio.
        if (this.viewIndex == 1 && savedInstanceState.getBoolean("test_state")) {
            playDetectMusic();
        }
        if (this.viewIndex == 2) {
            leftGood = savedInstanceState.getBoolean("left_state");
            rightGood = savedInstanceState.getBoolean("right_state");
            // Re-applies the saved outcomes so texts, colors and descriptions match the saved
            // result page.
            updateLeftResult(this.leftGood);
            updateRightResult(this.rightGood);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested again on each resume because onPause stops audio.
        detectController.requestAudioFocus();
        // Images reload on every resume, even when decryption is off.
        loadResourceImages();
        // Re-applies window attributes to a dialog that survives a resume, so its size follows the
        // current screen.
        if (dialog != null && dialog.isShowing()) {
            DensityUtils.setDialogAttributes(dialog.getWindow(), this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtils.d(TAG, "onSaveInstanceState outState = " + outState);
        super.onSaveInstanceState(outState);
        // 1 为检测中页面，0为初始页面，2为结果页面
        outState.putInt("view_index", this.viewIndex);
        // On the detection page the flag is stored only while testing; on the result page both ear
        // outcomes are stored.
        if (this.viewIndex == 1 && isTesting()) {
            outState.putBoolean("test_state", true);
        }
        if (this.viewIndex == 2) {
            outState.putBoolean("left_state", this.leftGood);
            outState.putBoolean("right_state", this.rightGood);
            LogUtils.d(TAG, "onSaveInstanceState outState = " + outState);
        }
    }

    @Override
    protected void setOnclick() {
        // The menu icon acts as the close control and routes through onBackPressed, so a running
        // check still asks for confirmation.
        titleBar.setMenuIconVisibility(true);
        titleBar.setNavigationVisibility(false);
        titleBar.setMenuIconDrawable(getResources().getDrawable(R.drawable.ic_public_cancel_audio_device_kit),
                getString(R.string.base_none));
        titleBar.setOnIvMenuIconClickListener(view -> {
            onBackPressed();
        });

        // 初始按钮-继续
        btnContinue.setOnClickListener(
                v -> {
                    BiReportUtils.setClickDataMap("oper_key", "08301001");
                    // Continue moves from the intro page to the detection page.
                    showVolumeLevel(1);
                }
        );

        // 检测页面-进入检测
        testingButton.setOnClickListener(
                v -> {
                    if (canStartTest) {
                        // testing is set before playback starts. With queryBtMainStatus, playback
                        // is left to onGetBtMainStatusResult receiving 1.
                        testing = true;
                        BiReportUtils.setClickDataMap("oper_key", "08301002");
                        LogUtils.d(TAG, "bwpBtnStart --> isQueryBtMainStatus = " + queryBtMainStatus);
                        if (queryBtMainStatus) {
                            ((FitDetectView) getPresenter()).showConnectError();
                        } else {
                            playDetectMusic();
                        }
                    } else {
                        ((FitDetectView) getPresenter()).setFitCheckEnabled(false);
                    }
                }
        );

        btnInvisible.setOnClickListener(
                v -> {
                    // Receives taps only while the start button is disabled; it tells the
                    // presenter the same as a not-ready tap on start.
                    if (canStartTest) {
                        return;
                    }
                    ((FitDetectView) getPresenter()).setFitCheckEnabled(false);
                }

        );

        // 结果页面-完成
        btnDone.setOnClickListener(
                v -> {
                    BiReportUtils.setClickDataMap("oper_key", "08301003");
                    // Leaves without the exit confirmation, since done is only on the result page.
                    finish();
                }
        );

        // 结果页面-重新检测
        btnRetry.setOnClickListener(
                v -> {
                    BiReportUtils.setClickDataMap("oper_key", "08301004");
                    // Retry regains focus, restarts the enable loop, returns to the detection page
                    // and resets both outcomes to not fitting.
                    detectController.requestAudioFocus();
                    startPeriodicTask();
                    showVolumeLevel(1);
                    updateLeftResult(false);
                    updateRightResult(false);
                }
        );
    }

    @Override
    public void showVolumeLevel(int index) {
        // Suppressed while a wear-loss interruption is pending, leaving viewIndex unchanged.
        if (interruptedByWearLoss) {
            return;
        }
        // viewIndex is stored before the switch, so an unknown index such as 5 is kept and logged
        // while the visible page stays the same, and isFitCheckReady then returns false.
        this.viewIndex = index;
        switch (index) {
            case 0 : {
                mainLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                detectionLayout.setVisibility(View.GONE);
                break;
            }
            case 1 : {
                detectionLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                break;
            }
            case 2 : {
                resultLayout.setVisibility(View.VISIBLE);
                detectionLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                break;
            }
            default: {
                LogUtils.d(TAG, "index = " + index);
                break;
            }
        }
    }

    private void exitAfterCleanup() {
        // Stops detection audio through the presenter only if it is playing, then calls the base
        // back handling to avoid re-entering this class's override.
        if (detectController.isMusicActive()) {
            ((FitDetectView) getPresenter()).onBackPressed();
        }
        super.onBackPressed();
    }

    private void addDialogLayoutListener() {
        containerLayout.addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    // Only a showing dialog is resized; a null or hidden one is skipped.
                    if (dialog != null && dialog.isShowing()) {
                        DensityUtils.setDialogAttributes(dialog.getWindow(), this);
                    }
                });
    }

    private void loadResourceImages() {
        String deviceProductId = DeviceManager.getInstance().getDeviceProductId();
        // Icon names come from the normalized product id; an empty name skips that ear.
        String productId = TypeUtils.normalizeType(deviceProductId);
        String leftDrawable = FitLevelResource.getLeftIconName(productId);
        String deviceTypeId = ProductHelper.getModelIdFromProductId(
                DeviceManager.getInstance().getDeviceProductId());

        ResourceManagementService mgtService = ServiceLocator.getService(ResourceManagementService.class);
        if (!TextUtils.isEmpty(leftDrawable)) {
            // With an available resource service for the model, images are fetched remotely by
            // model and sub-model; otherwise they are loaded by the normalized product id.
            if (mgtService != null && mgtService.isAvailable(deviceTypeId)) {
                ImageLoader.getInstance().displayRemoteImage(leftDetectPic, deviceTypeId, subModelId,
                        leftDrawable + ".png");
                ImageLoader.getInstance().displayRemoteImage(resultLeftPic, deviceTypeId, subModelId,
                        leftDrawable + ".png");
            } else {
                ImageLoader.getInstance().displayImage(leftDetectPic, productId, leftDrawable + ".png");
                ImageLoader.getInstance().displayImage(resultLeftPic, productId, leftDrawable + ".png");
            }
        }

        String rightDrawable = FitLevelResource.getRightIconName(productId);
        if (!TextUtils.isEmpty(rightDrawable)) {
            if (mgtService != null && mgtService.isAvailable(deviceTypeId)) {
                ImageLoader.getInstance().displayRemoteImage(rightDetectPic, deviceTypeId, subModelId,
                        rightDrawable + ".png");
                ImageLoader.getInstance().displayRemoteImage(resultRightPic, deviceTypeId, subModelId,
                        rightDrawable + ".png");
            } else {
                ImageLoader.getInstance().displayImage(rightDetectPic, productId, rightDrawable + ".png");
                ImageLoader.getInstance().displayImage(resultRightPic, productId, rightDrawable + ".png");
            }
        }
    }

    private void updateEarWearState(boolean isLeftWear, boolean isRightWear) {
        // Example: both ears worn but audio occupied gives canStartTest false, so start is
        // disabled.
        canStartTest = isLeftWear && isRightWear && !detectController.isAudioOccupied();
        // While a check runs the start button is left as setTestingButton set it.
        if (!isTesting()) {
            // 没有戴起时,灰化,不可点击
            testingButton.setEnabled(!canStartTest || ((FitDetectView) getPresenter()).isFitCheckRunning()? false : true);
            btnFrameLayout.setVisibility(canStartTest && !((FitDetectView) getPresenter()).isFitCheckRunning() ? View.GONE : View.VISIBLE);
        }
        // Worn ears show at full opacity, missing ones at 0.4.
        leftDetectPic.setAlpha( isLeftWear ? 1.0f : 0.4f);
        rightDetectPic.setAlpha(isRightWear ? 1.0f: 0.4f);
        leftEarImage.setAlpha(isLeftWear ? 1.0f: 0.4f);
        rightEarImage.setAlpha(isRightWear ? 1.0f: 0.4f);
    }

    private void updateResultAlpha(boolean isLeftWear, boolean isRightWear) {
        // Used both with wear flags and with fit outcomes, dimming an absent or poorly fitting ear
        // to 0.4.
        resultLeftPic.setAlpha(isLeftWear ? 1.0f: 0.4f);
        resultRightPic.setAlpha(isRightWear ? 1.0f: 0.4f);
        leftBatteryImage.setAlpha(isLeftWear ? 1.0f: 0.4f);
        rightBatteryImage.setAlpha(isRightWear ? 1.0f: 0.4f);
        leftFitLevelText.setAlpha(isLeftWear ? 1.0f: 0.4f);
        rightFitLevelText.setAlpha(isRightWear ? 1.0f : 0.4f);
    }

    private void showStartPage() {
        // Despite its name, it shows the detection page in its idle state, with both ears greyed
        // until the next wear report.
        showVolumeLevel(1);
        setTestingButton(false);
        subTitleText.setVisibility(View.VISIBLE);
        this.titleText.setText(R.string.m1_fit_level_main);
        updateEarWearState(false, false);
        testingButton.setText(getString(R.string.m1_fit_level_start_btn));
    }

    /**
     * 开始检测和停止检测，按钮变换
     *
     * @param testing 是否检测中
     */
    private void setTestingButton(boolean testing) {
        String text = testing ? getString(R.string.m1_fit_level_testing_btn)
            : getString(R.string.m1_fit_level_start_btn);
        testingButton.setText(text);
        // While testing the button is not clickable and shows a waiting state with the testing
        // label; the button bar gets the same label.
        testingButton.setClickable(!testing);
        testingButton.setWaitingEnable(testing, text);
        startButtonBar.changeButtonText(text, testing);
    }

    private void updateLeftResult(boolean isLeftGood) {
        // Skipped when views are not bound yet.
        if (this.leftFitLevelText == null) {
            return;
        }
        this.leftFitLevelText.setSelected(isLeftGood);
        String result = isLeftGood
            ? getString(R.string.m1_fit_level_result_good_short)
            : getString(R.string.m1_fit_level_result_adjust_or_try_other_size_earplug);
        this.leftFitLevelText.setText(result);
        // The content description prefixes the ear label so accessibility services read the ear
        // with its result.
        String fullLeft = getResources().getString(R.string.otter_touch_settings_double_click_left_title)
           + " " + result;
        this.leftFitLevelText.setContentDescription(fullLeft);
        this.leftFitLevelText.setTextColor(isLeftGood ? getResources().getColor(R.color.emui_color_4) :
                getResources().getColor(R.color.emui_color_10));
        // Stored last so showFitResult can combine it with the other ear's outcome.
        this.leftGood = isLeftGood;
    }

    private void updateRightResult(boolean isRightGood) {
        if (this.leftFitLevelText == null) {
            return;
        }
        this.rightFitLevelText.setSelected(isRightGood);
        String result = isRightGood
            ? getString(R.string.m1_fit_level_result_good_short)
            : getString(R.string.m1_fit_level_result_adjust_or_try_other_size_earplug);
        this.rightFitLevelText.setText(result);
        String fullLeft = getResources().getString(R.string.otter_touch_settings_double_click_right_title)
            + " " + result;
        this.rightFitLevelText.setContentDescription(fullLeft);
        this.rightFitLevelText.setTextColor(isRightGood ? getResources().getColor(R.color.emui_color_4) :
                getResources().getColor(R.color.emui_color_10));
        this.rightGood = isRightGood;
    }

    private void showDialog() {
        // Skips null or already showing dialogs so show is not called twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showDisconnectDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE);
        // Cancelable, unlike the other dialogs; exit closes the activity.
        builder.setCancelable(true).setNegativeNewButtonColor(getResources().getColor(R.color.emui_badge_red));
        builder.setNegativeButton(
            getString(R.string.mermaid_exit),
            (dialogInterface, i) -> {
                if (dialog != null) {
                    dialog.dismiss();
                    finish();
                }
            }
        );

        builder.setPositiveButton(
            "",
            (dialogInterface, i) -> {

            });
        builder.setTitle(getString(R.string.mermaid_earbuds_disconnected));
        // Replaces whatever dialog is showing, for example the exit confirmation.
        dismissDialog();
        dialog = builder.create();
        if (dialog == null) {
            return;
        }
        DensityUtils.setDialogAttributes(dialog.getWindow(), this);
        showDialog();
    }

    private void showExitConfirmDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE);
        // Not cancelable, so the user must choose exit or continue.
        builder.setCancelable(false);
        builder.setNegativeNewButtonColor(getResources().getColor(R.color.emui_badge_red));
        builder.setNegativeButton(getString(R.string.mermaid_exit), (dialogInterface, i) -> {
            if (dialog != null) {
                dialog.dismiss();
                if (detectController.isMusicActive()) {
                    ((FitDetectView) getPresenter()).onBackPressed();
                }
                // Exit stops playing detection audio, then calls the base back handling to avoid
                // reopening this dialog.
                super.onBackPressed();
            }
        });

        builder.setPositiveButton(getString(R.string.m1_fit_level_continue_btn), (dialogInterface, i) -> {
            if (dialog != null) {
                // Continue only closes the dialog; the check keeps running.
                dialog.dismiss();
            }
        });
        builder.setTitle(getString(R.string.mermaid_appraise_eixt_msg));
        dismissDialog();
        dialog = builder.create();
        if (dialog == null) {
            return;
        }
        DensityUtils.setDialogAttributes(dialog.getWindow(), this);
        showDialog();
    }

    private void showNotWearDialog() {
        // After a disconnect the disconnect dialog is kept in place of this prompt.
        if (btDisconnected) {
            LogUtils.i(TAG, "showNotWearDialog -> spp or a2dp not connected.");
            return;
        }
        dismissDialog();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE)
            .setCancelable(false)
            .setNegativeNewButtonColor(getResources().getColor(R.color.accessory_update_red))
            .setNegativeButton(getString(R.string.mermaid_exit), (dialogInterface, i) -> {
                if (detectController.isMusicActive()) {
                    ((FitDetectView) getPresenter()).onBackPressed();
                }
                // Exit stops detection audio if it is playing, then closes the activity.
                finish();
            })
            .setPositiveButton(getString(R.string.mermaid_retry), (dialogInterface, i) -> {
                // Retry returns to the idle detection page; page switching still depends on the
                // wear-loss flag.
                showStartPage();
                dialogInterface.dismiss();
            })
            .setTitle(getString(R.string.mermaid_wear_earbuds_to_continue));
        dialog = builder.create();
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void startPeriodicTask() {
        // Each run asks the presenter to enable fit checking and reposts itself after 1200 ms
        // until removed.
        periodicTask = () -> {
            ((FitDetectView) getPresenter()).setFitCheckEnabled(true);
            handler.postDelayed(periodicTask, 1200L);
        };

        handler.postDelayed(periodicTask, 0L);
    }

    private void stopPeriodicTask() {
        if (handler != null && periodicTask != null) {
            // Removes only pending runs of the runnable currently held in periodicTask.
            handler.removeCallbacks(periodicTask);
        }
    }

    @Override
    public FitDetectView createPresenter() {
        // Supplies the object that getPresenter() returns and that every presenter call in this
        // activity is cast to.
        return new MermaidFitLevelPresenter();
    }

    public FitDetectPresenter getFitView() {
        // Returns this activity as the view implementation used by getUiImplement.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
