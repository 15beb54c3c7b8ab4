/*
 * Screen with a single smart HD sound switch for one device, whose MAC comes from the "mac" intent
 * extra. The presenter's receiver is started in initData and stopped in onDestroy, and the device
 * is reported as connected to the presenter on each resume. Results come back through
 * onStateResult, which hides the switch for unsupported devices or otherwise sets its checked
 * state. A tap asks the presenter for the opposite of the shown state, and entry, leave and click
 * events are reported through BiReportUtils.
 */
package com.huawei.audiodevicekit.qualitymode.roc.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.qualitymode.R;
import com.huawei.audiodevicekit.qualitymode.hdsound.contract.QualityModeResultView;
import com.huawei.audiodevicekit.qualitymode.hdsound.contract.QualityModeView;
import com.huawei.audiodevicekit.qualitymode.view.presenter.QualityModePresenter;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.aamsdk.AamSdkConfig;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

/**
 * QualityModeActivity
 */
public class QualityModeActivity extends MyBaseAppCompatActivity implements QualityModeResultView {
    private static final String TAG = QualityModeActivity.class.getSimpleName();

    private MultiUsageTextView switchView;

    private String macAddress;

    /**
     * Set in initView, so that only the first supported state result after the screen is built is
     * reported as the entry event.
     */
    private boolean reportPending = false;

    @Override
    public void onStateResult(boolean isSupported, boolean isEnabled) {
        if (!isSupported) {
            switchView.setVisibility(View.GONE);
        } else {
            if (reportPending) {
                reportPending = false;
                // The enabled state picks the first code and the disabled state the second;
                // reportPending is cleared beforehand so later results do not report again.
                String eventCode = isEnabled ? "01127001" : "01127002";
                BiReportUtils.setEntryDataMap("oper_key", eventCode);
            }
            switchView.setCheckedState(isEnabled);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_quality_mode;
    }

    @Override
    public UiView getUiImplement() {
        getView();
        return this;
    }

    @Override
    protected void initData() {
        macAddress = getIntent().getStringExtra("mac");
        // The MAC is logged only in converted form, and the presenter starts its receiver with the
        // macAddress read just above.
        LogUtils.i(TAG, "mMac = " + BluetoothUtils.convertMac(macAddress));
        ((QualityModeView) getPresenter()).startReceiver(macAddress, this);
    }

    @Override
    protected void initView() {
        reportPending = true;
        HmTitleBar hmTitleBar = findViewById(R.id.toolbar);
        switchView = findViewById(R.id.quality_switch);
        hmTitleBar.setOnIvAppBarNavigateClickListener(view -> finish());
        hmTitleBar.setMenuIconVisibility(false);
        hmTitleBar.setTitleText(R.string.roc_smart_quality_title);
    }

    @Override
    public void onRefresh() {
        // A refresh request closes the screen instead of reloading it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ((QualityModeView) getPresenter()).stopReceiver(macAddress, this);
        // The presenter's receiver is stopped before the base class tears the activity down.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // try/finally keeps super.onPause running even if the leave report throws; a null
        // switchView skips the report.
        try {
            if (switchView != null) {
                String eventCode = switchView.getCheckedState() ? "01227001"
                    : "01227002";
                BiReportUtils.setLeaveDataMap("oper_key", eventCode);
            }
        } finally {
            super.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bind status is checked before the presenter is told the device is connected.
        AamSdkConfig.getInstance().checkBindStatus(macAddress);
        ((QualityModeView) getPresenter()).onDeviceConnected(macAddress);
    }

    @Override
    protected void setOnclick() {
        switchView.setOnCheckedClickListener(() -> {
            // A second tap within 1800 ms is rejected with a toast, and nothing is sent.
            if (ClickGuard.getInstance().isQuickClick(switchView, 1800L)) {
                ToastUtils.showShortToast(R.string.quick_click_mode);
                return;
            }

            // The switch itself is not changed here; the requested state is the negation of what
            // it currently shows.
            BiReportUtils.setClickDataMap("oper_key", "01327001");
            ((QualityModeView) getPresenter()).setHdSoundSwitch(macAddress, !switchView.getCheckedState());
        }, false);
    }

    @Override
    public QualityModeView createPresenter() {
        return new QualityModePresenter();
    }

    public QualityModeResultView getView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
