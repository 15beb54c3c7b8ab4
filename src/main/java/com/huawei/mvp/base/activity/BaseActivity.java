/*
 * Base activity that registers itself with the shared ActivityStackManager on create and removes
 * itself on destroy. It styles the window for dark or light mode through the inherited
 * ParallelSupportApi. Each pause sends control and stay-time analytics for the current Bluetooth
 * device, and a change in system dark mode found on resume makes it rerun onCreate.
 */
package com.huawei.mvp.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DisplayUtils;
import com.huawei.audiodevicekit.utils.ActivityStackManager;
import com.huawei.audiodevicekit.utils.AppUtils;

/**
 * Activity基类.
 */
public class BaseActivity extends ParallelActivity {
    public static final String TAG = "BaseActivity";
    protected boolean isDarkMode;
    private final AudioBluetoothApi bluetoothApi = AudioBluetoothApi.getInstance();
    /**
     * Creation time in milliseconds, set in onCreate and sent unchanged with every pause report.
     */
    private long stayTime;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ParallelActivity's onCreate runs first, so partial mode and the transition are set
        // before the colors and window info here.
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        DisplayUtils.initDisplayMode(getWindow());
        isDarkMode = AppUtils.isDarkModeEnabled();
        mParallelSupportApi.setBgColor(getResources().getColor(R.color.emui_color_subbg));
        mParallelSupportApi.initNavigationAndStatus(isDarkMode);
        mParallelSupportApi.setWindowInfo(this);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Calling onCreate(null) refreshes isDarkMode and reapplies the window styling, but it
        // also re-adds the activity to the stack and resets stayTime.
        if (AppUtils.isDarkModeEnabled() != isDarkMode) {
            // 切换黑暗模式.
            onCreate(null);
        }
    }
}
