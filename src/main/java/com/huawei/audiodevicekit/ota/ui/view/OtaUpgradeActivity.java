/*
 * Shows a connected audio device's firmware version and drives its over-the-air upgrade screen.
 * The static launchers pack the device and version details into intent extras and start the page
 * for result 199, unless it is already on top. initView binds the widgets, and initData then reads
 * the extras and hands control to the presenter, which reports back through the CheckView
 * callbacks to update the progress ring, button, texts and dialogs. Most dialogs share one dialog
 * field, tagged with their message so that a repeated message does not rebuild the same dialog.
 * The lifecycle methods set and clear the front work mode, and they carry an upgrade in UPDATING
 * state across activity recreation.
 */
package com.huawei.audiodevicekit.ota.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAParams;
import com.huawei.audiodevicekit.bigdata.config.PageValueConfig;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.ota.R;
import com.huawei.audiodevicekit.ota.helper.OtaHelper;
import com.huawei.audiodevicekit.ota.helper.SilentFlagSyncHelper;
import com.huawei.audiodevicekit.ota.contract.UpgradeStateView;
import com.huawei.audiodevicekit.ota.contract.CheckView;
import com.huawei.audiodevicekit.ota.presenter.OtaUpgradePresenter;
import com.huawei.audiodevicekit.ota.entity.UpdateStateEnum;
import com.huawei.audiodevicekit.ota.ui.adpter.ChangeLogAdapter;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbVersionInfo;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialogEx;
import com.huawei.audiodevicekit.uikit.widget.dialog.STYLE;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiodevicekit.utils.ActivityStackManager;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.common.language.MultiLangStyleHelper;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.hwprogressindicator.widget.HwProgressIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ota升级界面
 */
@Route(path = "/ota/service/OtaUpgradeActivity")
public class OtaUpgradeActivity extends MyBaseAppCompatActivity implements CheckView {
    private static final String TAG = OtaUpgradeActivity.class.getSimpleName();
    /**
     * Process-wide flag that any class can read. onUpgradeButtonClick sets it for every update
     * state, and onDestroy clears it.
     */
    public static boolean upgradeInProgress = false;
    private LinearLayout rootLayout;
    private HmTitleBar titleBar;
    private TextView tipsText;
    private HwAdvancedCardView tipsCard;

    private FrameLayout progressLayout;
    /**
     * Rebuilt on each setThumbSize call and applied to progressLayout, the frame around the
     * thumbnail, not to the image itself.
     */
    private LinearLayout.LayoutParams thumbLayoutParams;
    private HwProgressIndicator progressIndicator;
    private TextView progressNumText;
    private AppCompatImageView thumbImage;
    private HwColumnLinearLayout autoUpdateLayout;
    private CheckBox autoUpdateCheckBox;
    private TextView autoUpdateText;
    private HwButton upgradeButton;
    private TextView versionStateText;
    private TextView versionNameText;
    private TextView versionSizeText;
    private RecyclerView changeLogList;
    private ChangeLogAdapter changeLogAdapter;

    /**
     * Passed to SilentFlagSyncHelper when the auto-update switch is saved on an upgrade click.
     */
    private String mac;
    /**
     * Returned by getDeviceMac, so the presenter receives this intent value under that name.
     */
    private String baseUrl;
    /**
     * Decides the upgrade button visibility, the title, the isDownloadComplete result and the
     * UPDATED branch of onBackPressed.
     */
    private boolean newVersion;
    private String versionName;
    private long versionId;
    /**
     * Returned by getDownloadPath. The launchers in this class always pass an empty string.
     */
    private String firmwarePath;
    /**
     * When true, initData triggers onUpgradeButtonClick as soon as setup ends.
     */
    private boolean nowUpgrade;
    private boolean checkboxState;
    private String productId;
    /**
     * Last value given to setStatus. onSaveInstanceState keeps it so the ring can be redrawn after
     * recreation.
     */
    private int progress;
    /**
     * Read from the "upgradeType" extra, which none of the launchers here set, so it stays 0
     * unless a caller adds it. Values 2 and 3 change the initial step and the button enabling.
     */
    private int upgradeType;

    @Override
    public boolean isChecking() {
        getContext();
        return "com.huawei.hiaudio".equals(getPackageName());
    }

    /**
     * start方法
     * @param activity 上下文activity
     * @param mac mac
     * @param productId 产品ID
     * @param newVersion 新版本
     * @param versionName 版本名
     * @param versionId 版本ID
     * @param baseUrl 基地址
     */
    public static void start(Activity activity, String mac, String productId, boolean newVersion,
                             String versionName, long versionId, String baseUrl) {
        // Delegates with nowUpgrade false, which in turn supplies an empty firmware path and a
        // checked auto-update box.
        startUpgradePageWithNow(activity, mac, productId, newVersion, versionName, versionId, baseUrl, false);
    }

