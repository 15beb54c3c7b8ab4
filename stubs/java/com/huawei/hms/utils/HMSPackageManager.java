package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the HMS Core package lookup (not served): names the installed HMS Core package,
 * or the usual one when none is installed.
 */
public class HMSPackageManager {
    private static final String[] HMS_PACKAGES = {"com.huawei.hwid", "com.huawei.hms"};

    private final Context context;

    private HMSPackageManager(Context context) {
        this.context = context;
    }

    public static HMSPackageManager getInstance(Context context) {
        return new HMSPackageManager(context);
    }

    public String getHMSPackageName() {
        for (String name : HMS_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                return name;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed, try the next one
            }
        }
        return HMS_PACKAGES[0];
    }
}
