/*
 * Abstract MVP activity base that sets up the window, registers itself with the shared
 * ActivityStackManager and then builds its screen in a fixed order: content view from getResId(),
 * then initView, initData and setOnclick. The ParallelSupportApi is put in partial mode before the
 * superclass onCreate, then given colors, navigation and status styling and window info. It is
 * reset on configuration changes and released on destroy. Each pause sends control and stay-time
 * analytics for the current Bluetooth device, with the previous activity in the stack as the
 * source.
 */
package com.huawei.mvp.base.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.api.ParallelSupportApi;
import com.huawei.audiodevicekit.uikit.utils.DisplayUtils;
import com.huawei.audiodevicekit.utils.ActivityStackManager;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;
import com.huawei.mvp.view.support.BaseAppCompatActivity;

/**
 * Activity基类.
 *
 */

public abstract class MyBaseAppCompatActivity<P extends Presenter, U extends UiView>
        extends BaseAppCompatActivity<P, U> {
    protected boolean isDarkMode;

    // 应用内并行的API
    protected ParallelSupportApi mParallelSupportApi = new ParallelSupportApi(this);

    /**
     * Starts true; nothing in this class reads or changes it, nor isFirstNoiseEnterForBigData
     * below.
     */
    protected boolean isFirstEnterForBigData = true;

    protected boolean isFirstNoiseEnterForBigData = true;

    private final AudioBluetoothApi bluetoothApi = AudioBluetoothApi.getInstance();
    /**
     * Set at the end of onCreate and sent unchanged with every pause report, so it counts from
     * creation, not from the latest resume.
     */
    private long stayTime;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mParallelSupportApi.resetConfigration(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Transition and partial mode are applied before super.onCreate, in the same order
        // ParallelActivity uses.
        showPendingTransition();
        mParallelSupportApi.setOnlyPatrial();
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        DisplayUtils.initDisplayMode(this.getWindow());
        // Safe insets are initialized only while DisplayUtils reports a left edge width of 0.
        if (DisplayUtils.getLeftEdgeWidth() == 0){
            DisplayUtils.initSafeInsets(this);
        }
        isDarkMode = AppUtils.isDarkModeEnabledWithContext(this);
        // Both branches keep layout fullscreen; only light mode adds the light-status-bar flag,
        // which draws dark status bar icons.
        if (isDarkMode) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        mParallelSupportApi.setBgColor(getResources().getColor(R.color.emui_color_subbg));
        mParallelSupportApi.initNavigationAndStatus(isDarkMode);
        mParallelSupportApi.setWindowInfo(this);
        // The layout is set before initView so subclasses can look up their views there.
        setContentView(getResId());
        initView();
        initData();
        setOnclick();
        stayTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        HiAnalyticsUtils.onReport(0);
        ActivityStackManager.getInstance().removeActivity(this);
        mParallelSupportApi.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        String fromDevice = ActivityStackManager.getInstance().getPreviousActivityName();
        String toDevice = getClass().getSimpleName();
        String devMac = bluetoothApi.getCurrentDeviceMac();
        BiReportUtils.sendControlReport(devMac, fromDevice, toDevice);
        BiReportUtils.sendStayTimeReport(devMac, fromDevice, stayTime, toDevice);
    }

    public void setStatusBarTransparent() {
        // Below API 23 (M) this method does nothing. The translucent flag is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added so that the transparent status bar color takes
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (isDarkMode) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    protected abstract int getResId();

    protected abstract void initView();

    protected void initData() {
    }

    protected void setOnclick() {
    }
}
