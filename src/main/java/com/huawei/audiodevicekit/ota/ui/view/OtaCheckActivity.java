/*
 * Shows a device's firmware check screen: the current version, a version-state line, an animated
 * progress area around the device image, and a card that appears when a newer version exists. Work
 * goes to OtaCheckPresenter, and results come back through the UpgradeView callbacks. These
 * callbacks swap texts, toggle the button and rows, and grow or shrink the progress area through
 * animateLayout. The mac address and product id arrive as extras from launch, are read in initData
 * and feed the presenter's lookups. A finished upgrade promotes the new version to current and
 * returns 102 to the caller, and the version state survives recreation through the saved bundle.
 */
package com.huawei.audiodevicekit.ota.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.ota.R;
import com.huawei.audiodevicekit.ota.contract.MainView;
import com.huawei.audiodevicekit.ota.contract.UpgradeView;
import com.huawei.audiodevicekit.ota.helper.OtaHelper;
import com.huawei.audiodevicekit.ota.presenter.OtaCheckPresenter;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.uikit.anim.InterpolatorHelper;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialogEx;
import com.huawei.audiodevicekit.uikit.widget.dialog.ICustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.STYLE;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwprogressindicator.widget.HwProgressIndicator;

/**
 * ota检测页面
 */
@Route(path = "/ota/service/OtaCheckActivity")
public class OtaCheckActivity extends MyBaseAppCompatActivity implements UpgradeView {
    /**
     * Used as the AnimatorSet duration when animateLayout is asked for the fast style. Zero means
     * size, scale and margin jump to their end values instead of taking 500 ms.
     */
    private static final int PROGRESS_CARD_VIEW_SMALL_TO_BIG = 0;

    private static final String TAG = "OtaCheckActivity";

    private HwButton checkVersionButton; // "检查更新"按钮

    private TextView versionStateText; // 版本状态文字

    private TextView currentVersionText; // 当前版本

    private TextView newVersionText; // 新版本

    private LinearLayout newVersionLayout; // 新版任务栏

    private HwAdvancedCardView newVersionCardView; // 新版本提示卡片

    private AppCompatImageView deviceThumb; // 设备缩略图

    private HmTitleBar titleBar;

    private boolean hasNewVersion;

    private FrameLayout progressLayout;

    private HwProgressIndicator progressIndicator;

    private String currentVersion;

    private String newVersion;

    private String macAddress;

    private String productId;

    /**
     * Starts true and is cleared only by showProgress. While it is true, each device-info result
     * asks the presenter to setUpgrading(true). Once it is false, the collapsed layout is restored
     * after recreation.
     */
    private boolean versionFetched = true;

