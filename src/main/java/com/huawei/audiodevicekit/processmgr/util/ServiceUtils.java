package com.huawei.audiodevicekit.processmgr.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Utility for checking running services.
 */
public class ServiceUtils {
    /**
     * Returns true if the service with the given class name is currently running.
     *
     * @param context the query source
     * @param serviceClassName service class name
     * @return true if services is currently running
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        // A null or empty name returns false without querying ActivityManager.
        if (TextUtils.isEmpty(serviceClassName)) {
            return false;
        }
        Object manager = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager instanceof ActivityManager) {
            ActivityManager activityManager = (ActivityManager) manager;
            // Only the first 200 running services are scanned, so a match beyond that reports
            // false. On API 26+ this list covers only the caller's own services.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(200);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
                if (serviceClassName.equals(runningServiceInfo.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