    /**
     * 升级界面
     *
     * @param activity 上下文
     * @param mac mac
     * @param productId 产品ID
     * @param newVersion 新版本
     * @param versionName 版本名
     * @param versionId 版本ID
     * @param baseUrl 基地址
     * @param firmwarePath 固件路径
     * @param nowUpgrade 立即升级
     * @param checkbox_state  自动更新开关状态
     */
    public static void startUpgradePage(Activity activity, String mac, String productId, boolean newVersion,
                                        String versionName, long versionId, String baseUrl, String firmwarePath,
                                        boolean nowUpgrade, boolean checkbox_state) {
        // Returns silently if this page is already the top activity, so repeated triggers do not
        // stack a second copy.
        if (isUpgradePageOnTop()) {
            return;
        }
        Intent intent = new Intent(activity, OtaUpgradeActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("productId", productId);
        intent.putExtra("isNewVersion", newVersion);
        intent.putExtra("versionName", versionName);
        intent.putExtra("versionId", versionId);
        intent.putExtra("baseUrl", baseUrl);
        intent.putExtra("firmwarePath", firmwarePath);
        intent.putExtra("nowUpgrade", nowUpgrade);
        intent.putExtra("checkbox_state", checkbox_state);
        // Request code 199. The page reports result 101 through showFilePath and the UPDATED
        // branch of onBackPressed.
        activity.startActivityForResult(intent, 199);
    }

    /**
     * startUpgradePageWithNow
     * @param activity 上下文activity
     * @param mac mac
     * @param productId 产品ID
     * @param newVersion 新版本
     * @param versionName 版本名
     * @param versionId 版本ID
     * @param baseUrl 基地址
     * @param nowUpgrade 立即升级
     */
    public static void startUpgradePageWithNow(Activity activity, String mac, String productId, boolean newVersion,
                                               String versionName, long versionId, String baseUrl,
                                               boolean nowUpgrade) {
        // Fills in an empty firmware path and true for the auto-update checkbox state.
        startUpgradePage(activity, mac, productId, newVersion, versionName, versionId, baseUrl, "", nowUpgrade,
                true);
    }

    /**
     * startUpgradePageForLatest
     * @param activity 上下文activity
     * @param mac mac
     * @param productId 产品ID
     * @param newVersion 新版本
     * @param versionName 版本名
     * @param baseUrl 基地址
     */
    public static void startUpgradePageForLatest(Activity activity, String mac, String productId, boolean newVersion,
                                                 String versionName, String baseUrl) {
        // A versionId of -1 matches the default initData uses when the extra is missing.
        start(activity, mac, productId, newVersion, versionName, -1, baseUrl);
    }

    /**
     * Compares fully qualified class names. A null top activity becomes an empty name, which never
     * matches, so the page may open.
     */
    private static boolean isUpgradePageOnTop() {
        String className = OtaUpgradeActivity.class.getName();
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        String topClass = activity != null ? activity.getClass().getName() : "";
        boolean result = TextUtils.equals(className, topClass);
        if (result) {
            LogUtils.i(TAG, "current stack top is OtaUpgradeActivity");
        }
        return result;
    }

    @Override
    protected int getResId() {
        return R.layout.activity_ota_upgrade;
    }

    @Override
    public UpgradeStateView createPresenter() {
        return new OtaUpgradePresenter();
    }

    @Override
    protected void initData() {
        // Reads the intent extras and writes into views, so it relies on initView having already
        // bound upgradeButton, titleBar, versionNameText and autoUpdateCheckBox.
        super.initData();

        Intent intent = getIntent();
        // With no intent, every field keeps its Java default, so newVersion is false and the
        // button is hidden.
        if (intent != null) {
            mac = intent.getStringExtra("mac");
            productId = intent.getStringExtra("productId");
            newVersion = intent.getBooleanExtra("isNewVersion", false);
            versionName = intent.getStringExtra("versionName");
            versionId = intent.getLongExtra("versionId", -1L);
            baseUrl = intent.getStringExtra("baseUrl");
            firmwarePath = intent.getStringExtra("firmwarePath");
            nowUpgrade = intent.getBooleanExtra("nowUpgrade", false);
            // Defaults to checked when the extra is absent.
            checkboxState = intent.getBooleanExtra("checkbox_state", true);
            upgradeType = intent.getIntExtra("upgradeType", 0);
        }
        // Only a new version offers the download-and-install button. Otherwise the page just shows
        // the current version.
        int visibility = newVersion ? View.VISIBLE : View.GONE;
        upgradeButton.setVisibility(visibility);
        int titleTextId = newVersion ? R.string.accessory_audio_ota_new_version
                : R.string.accessory_audio_ota_current_version;
        titleBar.setTitleText(getString(titleTextId));
        // An empty or null version name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(versionName)) {
            String trimResult = VersionUtils.trimHarmonyOsVersion(versionName,false, true);
            versionNameText.setText(trimResult);
        }
        autoUpdateCheckBox.setChecked(checkboxState);
        ((UpgradeStateView) getPresenter()).showUpdateInfo(productId, mac, versionName);
        ((UpgradeStateView) getPresenter()).showUpgradeDialog(mac, newVersion, versionId);
        ((UpgradeStateView) getPresenter()).hideLoading();
        ((UpgradeStateView) getPresenter()).showDeviceName(TAG);
        ((UpgradeStateView) getPresenter()).registerDeviceListeners();
        ((UpgradeStateView) getPresenter()).showUpgradeSuccess();
        // Runs after the presenter setup calls above, so any upgrade-type step is applied once
        // listeners are registered.
        applyUpgradeTypeState();
        // Goes through the same state switch as a user tap. For example, a NORMAL state starts
        // step 0 at once.
        if (nowUpgrade) {
            onUpgradeButtonClick();
        }
        // Records which page variant is open for analytics, and onUpgradeButtonClick later
        // overwrites it.
        if (newVersion) {
            PageValueConfig.setOtaUpdatePage("sa_update_new_version");
        } else {
            PageValueConfig.setOtaUpdatePage("sa_update_current_version");
        }
    }

