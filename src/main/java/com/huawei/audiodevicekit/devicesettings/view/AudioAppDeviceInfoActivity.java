/*
 * Shows a device's serial number, software version and hardware version. initView reads the device
 * MAC from the "device_mac" intent extra. Each onResume hands that MAC to the DeviceInfoPresenter,
 * which later calls reportSettingResult with the values. For versions containing "HarmonyOS",
 * tapping the software row switches between two renderings, and showHarmonyVersion remembers the
 * current one.
 */
package com.huawei.audiodevicekit.devicesettings.view;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.devicesettings.R;
import com.huawei.audiodevicekit.devicesettings.contract.ConnectionPresenter;
import com.huawei.audiodevicekit.devicesettings.contract.ConnectionView;
import com.huawei.audiodevicekit.devicesettings.presenter.DeviceInfoPresenter;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ActivityStyleUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

/**
 * AudioApp 设备信息Activity
 */
@Route(path = "/devicesettings/activity/AudioAppDeviceInfoActivity")
public class AudioAppDeviceInfoActivity extends MyBaseAppCompatActivity
        implements ConnectionPresenter {

    private String deviceMac;
    private MultiUsageTextView snView;
    private MultiUsageTextView softVersionView;
    private MultiUsageTextView hardwareVersionView;
    /**
     * True means the HarmonyOS-labelled form is shown. The value lives as long as the activity, so
     * a later report starts in the last chosen form.
     */
    private boolean showHarmonyVersion = true;

    @Override
    protected int getResId() {
        return R.layout.layout_audioapp_device_info;
    }

    @Override
    public UiView getUiImplement() {
        asConnectionPresenter();
        return this;
    }

    @Override
    public void reportSettingResult(String serialNumber, String version, String hardversion) {
        ThreadUtils.runOnUiThread(() -> {
            snView.setInfo(serialNumber);
            hardwareVersionView.setInfo(hardversion);
            // isHarmonyOs ends up false exactly when the version string contains "HarmonyOS". Only
            // in that case does the row get a label choice and a click toggle.
            boolean isHarmonyOs = true;
            if (version.contains("HarmonyOS")) {
                isHarmonyOs = false;
            }
            // The third argument is the inverse of showHarmonyVersion, so the harmony label is
            // always paired with false and the generic label with true.
            String versionString = VersionUtils.trimHarmonyOsVersion(version, false, !showHarmonyVersion);
            if (isHarmonyOs) {
                softVersionView.setPrimacyTextView(getString(R.string.base_device_soft_version));
                softVersionView.setInfo(versionString);
            } else {
                softVersionView.setPrimacyTextView(getString(showHarmonyVersion ? R.string.device_version_info_harmony :
                        R.string.base_device_soft_version));
                softVersionView.setInfo(versionString);
                // Replaces any listener set by an earlier report. Trace starting from
                // showHarmonyVersion true: the row first shows the value trimmed with false under
                // the harmony label. The first tap trims with true, switches to the generic label
                // and sets the flag false. The second tap trims with false, returns to the harmony
                // label and sets the flag true.
                softVersionView.setOnClickListener(v -> {
                    String version2 = VersionUtils.trimHarmonyOsVersion(version, false, showHarmonyVersion);
                    if (showHarmonyVersion) {
                        softVersionView.setPrimacyTextView(getString(R.string.base_device_soft_version));
                        showHarmonyVersion = false;
                    } else {
                        softVersionView.setPrimacyTextView(getString(R.string.device_version_info_harmony));
                        showHarmonyVersion = true;
                    }
                    softVersionView.setInfo(version2);
                });
            }
        });
    }

    @Override
    protected void initView() {
        snView = findViewById(R.id.sn);
        softVersionView = findViewById(R.id.soft_version);
        hardwareVersionView = findViewById(R.id.hardware_version);
        HmTitleBar mHmTitleBar = findViewById(R.id.mand_bar_center);
        mHmTitleBar.setTitleText(getString(R.string.base_device_info));
        mHmTitleBar.setMenuIconVisibility(false);
        mHmTitleBar.setOnIvAppBarNavigateClickListener(v -> finish());
        if (getIntent() != null) {
            deviceMac = getIntent().getStringExtra("device_mac");
        }
        ActivityStyleUtils.applyStatusBarStyle(this);
        ActivityStyleUtils.applyNavigationBarStyle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.GenesisAppTheme);
    }

    @Override
    public void onResume() {
        // Requests the device info again on every resume, using deviceMac, which stays null when
        // the intent had no extra.
        super.onResume();
        ((ConnectionView) getPresenter()).onDeviceMessage(deviceMac);
    }

    @Override
    public ConnectionView createPresenter() {
        // This presenter is what onResume casts to ConnectionView to request the data.
        return new DeviceInfoPresenter();
    }

    public ConnectionPresenter asConnectionPresenter() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
