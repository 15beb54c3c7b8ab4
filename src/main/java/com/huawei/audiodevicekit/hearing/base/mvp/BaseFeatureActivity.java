/*
 * Base for feature screens. onCreate registers the activity in the shared stack, applies display
 * and status-bar settings, inflates the layout from getResId, and then calls initView, initData
 * and setOnclick in that order. onPause sends control and stay-time reports for the current
 * device. onDestroy sends an analytics report and removes the activity from the stack.
 */
package com.huawei.audiodevicekit.hearing.base.mvp;

import android.os.Bundle;
import android.view.View;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.api.ParallelSupportApi;
import com.huawei.audiodevicekit.uikit.utils.DisplayUtils;
import com.huawei.audiodevicekit.utils.ActivityStackManager;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.baseactivity.BaseActivity;

public abstract class BaseFeatureActivity extends BaseActivity {
    /**
     * 并行态
     */
    protected ParallelSupportApi parallelSupportApi = new ParallelSupportApi(this);
    private long startTime;

    private final AudioBluetoothApi audioBluetoothApi = AudioBluetoothApi.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showPendingTransition();
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        DisplayUtils.initDisplayMode(getWindow());
        boolean isDark = AppUtils.isDarkModeEnabledWithContext(this);
        // In light mode, the light-status-bar flag makes the status bar icons dark so they stay
        // visible. Both branches lay the content out behind the status bar.
        if (isDark) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        parallelSupportApi.setBgColor(getResources().getColor(R.color.emui_color_subbg));
        parallelSupportApi.initNavigationAndStatus(isDark);
        parallelSupportApi.setWindowInfo(this);
        // The layout is set before initView, so subclasses can look up views there, and initData
        // and setOnclick can rely on them.
        setContentView(getResId());
        initView();
        initData();
        setOnclick();
        // Stay time is counted from the end of setup.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        HiAnalyticsUtils.onReport(0);
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The previous activity on the stack is reported as the source, and this class's simple
        // name as the destination.
        String fromActivityName = ActivityStackManager.getInstance().getPreviousActivityName();
        String toActivityName = this.getClass().getSimpleName();
        String mac = audioBluetoothApi.getCurrentDeviceMac();
        BiReportUtils.sendControlReport(mac, fromActivityName, toActivityName);
        BiReportUtils.sendStayTimeReport(mac, fromActivityName, startTime, toActivityName);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract int getResId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setOnclick();
}