    /**
     * Applies only when isChecking is true and a download path exists. Type 2 marks the download
     * unfinished and starts step 0. Type 3 marks it finished and jumps to step 2. Every other
     * value changes nothing.
     */
    private void applyUpgradeTypeState() {
        if (!isChecking()) {
            return;
        }
        if (TextUtils.isEmpty(getDownloadPath())) {
            return;
        }
        if (upgradeType == 2) {
            ((UpgradeStateView) getPresenter()).setDownloadFinished(false);
            ((UpgradeStateView) getPresenter()).showUpgradeStep(0);
        }
        if (upgradeType == 3) {
            // Reverses the front work mode that onCreate turned on, and does so before the
            // presenter is told the download is finished.
            OtaHelper.setWorkModeOnFront(false);
            ((UpgradeStateView) getPresenter()).setDownloadFinished(true);
            ((UpgradeStateView) getPresenter()).showUpgradeStep(2);
        }
    }

    /**
     * Called at the end of setDownloadEnabled, so for types 2 and 3 it overrides a disable
     * request. For example, setDownloadEnabled(false) with upgradeType 3 still ends with the
     * button enabled.
     */
    private void refreshUpgradeButton() {
        if (!isChecking()) {
            return;
        }
        if (upgradeType == 2 || upgradeType == 3) {
            upgradeButton.setEnabled(true);
        }
    }

    @Override
    protected void initView() {
        rootLayout = findViewById(R.id.activity_ota_upgrade);
        titleBar = findViewById(R.id.hm_title_bar);
        // A placeholder title. initData replaces it according to newVersion.
        titleBar.setTitleText(R.string.accessory_audio_ota_new_version);
        titleBar.setMenuIconVisibility(false);
        // The navigation arrow goes through onBackPressed, so the state-dependent back handling
        // also applies to it.
        titleBar.setOnIvAppBarNavigateClickListener(v -> onBackPressed());

        tipsText = findViewById(R.id.tv_ota_tips);
        tipsCard = findViewById(R.id.cv_ota_tips);
        progressIndicator = findViewById(R.id.cpb_progress);
        progressNumText = findViewById(R.id.tv_progress_num);
        thumbImage = findViewById(R.id.iv_device_thumb);

        autoUpdateLayout = findViewById(R.id.ll_auto_update_option);
        autoUpdateCheckBox = findViewById(R.id.checkbox_allow_auto_update_option);
        autoUpdateText = findViewById(R.id.auto_update_option_text);
        upgradeButton = findViewById(R.id.btn_download_and_install);
        versionStateText = findViewById(R.id.tv_version_state);
        versionNameText = findViewById(R.id.tv_version_name);
        versionSizeText = findViewById(R.id.tv_version_size);
        progressLayout = findViewById(R.id.fl_progress);
        changeLogList = findViewById(R.id.rv_new_version_change_log);

        getContext();
        // Picks the overseas or domestic wording for the auto-update option, based on the locale
        // check.
        autoUpdateText.setText(LocaleUtils.checkOverseas(this)
                ? R.string.nile_wifi_auto_sub_oversea : R.string.nile_wifi_auto_sub);
        // Both user taps and the nowUpgrade path end in onUpgradeButtonClick.
        ViewClickUtils.setOnClickListener(upgradeButton, this::onUpgradeButtonClick);

        DensityUtils.setPadLandscapeMargin(this, findViewById(R.id.hw_colum_ll));
        DensityUtils.setPadLandscapeMargin(this, findViewById(R.id.hw_colum_ll_one));
        DensityUtils.setPadLandscapeMargin(this, autoUpdateLayout);
        // Binds dialog repositioning first, then fills the change-log placeholder, then sizes the
        // thumbnail.
        bindDialogRepositioning();
        initChangeLog();
        // Starts with the large "download over" thumbnail layout, the same values setStatus uses
        // when isDownloadOver is true.
        setThumbSize(32, 168, 1.4f);
    }

