/*
 * Activity base without the parallel API that registers itself in the shared ActivityStackManager
 * and applies display mode. It sends control and stay-time analytics on each pause and a
 * HiAnalytics report on destroy. On resume it compares the system dark mode with the value cached
 * at onCreate and reruns onCreate when they differ.
 */
package com.huawei.mvp.base.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.uikit.utils.DisplayUtils;
import com.huawei.audiodevicekit.utils.ActivityStackManager;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.baseactivity.BaseActivity;

public class BaseFragmentActivity extends BaseActivity {

    /**
     * Cached at the last onCreate; isDarkModeEnabled returns this value, not the live setting.
     */
    private boolean darkMode;
    /**
     * Creation time in milliseconds, sent unchanged with every pause report.
     */
    private long stayTime;

    private final AudioBluetoothApi bluetoothApi = AudioBluetoothApi.getInstance();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        DisplayUtils.initDisplayMode(this.getWindow());
        darkMode = AppUtils.isDarkModeEnabled();
        stayTime = System.currentTimeMillis();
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
        String fromDevice = ActivityStackManager.getInstance().getPreviousActivityName();
        String toDevice = getClass().getSimpleName();
        String devMac = bluetoothApi.getCurrentDeviceMac();
        BiReportUtils.sendControlReport(devMac, fromDevice, toDevice);
        BiReportUtils.sendStayTimeReport(devMac, fromDevice, stayTime, toDevice);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rerunning onCreate re-adds the activity to the stack, refreshes darkMode and resets
        // stayTime.
        if (AppUtils.isDarkModeEnabled() != darkMode) {
            // 切换黑暗模式.
            onCreate(null);
        }
    }

    public boolean isDarkModeEnabled() {
        return darkMode;
    }
}
