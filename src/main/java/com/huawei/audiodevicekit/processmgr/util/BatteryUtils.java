package com.huawei.audiodevicekit.processmgr.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * Battery optimisation exemption for the background processes.
 */
public final class BatteryUtils {
    private static final String TAG = "BatteryUtils";

    private BatteryUtils() {
    }

    /**
     * Asks the user to exempt this app from battery optimisations.
     *
     * @param context Context
     */
    public static void requestIgnoreBatteryOptimizations(Context context) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no battery optimization settings page");
        }
    }
}