    private void initChangeLog() {
        // The list turns off its own vertical scrolling and only lays out its items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        changeLogList.setLayoutManager(layoutManager);
        List<String> changelogs = new ArrayList<>();
        // A single "no changelog" entry stays until showFileList supplies a non-empty list.
        changelogs.add(getString(R.string.no_changelog));
        changeLogAdapter = new ChangeLogAdapter(this);
        changeLogList.setAdapter(changeLogAdapter);
        changeLogAdapter.setItems(changelogs);
    }

    private void bindDialogRepositioning() {
        // Any relayout of the root, such as a size or orientation change, reapplies the window
        // attributes of the shared dialog while it is showing.
        rootLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLefet, oldTop, oldRight, oldBottom) -> {
            if (dialog != null && dialog.isShowing()) {
                DensityUtils.setDialogAttributes(dialog.getWindow(), OtaUpgradeActivity.this);
            }
        });
    }

    /**
     * Makes progressLayout a centered square of normalSize dp, with a diffSize dp bottom margin
     * and a 16 dp top margin, and scales the thumbnail image. For example, (24, 142, 1.0f) gives a
     * 142 dp frame at normal scale, while (32, 168, 1.4f) enlarges both.
     */
    private void setThumbSize(int diffSize, int normalSize, float scale) {
        thumbLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dipToPx(normalSize),
                DensityUtils.dipToPx(normalSize));
        thumbLayoutParams.gravity = Gravity.CENTER;
        thumbLayoutParams.bottomMargin = DensityUtils.dipToPx(diffSize);
        thumbLayoutParams.topMargin = DensityUtils.dipToPx(16.0f);
        progressLayout.setLayoutParams(thumbLayoutParams);
        thumbImage.setScaleX(scale);
        thumbImage.setScaleY(scale);
    }

    /**
     * Assumes the name text sits in a LinearLayout, because its layout params are cast to that
     * type.
     */
    private void setVersionNameMargin(int bottomMargin) {
        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) versionNameText.getLayoutParams();
        nameParams.bottomMargin = DensityUtils.dipToPx(bottomMargin);
        versionNameText.setLayoutParams(nameParams);
    }

    @Override
    public void dismissProgress() {
        // Finishes the page. The cancel listener of the loading dialog in showProgressPercent also
        // lands here.
        finish();
    }

    @Override
    public void showConfirmDialog(String msg, String positive, String negative,
                                  Runnable positiveRun, Runnable negativeRun) {

        // An empty message shows nothing, so callers cannot open an untitled confirmation.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Falls back to the shared confirm label when no positive text is given.
        String positiveText = TextUtils.isEmpty(positive)
                ? getString(R.string.fiji_pair_device_dialog_confirm)
                : positive;
        // Dialog creation is posted to the UI thread, so this method may be called from presenter
        // threads.
        runOnUiThread(() -> {
            // A new dialog is built only when none exists or when the message differs from the
            // stored tag. The same message while its dialog exists is a no-op.
            if (dialog == null) {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE)
                        .setCancelable(false)
                        .setPositiveButton(
                                positiveText, (dialog, which) -> {
                                    // With no positive action, confirming closes the page.
                                    if (positiveRun == null) {
                                        finish();
                                    } else {
                                        positiveRun.run();
                                    }
                                    // Dismissing runs after the action, so a dialog that the
                                    // action stored in the shared field is dismissed as well.
                                    showNoNetwork();
                                }
                        )
                        .setTitle(msg);
                // The negative button appears only when its label is non-empty. The negative
                // action runs after the dialog is cleared.
                if (!TextUtils.isEmpty(negative)) {
                    builder.setNegativeButton(negative, (dialog, which) -> {
                        showNoNetwork();
                        if (negativeRun != null) {
                            negativeRun.run();
                        }
                    });
                }
                dialog = builder.create();
                // The message stored as tag is what the later duplicate checks compare against.
                dialog.setTag(msg);
                showCurrentDialog();
            } else if (!msg.equals(dialog.getTag())) {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE)
                        .setCancelable(false)
                        .setPositiveButton(
                                positiveText, (dialog, which) -> {
                                    if (positiveRun == null) {
                                        finish();
                                    } else {
                                        positiveRun.run();
                                    }
                                    showNoNetwork();
                                }
                        )
                        .setTitle(msg);
                if (!TextUtils.isEmpty(negative)) {
                    builder.setNegativeButton(negative, (dialog, which) -> {
                        showNoNetwork();
                        if (negativeRun != null) {
                            negativeRun.run();
                        }
                    });
                }
                dialog = builder.create();
                dialog.setTag(msg);
                showCurrentDialog();
            }
        });
    }

    /**
     * Shared by every dialog method except showProgressPercent. showNoNetwork dismisses it and
     * sets it to null, which lets the next call build afresh.
     */
    private CustomDialog dialog;
    /**
     * Time of the last cancel of the retry dialog. showVersionText ignores calls within 5000 ms of
     * it, and the starting 0 lets the first call through.
     */
    private long lastRetryTime = 0;

    @Override
    public void showVersionText(String msg) {
        LogUtils.i(TAG, "showDialogWithRetry msg = " + msg);
        long currentTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Example: with a cancel at 10,000 ms, a call at 13,000 ms is dropped (3,000 < 5,000), and
        // a call at 15,000 ms gets through.
        if ((currentTime - lastRetryTime) < 5000L) {
            return;
        }
        // Any dialog already showing blocks this retry dialog. The check is repeated inside the
        // posted block by the null and tag tests.
        if (dialog == null || !dialog.isShowing()) {
            runOnUiThread(() -> {
                if (dialog == null) {
                    dialog = new CustomDialog.Builder(OtaUpgradeActivity.this)
                            .setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE)
                            .setCancelable(false)
                            .setPositiveButton(
                                    getString(R.string.mermaid_retry), (dialog, which) -> {
                                        LogUtils.i(TAG, "retry");
                                        // Retry restarts at step 0 only if the presenter reports
                                        // an upgrade is possible. Otherwise a toast explains why,
                                        // and the dialog is closed either way.
                                        if (((UpgradeStateView) getPresenter()).isUpgradeAvailable()) {
                                            ((UpgradeStateView) getPresenter()).showUpgradeStep(0);
                                        } else {
                                            ToastUtils.showShortToast(R.string.accessory_ble_is_inter);
                                        }
                                        showNoNetwork();
                                    }
                            )
                            .setNegativeButton(
                                    getString(R.string.accessory_audio_ota_cancel), (dialog, which) -> {
                                        // Cancelling starts the 5-second suppression window
                                        // checked above.
                                        lastRetryTime = System.currentTimeMillis();
                                        showNoNetwork();
                                    }
                            )
                            .setTitle(msg)
                            .create();
                    dialog.setTag(msg);
                    showCurrentDialog();
                } else if (!msg.equals(dialog.getTag())) {
                    dialog = new CustomDialog.Builder(OtaUpgradeActivity.this)
                            .setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.mermaid_retry), (dialog, which) -> {
                                LogUtils.i(TAG, "retry");
                                if (((UpgradeStateView) getPresenter()).isUpgradeAvailable()) {
                                    ((UpgradeStateView) getPresenter()).showUpgradeStep(0);
                                } else {
                                    ToastUtils.showShortToast(R.string.accessory_ble_is_inter);
                                }
                                showNoNetwork();
                            })
                            .setNegativeButton(getString(R.string.accessory_audio_ota_cancel), (dialog, which) -> {
                                lastRetryTime = System.currentTimeMillis();
                                showNoNetwork();
                            })
                            .setTitle(msg)
                            .create();
                    dialog.setTag(msg);
                    showCurrentDialog();
                }
            });
        }
    }

    @Override
    public void showNoNetwork() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showCheckError(String msg) {
        // Built every time and stored without a tag, so the tag-comparing methods treat it as a
        // different message.
        dialog = new CustomDialog.Builder(OtaUpgradeActivity.this)
                .setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE).setCancelable(false)
                .setPositiveButton(getString(R.string.accessory_update_state_success), (dialog, which) -> {
                    // Dismisses through the callback's own handle and leaves the field set, so
                    // later checks still see this dialog object.
                    dialog.dismiss();
                })
                .setTitle(msg)
                .create();
        showCurrentDialog();
    }

    @Override
    public void showUpdateDialog(String state, String buttonText, boolean isEnabled) {
        // A null state hides the status line. An empty button label keeps the current text, and
        // the enabled state is always applied through setDownloadEnabled.
        runOnUiThread(() -> {
            if (state != null) {
                versionStateText.setVisibility(View.VISIBLE);
                versionStateText.setText(state);
            } else {
                versionStateText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(buttonText)) {
                upgradeButton.setText(buttonText);
            }
            setDownloadEnabled(isEnabled);
        });
    }

    @Override
    public void showDownloadTip(String msg) {
        runOnUiThread(() -> {
            // Confirming closes the page after dismissing the tip.
            dialog = new CustomDialog.Builder(getContext())
                    .setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE).setCancelable(false)
                    .setPositiveButton(getString(R.string.accessory_update_state_success), (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .setTitle(msg)
                    .create();
            showCurrentDialog();
        });
    }

    @Override
    public void onPermissionResult(boolean isVisible, String... args) {
        runOnUiThread(() -> {
            // The first extra argument replaces the tip text only when it is non-empty. Otherwise
            // the previous text stays.
            tipsCard.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (args != null && args.length > 0) {
                tipsText.setText(TextUtils.isEmpty(args[0]) ? tipsText.getText() : args[0]);
            }
        });
    }

    @Override
    public void showDownloadError(String title) {
        // An empty title or any dialog already showing makes this call a no-op.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        runOnUiThread(() -> {
            if (dialog == null) {
                dialog = new CustomDialog.Builder(OtaUpgradeActivity.this)
                        .setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.mermaid_retry), (dialog, which) -> {
                            // Unlike the retry in showVersionText, this one first resets the
                            // update state to NORMAL before restarting at step 0.
                            if (((UpgradeStateView) getPresenter()).isUpgradeAvailable()) {
                                ((UpgradeStateView) getPresenter()).setUpdateState(UpdateStateEnum.NORMAL);
                                ((UpgradeStateView) getPresenter()).showUpgradeStep(0);
                            } else {
                                ToastUtils.showShortToast(R.string.accessory_ble_is_inter);
                            }
                            showNoNetwork();
                        })
                        .setNegativeButton(getString(R.string.accessory_audio_ota_cancel), (dialog, which) -> {
                            showNoNetwork();
                        })
                        .setTitle(title)
                        .create();
                dialog.setTag(title);
                showCurrentDialog();
            } else if (!title.equals(dialog.getTag())) {
                dialog = new CustomDialog.Builder(OtaUpgradeActivity.this)
                        .setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.mermaid_retry), (dialog, which) -> {
                            if (((UpgradeStateView) getPresenter()).isUpgradeAvailable()) {
                                ((UpgradeStateView) getPresenter()).setUpdateState(UpdateStateEnum.NORMAL);
                                ((UpgradeStateView) getPresenter()).showUpgradeStep(0);
                            } else {
                                ToastUtils.showShortToast(R.string.accessory_ble_is_inter);
                            }
                            showNoNetwork();
                        })
                        .setNegativeButton(getString(R.string.accessory_audio_ota_cancel), (dialog, which) -> {
                            showNoNetwork();
                        })
                        .setTitle(title)
                        .create();
                dialog.setTag(title);
                showCurrentDialog();
            }
        });
    }

    /**
     * Re-showing an already visible dialog closes and reopens it. The window attributes are
     * applied before show so they take effect on display.
     */
    private void showCurrentDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            DensityUtils.setDialogAttributes(dialog.getWindow(), OtaUpgradeActivity.this);
            dialog.show();
        }
    }

    @Override
    public void setDownloadEnabled(boolean isEnabled) {
        runOnUiThread(() -> {
            if (((UpgradeStateView) getPresenter()).getUpdateState() != UpdateStateEnum.UPDATING
                    || ((UpgradeStateView) getPresenter()).getUpdateState() != UpdateStateEnum.UPDATED) {
                upgradeButton.setEnabled(isEnabled);
                // Only the audio-assistant product dims the button, to 0.4 alpha when disabled and
                // full alpha when enabled.
                if (ProductInfo.getInstance().isAudioAssistant()) {
                    if (isEnabled) {
                        upgradeButton.setAlpha(1.0f);
                    } else {
                        upgradeButton.setAlpha(0.4f);
                    }
                }
            }
            // Runs last, so refreshUpgradeButton can re-enable the button for upgrade types 2 and
            // 3.
            refreshUpgradeButton();
        });
    }

    @Override
    public void showProgressPercent(int duration) {
        runOnUiThread(() -> {
            // A local loading dialog, not the shared field, so showNoNetwork never closes it.
            Dialog dialog = (Dialog) new CustomDialogEx.BuilderEx(getContext())
                    .setStyle(STYLE.LOADING)
                    .setCancelable(false)
                    .setMessage(getString(R.string.accessory_update_cancelling))
                    .create();
            dialog.setOnCancelListener((v) -> dismissProgress());
            dialog.show();
            // Example: a duration of 2000 cancels the dialog two seconds later. Its cancel
            // listener then calls dismissProgress, which finishes the page.
            ThreadUtils.postDelayed(dialog::cancel, duration);
        });
    }

    @Override
    public void showVersionCode(int resId) {
        // Ignores non-positive resource IDs and calls made before initView bound the image.
        if (thumbImage != null && resId > 0) {
            thumbImage.setImageResource(resId);
        }
    }

    @Override
    public void showFilePath(String title) {
        // Confirming records the click, sets result 101 for the caller of startActivityForResult
        // and closes the page.
        dialog = new CustomDialog.Builder(OtaUpgradeActivity.this)
                .setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE).setCancelable(false)
                .setPositiveButton(
                        getString(R.string.fiji_pair_device_dialog_confirm), (dialog, which) -> {
                            BiReportUtils.setClickDataMap("oper_key", "11301005");
                            dialog.dismiss();
                            setResult(101);
                            finish();
                        })
                .setTitle(title)
                .create();
        showCurrentDialog();
    }

    @Override
    public void setMandatory(boolean isForceUpgrade) {
        // Acts only when isDownloadComplete, which is the newVersion flag, is true. The
        // auto-update row is then shown for a forced upgrade and hidden otherwise.
        if (isDownloadComplete()) {
            runOnUiThread(() -> autoUpdateLayout.setVisibility(isForceUpgrade ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public void showVersionInfo(DbVersionInfo newVersionInfo) {
        // When a size string is present, it is shown and the name keeps no bottom margin. Without
        // one, the size line stays empty and the name gets a 32 dp bottom margin. A null info
        // changes nothing.
        if (newVersionInfo != null) {
            String versionSize = newVersionInfo.getTotalFileSize();
            if (!TextUtils.isEmpty(versionSize)) {
                versionSizeText.setText(getString(R.string.accessory_audio_ota_size, versionSize));
                setVersionNameMargin(0);
            } else {
                setVersionNameMargin(32);
            }
        }
    }

    @Override
    public void setStatus(int progress, boolean isDownloadOver) {
        // Stored before posting, so onSaveInstanceState sees the latest value even if the UI
        // update has not run yet.
        this.progress = progress;
        runOnUiThread(() -> {
            // Example: setStatus(45, false) shows "45%", sets the ring to 45, hides the thumbnail
            // and uses the 142 dp frame with a 24 dp margin.
            setProgressText(progress + "%");
            progressIndicator.setProgress(progress);
            thumbImage.setVisibility(isDownloadOver ? View.VISIBLE : View.GONE);
            progressNumText.setVisibility(isDownloadOver ? View.GONE : View.VISIBLE);
            progressIndicator.setVisibility(isDownloadOver ? View.GONE : View.VISIBLE);

            // A finished download swaps the ring for the enlarged thumbnail.
            if (isDownloadOver) {
                setThumbSize(32, 168, 1.4f);
            } else {
                setThumbSize(24, 142, 1.0f);
            }
        });
    }

    @Override
    public void showFileList(List<String> fileList) {
        // A null or empty list keeps the current items, such as the placeholder.
        if (fileList != null && fileList.size() > 0) {
            changeLogAdapter.setItems(fileList);
        }
    }

    @Override
    public UiView getUiImplement() {
        // The presenter reaches this activity's CheckView callbacks through this.
        return getOtaView();
    }

    public CheckView getOtaView() {
        return this;
    }

    public void setProgressText(String str) {
        // Styles the percentage text through the shared language helper rather than setting it
        // plain.
        progressNumText.setText(MultiLangStyleHelper.getInstance().getOtaProgressSpan(str));
    }

    @Override
    public boolean isDownloadComplete() {
        // Returns the newVersion intent flag.
        return newVersion;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getDeviceMac() {
        // Returns the baseUrl intent value.
        return baseUrl;
    }

    @Override
    public String getDownloadPath() {
        // May be null or empty. Both cases make applyUpgradeTypeState skip.
        return firmwarePath;
    }

    public void onUpgradeButtonClick() {
        // The page value, the in-progress flag and the start time in preferences are set for every
        // state before the switch, UPDATED included.
        PageValueConfig.setOtaUpdatePage("sa_update");
        upgradeInProgress = true;
        LogUtils.d(TAG, "btnClickEvent mUpdateState = " + ((UpgradeStateView) getPresenter()).getUpdateState());
        SpUtils.getInstance().putLong("OTA_UPDATE_START_TIME", System.currentTimeMillis());
        switch (((UpgradeStateView) getPresenter()).getUpdateState()) {
            // Ready states start the upgrade at step 0. The auto-update choice is synced for this
            // device only when its row is visible.
            case NORMAL:
            case DOWNLOADED:
                BiReportUtils.setClickDataMap("oper_key", "11301002");
                ((UpgradeStateView) getPresenter()).showUpgradeStep(0);
                if (autoUpdateLayout.getVisibility() == View.VISIBLE) {
                    SilentFlagSyncHelper.getInstance().setSwitchStateByMac(mac, autoUpdateCheckBox.isChecked(), null);
                }
                break;

            // Tapping while downloading calls setRebootRequired(true) on the presenter, and
            // tapping while updating calls it with false.
            case DOWNLOADING:
                ((UpgradeStateView) getPresenter()).setRebootRequired(true);
                break;

            case UPDATING:
                ((UpgradeStateView) getPresenter()).setRebootRequired(false);
                break;

            // Once updated, the button acts like back, which for a new version returns result 101.
            case UPDATED:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void setDeviceState(String msg, boolean isCancel) {
        // Uses the one-argument log call, with the message text only.
        LogUtils.d("showCancelUpgradeDialog msg = " + msg + ",cancelDownload = " + isCancel);
        dialog = new CustomDialog.Builder(OtaUpgradeActivity.this)
                .setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE).setCancelable(false)
                .setNegativeButton(
                        getString(R.string.accessory_update_cancel_updating_nocancel),
                        (dialog, which) -> {
                            dialog.dismiss();
                        }
                )
                .setPositiveButton(
                        getString(R.string.accessory_update_cancel_updating_cancel),
                        (dialog, which) -> {
                            // Confirming the cancel always calls showCancelled. Progress is reset
                            // only when isCancel is true.
                            dialog.dismiss();
                            ((UpgradeStateView) getPresenter()).showCancelled();
                            if (isCancel) {
                                ((UpgradeStateView) getPresenter()).resetProgress();
                            }
                        }
                )
                .setTitle(msg)
                .create();
        showCurrentDialog();
    }

    @Override
    public void resetCheck() {
        // Goes through showVersionText, so the 5-second cancel window and an already showing
        // dialog can both suppress it.
        showVersionText(getString(R.string.accessory_update_failed_bluetooth_disconnect));
    }

    @Override
    public void onBackPressed() {
        // While UPDATING, back does not leave the page and only calls setRebootRequired(false) on
        // the presenter.
        if (((UpgradeStateView) getPresenter()).getUpdateState() == UpdateStateEnum.UPDATING) {
            ((UpgradeStateView) getPresenter()).setRebootRequired(false);
        } else if (newVersion && ((UpgradeStateView) getPresenter()).getUpdateState() == UpdateStateEnum.UPDATED) {
            BiReportUtils.setClickDataMap("oper_key", "11301005");
            setResult(101);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns front mode on before super.onCreate, and onDestroy turns it off again.
        OtaHelper.setWorkModeOnFront(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared and the presenter is released before super.onDestroy, while the
        // presenter is still reachable.
        upgradeInProgress = false;
        LogUtils.i(TAG, "onDestroy");
        ((UpgradeStateView) getPresenter()).showVersionName(TAG);
        ((UpgradeStateView) getPresenter()).showMessageText(TAG);
        ((UpgradeStateView) getPresenter()).resetUpgrade();
        OtaHelper.setWorkModeOnFront(false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the dialog window attributes in case the window changed while the page was
        // paused.
        if (dialog != null && dialog.isShowing()) {
            DensityUtils.setDialogAttributes(dialog.getWindow(), OtaUpgradeActivity.this);
        }
        // Outside UPDATING, each resume calls isUpgradeAvailable and ignores its return value.
        if (((UpgradeStateView) getPresenter()).getUpdateState() != UpdateStateEnum.UPDATING) {
            ((UpgradeStateView) getPresenter()).isUpgradeAvailable();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves only an upgrade in UPDATING state. In any other state the bundle carries none of
        // these keys.
        if (((UpgradeStateView) getPresenter()).getUpdateState() == UpdateStateEnum.UPDATING) {
            outState.putBoolean("is_updating", true);
            outState.putBoolean("is_has_negotiation", ((UpgradeStateView) getPresenter()).isDeviceConnected());
            outState.putString("firmware_path", ((UpgradeStateView) getPresenter()).getFilePath());
            outState.putString("voice_package_path", ((UpgradeStateView) getPresenter()).getVersionName());
            // The presenter's getProgress value is stored under "battery_threshold", and restore
            // passes it on to showRetry.
            outState.putInt("battery_threshold", ((UpgradeStateView) getPresenter()).getProgress());
            outState.putInt("progress", progress);
            // OTAParams goes in as a Serializable. Restore checks its type before using it.
            outState.putSerializable("OTAParams", ((UpgradeStateView) getPresenter()).getOtaParams());
            LogUtils.d(TAG, "onSaveInstanceState switch dark mode");
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate, so it overrides what initData set up. Only bundles
        // marked as updating are restored.
        if (savedInstanceState.getBoolean("is_updating", false)) {
            int progress = savedInstanceState.getInt("progress", 0);
            ((UpgradeStateView) getPresenter()).setAutoUpgrade(savedInstanceState.getBoolean(
                    "is_has_negotiation", false));
            ((UpgradeStateView) getPresenter()).setUpdateState(UpdateStateEnum.UPDATING);
            Serializable otaParams = savedInstanceState.getSerializable("OTAParams");
            if (otaParams instanceof OTAParams) {
                ((UpgradeStateView) getPresenter()).showOtaParams((OTAParams) otaParams);
            }
            LogUtils.d(TAG, "onRestoreInstanceState progress = " + progress);
            String firmwarePath = savedInstanceState.getString("firmware_path");
            String voicePackagePath = savedInstanceState.getString("voice_package_path");
            // Both stored paths must be non-empty. updateDeviceState then gets the firmware path
            // with false and the second path with true.
            if (!TextUtils.isEmpty(firmwarePath) && !TextUtils.isEmpty(voicePackagePath)) {
                ((UpgradeStateView) getPresenter()).updateDeviceState(firmwarePath, false);
                ((UpgradeStateView) getPresenter()).updateDeviceState(voicePackagePath, true);
            }
            int negotiation = savedInstanceState.getInt("battery_threshold", 0);
            ((UpgradeStateView) getPresenter()).showRetry(negotiation);
            // Redraws the in-progress ring with the saved percentage and keeps the thumbnail
            // hidden.
            setStatus(progress, false);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