    /**
     * Puts the extras that initData reads under "mac" and "productId". Only an Activity context
     * starts the page, with request code 200; any other context just logs and nothing opens.
     */
    public static void launch(Context context, String macAddress, String productId) {
        Intent intent = new Intent(context, OtaCheckActivity.class);
        intent.putExtra("mac", macAddress);
        intent.putExtra("productId", productId);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 200);
        } else {
            LogUtils.d(TAG, "enterOtaCheckActivity context : " + context.toString());
        }
    }

    @Override
    public MainView createPresenter() {
        return new OtaCheckPresenter();
    }

    @Override
    protected int getResId() {
        return R.layout.activity_ota_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The front flag is raised before super.onCreate and cleared in onDestroy, so it covers
        // the activity's whole lifetime.
        OtaHelper.setWorkModeOnFront(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.hm_title_bar);
        titleBar.setTitleText(R.string.accessory_check_upgrade);
        titleBar.setOnIvAppBarNavigateClickListener(v -> onBackPressed());
        // The menu icon opens the settings page for the same mac; setUpgradeEnabled controls
        // whether the icon is visible.
        titleBar.setOnIvMenuIconClickListener(view -> {
            BiReportUtils.setClickDataMap("oper_key", "11302006");
            OtaSettingActivity.start(this, macAddress);
        });
        checkVersionButton = findViewById(R.id.btn_check_version);
        versionStateText = findViewById(R.id.tv_version_state);
        progressIndicator = findViewById(R.id.cpb_progress);
        currentVersionText = findViewById(R.id.tv_current_version);
        newVersionText = findViewById(R.id.tv_new_version);
        newVersionLayout = findViewById(R.id.ll_new_version);
        newVersionCardView = findViewById(R.id.new_version_cardview_bg);
        deviceThumb = findViewById(R.id.iv_device_thumb);
        progressLayout = findViewById(R.id.fl_progress);
        DensityUtils.setPadLandscapeMargin(this, findViewById(R.id.hw_colum_ll));

        ViewClickUtils.setOnClickListener(checkVersionButton, () -> {
            BiReportUtils.setClickDataMap("oper_key", "11301001");
            // A check click tells the presenter setUpgrading(false), then disables the new-version
            // row until setCheckEnabled(true) is called.
            LogUtils.i(TAG, "btnCheckVersion click");
            ((MainView) getPresenter()).setUpgrading(false);
            setCheckEnabled(false);
        });

        ViewClickUtils.setOnClickListener(newVersionLayout, () -> {
            BiReportUtils.setClickDataMap("oper_key", "11301006");
            enterOtaUpgrade(true);
        });
        // The current-version row opens the same upgrade page, but passes the installed version
        // instead of the new one.
        LinearLayout currentVersionLayout = findViewById(R.id.ll_current_version);
        ViewClickUtils.setOnClickListener(currentVersionLayout, () -> {
            BiReportUtils.setClickDataMap("oper_key", "11301007");
            enterOtaUpgrade(false);
        });
        // The check button starts disabled and is re-enabled through setSwitchEnabled(true), for
        // example by showSerial.
        setSwitchEnabled(false);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            macAddress = intent.getStringExtra("mac");
            productId = intent.getStringExtra("productId");
        }
        if (!TextUtils.isEmpty(macAddress)) {
            ((MainView) getPresenter()).showToast(macAddress);
        }
        ((MainView) getPresenter()).refreshDeviceInfo();
        ((MainView) getPresenter()).dismissDialog();
        // subModelId stays an empty string when no stored DeviceMessage exists for this mac.
        // showFileInfo runs only when a product id came with the intent.
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(macAddress);
        String subModelId = "";
        if (deviceMessage != null) {
            subModelId = deviceMessage.getSubModelId();
        }
        if (!TextUtils.isEmpty(productId)) {
            ((MainView) getPresenter()).showFileInfo(productId, subModelId);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    public UpgradeView getView() {
        return this;
    }

    @Override
    public UiView getUiImplement() {
        return getView();
    }

    /**
     * The flag picks which version is passed: the newVersion field set by updateSilentFlag, or
     * currentVersion set by showDeviceInfo. Either may still be null if that callback has not run.
     * The productId argument comes from the presenter's getDeviceMac, not the intent extra, and
     * the presenter's getCurrentVersion is passed as recommendVersion.
     */
    public void enterOtaUpgrade(boolean newVersion) {
        LogUtils.d(TAG, "enterOtaUpgradeActivity isNewVersion = " + newVersion);
        String productId = ((MainView) getPresenter()).getDeviceMac();
        // 新版本的跳转版本号放新版本号
        String version = newVersion ? this.newVersion : currentVersion;
        String recommendVersion = ((MainView) getPresenter()).getCurrentVersion();
        OtaUpgradeActivity.startUpgradePageForLatest(this, macAddress, productId, newVersion, version,
                recommendVersion);
    }

    @Override
    public void showErrorCode(int iconRes) {
        // Non-positive values count as no icon and are ignored. The image swap is posted with
        // runOnUiThread, so it works from any calling thread.
        if (iconRes <= 0) {
            return;
        }
        runOnUiThread(() -> {
            if (deviceThumb != null) {
                deviceThumb.setImageResource(iconRes);
            }
        });
    }

    @Override
    public void setProgressValue(int progressValue) {}

    /**
     * Hides the new-version card, re-enables the check button and shows the already-latest text;
     * serial itself is only logged.
     */
    @Override
    public void showSerial(String serial) {
        LogUtils.d(TAG, "onCheckVersionFail:msg = " + serial);
        newVersionCardView.setVisibility(View.GONE);
        setSwitchEnabled(true);
        versionStateText.setText(R.string.accessory_current_lasted_version);
    }

    /**
     * Grows the progress area to 288dp, shows the indicator once growth ends, scales the device
     * image to 1 and moves the state text's top margin to 24dp. animateWithErrorStyle selects the
     * zero-duration run, and the check button stays disabled while checking.
     */
    @Override
    public void setDownloading(boolean animateWithErrorStyle) {
        LogUtils.d(TAG, "-----checkStartStatus");
        animateLayout(288, View.VISIBLE, 1f, 24, animateWithErrorStyle);
        setSwitchEnabled(false);
        versionStateText.setText(getResources().getString(R.string.accessory_audio_ota_update_checking));
    }

    /**
     * Records whether a newer version exists. Only in that case is the card shown and the raw
     * version kept in newVersion for navigation and saved state; the TextView gets the trimmed
     * form from VersionUtils.
     */
    @Override
    public void updateSilentFlag(String newVersion, boolean hasNewVersion) {
        LogUtils.d(TAG, "-----onCheckVersionSuccess:hasNewVersion = " + hasNewVersion);
        this.hasNewVersion = hasNewVersion;
        if (this.hasNewVersion) {
            versionStateText.setText(R.string.accessory_audio_ota_find_new_version);
            newVersionCardView.setVisibility(View.VISIBLE);
            this.newVersion = newVersion;
            String version = VersionUtils.trimHarmonyOsVersion(newVersion, true, false);
            newVersionText.setText(version);
        } else {
            versionStateText.setText(R.string.accessory_current_lasted_version);
        }
    }

    @Override
    public void showVersion(String errorMessage) {
        versionStateText.setText(errorMessage);
    }

    /**
     * Ends the checking state. Clearing versionFetched stops later device-info results from
     * calling setUpgrading(true), and the presenter receives currentVersion. The layout then
     * shrinks to 168dp, with the indicator hidden at once and the device image scaled to 1.4.
     */
    @Override
    public void showProgress(int progress) {
        LogUtils.d(TAG, "-----checkEndStatus");
        versionFetched = false;
        ((MainView) getPresenter()).showErrorMessage(currentVersion);
        animateLayout(168f, View.GONE, 1.4f, 32, false);
    }

    /**
     * currentVersion is set on the calling thread and read inside the posted block.
     * setUpgrading(true) is requested only while versionFetched is still true, that is, before
     * showProgress has run.
     */
    @Override
    public void showDeviceInfo(DeviceInfo deviceInfo) {
        if (null == deviceInfo) {
            return;
        }
        LogUtils.d(TAG, "-----onGetDeviceInfoSuccess");
        currentVersion = deviceInfo.getDeviceSoftVersion();
        runOnUiThread(() -> {
            String version = VersionUtils.trimHarmonyOsVersion(currentVersion, true, false);
            currentVersionText.setText(version);
            if (versionFetched) {
                ((MainView) getPresenter()).setUpgrading(true);
            }
        });
    }

    /**
     * The dialog cannot be cancelled; confirming dismisses it and finishes the activity. It is
     * shown only when the builder returns a Dialog instance.
     */
    public void showErrorDialog(String errorMessage) {
        runOnUiThread(() -> {
            ICustomDialog customDialog = new CustomDialogEx.BuilderEx(OtaCheckActivity.this).setStyle(
                    STYLE.NORMAL_NEW).setCancelable(false).setPositiveButton(
                    OtaCheckActivity.this.getString(R.string.fiji_pair_device_dialog_confirm),
                    (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).setMessage(errorMessage).create();
            if (customDialog instanceof Dialog) {
                ((Dialog) customDialog).show();
            }
        });
    }

    @Override
    public void setUpgradeState(int state) {
        runOnUiThread(() -> {
            if (progressIndicator != null) {
                progressIndicator.setProgress(state);
            }
        });
    }

    @Override
    public void showMessage(String errorMessage) {
        // A null versionStateText means initView has not run yet, so no dialog is shown.
        if (versionStateText == null) {
            return;
        }
        showErrorDialog(errorMessage);
    }

    @Override
    public void setSwitchEnabled(boolean isEnabled) {
        runOnUiThread(() -> {
            if (checkVersionButton != null) {
                checkVersionButton.setEnabled(isEnabled);
                // The disabled state is also shown by dimming to 40% alpha, but only when
                // ProductInfo reports isAudioAssistant.
                if (ProductInfo.getInstance().isAudioAssistant()) {
                    if (isEnabled) {
                        checkVersionButton.setAlpha(1f);
                    } else {
                        checkVersionButton.setAlpha(0.4f);
                    }
                }
            }
        });
    }

    /**
     * Toggles only the new-version row and dims it to 40% alpha when disabled. newVersionLayout
     * must already be bound by initView.
     */
    @Override
    public void setCheckEnabled(boolean isEnabled) {
        runOnUiThread(() -> {
            newVersionLayout.setEnabled(isEnabled);
            newVersionLayout.setAlpha(isEnabled ? 1.f : 0.4f);
        });
    }

    /**
     * Only the menu icon's visibility depends on isEnabled; the drawable and its description are
     * set on every call.
     */
    @Override
    public void setUpgradeEnabled(boolean isEnabled) {
        runOnUiThread(() -> {
            if (titleBar != null) {
                titleBar.setMenuIconVisibility(isEnabled);
                titleBar.setMenuIconDrawable(getResources().getDrawable(R.drawable.ic_ota_update_setting),
                    getString(R.string.accessory_setting));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 199 with result 101 marks a finished upgrade. The card and state text are
        // cleared, a non-empty newVersion becomes currentVersion, the cached check result for this
        // mac is removed, and 102 is returned. The page then closes unless isAudioAssistant is
        // true. Request 0 with RESULT_OK passes the returned data to the presenter's launchIntent.
        if (requestCode == 199 && resultCode == 101) {
            newVersionCardView.setVisibility(View.GONE);
            versionStateText.setText("");
            if (!TextUtils.isEmpty(newVersion)) {
                currentVersion = newVersion;
                String version = VersionUtils.trimHarmonyOsVersion(currentVersion, true, false);
                currentVersionText.setText(version);
            }
            // 清除缓存
            VersionUtils.clearCheckVersionResult(macAddress);
            setResult(102);
            if (!ProductInfo.getInstance().isAudioAssistant()) {
                finish();
            }
        } else if (requestCode == 0
            && resultCode == Activity.RESULT_OK) {
            ((MainView) getPresenter()).launchIntent(data);
        } else {
            LogUtils.d(TAG, "requestCode = " + requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        ((MainView) getPresenter()).showNoUpdate();
        // The presenter's showNoUpdate runs first. The front flag raised in onCreate is then
        // cleared before the base class is destroyed.
        OtaHelper.setWorkModeOnFront(false);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 with its first permission granted goes on to the presenter's
        // showChecking; a denial or an empty result does nothing here.
        if (requestCode == 1 && grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ((MainView) getPresenter()).showChecking();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // versionFetched is always saved. The new version and the presenter's getCurrentVersion
        // value, stored under "base_url", are saved only when a newer version was found.
        outState.putBoolean("is_get_version", versionFetched);
        if (hasNewVersion) {
            outState.putBoolean("has_new_version", true);
            outState.putString("new_version", newVersion);
            outState.putString("base_url", ((MainView) getPresenter()).getCurrentVersion());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Rebuilds the new-version card by handing the saved base_url value back to the
        // presenter's showFileName and then replaying updateSilentFlag. If checking had already
        // ended, the collapsed 168dp layout is animated again, because the animated layout params
        // are not part of the saved state.
        boolean hasNewVersion = savedInstanceState.getBoolean("has_new_version", false);
        versionFetched = savedInstanceState.getBoolean("is_get_version");
        if (hasNewVersion) {
            newVersion = savedInstanceState.getString("new_version");
            String baseUrl = savedInstanceState.getString("base_url");
            ((MainView) getPresenter()).showFileName(baseUrl);
            updateSilentFlag(newVersion, true);
        }
        if (!versionFetched) {
            animateLayout(168f, View.GONE, 1.4f, 32, false);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Runs three animations together with a friction interpolator, over 500 ms or zero when
     * isFast. They animate the progress area's square size from its current width, the device
     * image's scale from its current X scale, and the state text's top margin. Example:
     * setDownloading passes 288dp, VISIBLE, 1.0 and 24dp, while showProgress passes 168dp, GONE,
     * 1.4 and 32dp.
     */
    private void animateLayout(float progressWidthDp, int progressVisibility, float deviceScale, int verticalMarginDp,
        boolean isFast) {
        ValueAnimator progressAnimator = ValueAnimator.ofInt(progressLayout.getWidth(),
            DensityUtils.dipToPx(progressWidthDp));
        progressAnimator.addUpdateListener(animation -> {
            Integer value = (Integer) animation.getAnimatedValue();
            // Each frame replaces progressLayout's params with a new centered square of the
            // animated size, so its width and height always match.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(value, value);
            layoutParams.gravity = Gravity.CENTER;
            progressLayout.setLayoutParams(layoutParams);
        });
        // The indicator is shown only after growing ends and hidden as soon as shrinking starts,
        // so it never appears in a half-grown or shrinking area.
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (progressVisibility == View.VISIBLE) {
                    progressIndicator.setVisibility(progressVisibility);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (progressVisibility == View.GONE) {
                    progressIndicator.setVisibility(progressVisibility);
                }
            }
        });

        ValueAnimator deviceAnimator = ValueAnimator.ofFloat(deviceThumb.getScaleX(), deviceScale);
        deviceAnimator.addUpdateListener(animation -> {
            Float value = (Float) animation.getAnimatedValue();
            deviceThumb.setScaleX(value);
            deviceThumb.setScaleY(value);
        });

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) versionStateText.getLayoutParams();
        ValueAnimator textAnimator = ValueAnimator.ofInt(layoutParams.topMargin, DensityUtils.dipToPx(verticalMarginDp));
        textAnimator.addUpdateListener(animation -> {
            layoutParams.topMargin = (Integer) animation.getAnimatedValue();
            // The bottom margin is pinned to 20dp on every frame while only the top margin
            // animates.
            layoutParams.bottomMargin = DensityUtils.dipToPx(20.0F);
            versionStateText.setLayoutParams(layoutParams);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(isFast ? PROGRESS_CARD_VIEW_SMALL_TO_BIG : 500);
        animatorSet.setInterpolator(InterpolatorHelper.getFrictionCurve());
        animatorSet.playTogether(progressAnimator, deviceAnimator, textAnimator);
        animatorSet.start();
    }
}
