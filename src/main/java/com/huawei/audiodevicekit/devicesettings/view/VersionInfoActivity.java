/*
 * Shows a device's firmware and hardware version strings in two rows of a card, under a title bar
 * whose back arrow closes the screen. The strings come from the launching intent's
 * "device_software_version" and "device_version" extras. initView looks up the views, and
 * bindVersionInfo, run from initData, fills them, so the views must be found before data is bound.
 * When the firmware string contains "HarmonyOS", tapping the firmware row toggles its label and
 * recomputes its text through VersionUtils, with isHarmonyVersionShown holding the current mode.
 * Both raw strings are also handed to BiReportUtils.
 */
package com.huawei.audiodevicekit.devicesettings.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.devicesettings.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

/**
 * 固件 硬件 版本信息界面.
 */
@Route(path = "/devicesettings/activity/VersionInfoActivity")
public class VersionInfoActivity extends MyBaseAppCompatActivity {
    public static final String TAG = VersionInfoActivity.class.getSimpleName();

    private HmTitleBar mTitleBar;

    private MultiUsageTextView firmwareVersionView;

    private MultiUsageTextView hardwareVersionView;

    private HwAdvancedCardView cardView;

    /**
     * Tracks which label the firmware row shows. Only the HarmonyOS branch and its click handler
     * change it, and VersionUtils reads it before each flip.
     */
    private boolean isHarmonyVersionShown = false;

    @Override
    protected int getResId() {
        return R.layout.layout_version_info;
    }

    @Override
    protected void initData() {
        super.initData();
        bindVersionInfo();
    }

    private void bindVersionInfo() {
        Intent intent = getIntent();
        // Without an intent nothing is filled, and both rows keep their layout defaults.
        if (intent == null) {
            LogUtils.w(TAG, "intent null error");
            return;
        }
        final String firmwareVersion = intent.getStringExtra("device_software_version");
        // TextUtils.isEmpty also covers a null extra, so contains is never called on null; any
        // other firmware string gets no click toggle.
        if (!TextUtils.isEmpty(firmwareVersion) && firmwareVersion.contains("HarmonyOS")) {
            isHarmonyVersionShown = true;
            firmwareVersionView.setPrimacyTextView(getString(R.string.device_version_info_harmony));
            firmwareVersionView.setOnClickListener(view -> {
                // The version is computed with the flag value from before this tap, then the label
                // and flag flip. For example, the first tap passes true, shows the base software
                // label and leaves the flag false.
                String version = VersionUtils.trimHarmonyOsVersion(firmwareVersion, false, isHarmonyVersionShown);
                if (isHarmonyVersionShown) {
                    firmwareVersionView.setPrimacyTextView(getString(R.string.base_device_soft_version));
                    isHarmonyVersionShown = false;
                } else {
                    firmwareVersionView.setPrimacyTextView(getString(R.string.device_version_info_harmony));
                    isHarmonyVersionShown = true;
                }
                firmwareVersionView.setInfo(version);
            });
        }

        // The initial text is always computed with the flag false under the HarmonyOS label. This
        // is the same pair the second tap produces (it passes false and restores that label), so
        // the row cycles between two states.
        String version = VersionUtils.trimHarmonyOsVersion(firmwareVersion, false, false);
        firmwareVersionView.setInfo(version);

        String hardwareVersion = intent.getStringExtra("device_version");
        hardwareVersionView.setInfo(hardwareVersion);

        // Both extras are reported as read, before any trimming, under two fixed keys.
        BiReportUtils.setEntryDataMap("12102005", firmwareVersion);
        BiReportUtils.setEntryDataMap("12102006", hardwareVersion);
    }


    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.mand_bar_center);
        mTitleBar.setTitleText(getString(R.string.device_version_info));
        mTitleBar.setMenuIconVisibility(false);
        firmwareVersionView = findViewById(R.id.firmware_version);
        hardwareVersionView = findViewById(R.id.hardware_version);
        cardView = findViewById(R.id.setting_itemview_car_bg);
        cardView.setClickAnimationEnable(false);
        // In right-to-left layouts the info text of each row is pinned to the left edge.
        if (DensityUtils.isRtl()) {
            firmwareVersionView.getInfoTextView().setGravity(Gravity.LEFT);
            hardwareVersionView.getInfoTextView().setGravity(Gravity.LEFT);
        }
    }

    @Override
    protected void setOnclick() {
        super.setOnclick();
        mTitleBar.setOnIvAppBarNavigateClickListener(view -> finish());
    }

    /**
     * This screen runs with no presenter or UI implementation.
     */
    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public UiView getUiImplement() {
        return null;
    }
}
