/*
 * Answers three device questions: whether a system property enables a feature, whether the product
 * locale is zh_CN, and whether a given package is installed. The two property lookups go through
 * SystemPropertiesEx and are cached in static fields, so after one successful read they are not
 * read again. If SystemPropertiesEx or its method is unavailable, the error is logged and the
 * cache keeps its initial value. The read is then retried on the next call, and the current call
 * reports false.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;

public class DeviceFeatureUtils {
    private static final String TAG = "e1";
    /**
     * Empty means not yet read; otherwise it holds the raw property text, which is compared
     * against "true".
     */
    private static String everFeatureConfig;
    /**
     * -1 means not yet determined, 1 means language zh with region CN, and 0 means any other pair.
     */
    private static int chinaRegionFlag;

    static {
        DeviceFeatureUtils.everFeatureConfig = "";
        DeviceFeatureUtils.chinaRegionFlag = -1;
    }

    public static boolean isEverFeatureEnabled() {
        if(TextUtils.isEmpty(DeviceFeatureUtils.everFeatureConfig)) {
            try {
                DeviceFeatureUtils.everFeatureConfig = SystemPropertiesEx.get("ro.config.quicknote", "false");
                LogUtils.d(TAG, "isEverFeatureConfigEnabled sEnableEverFeatureString : " + DeviceFeatureUtils.everFeatureConfig);
            }
            catch(NoClassDefFoundError e) {
                LogUtils.e(TAG, "SystemPropertiesEx can not found");
            }
        }

        // This is an exact, case-sensitive match, so a property value of "TRUE" yields false, as
        // does the default "false".
        boolean featureEnabled = "true".equals(DeviceFeatureUtils.everFeatureConfig);
        LogUtils.d(TAG, "isEverFeatureConfigEnabled isEverFeatureConfigEnabled : " + featureEnabled);
        return featureEnabled;
    }

    public static boolean isAiEngineInstalled(Context context) {
        boolean isInstalled = DeviceFeatureUtils.isPackageInstalled(context, "com.huawei.hiai");
        LogUtils.d(TAG, "isHwAiEngineInstalled isInstalled : " + isInstalled);
        return isInstalled;
    }

    public static boolean isChinaRegion() {
        boolean isChinaRegion = false;
        if(DeviceFeatureUtils.chinaRegionFlag == -1) {
            try {
                String country = SystemPropertiesEx.get("ro.product.locale.language", "");
                String region = SystemPropertiesEx.get("ro.product.locale.region", "");
                LogUtils.d(TAG, "got current country and region : " + country + "_" + region);
                // Both comparisons ignore case, so "ZH" with "cn" gives 1, while "zh" with region
                // "TW" gives 0.
                DeviceFeatureUtils.chinaRegionFlag = "zh".equalsIgnoreCase(country) && "CN".equalsIgnoreCase(region) ? 1 : 0;
            }
            catch(NoClassDefFoundError | NoSuchMethodError e) {
                LogUtils.e(TAG, "SystemPropertiesEx can not found or No Such Method");
            }
        }

        if(DeviceFeatureUtils.chinaRegionFlag == 1) {
            isChinaRegion = true;
        }

        return isChinaRegion;
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        boolean isPackageInstalled = false;
        // A null context or an empty package name returns false without any lookup.
        if(!TextUtils.isEmpty(packageName) && context != null) {
            try {
                // getApplicationInfo throws NameNotFoundException for an absent package, which
                // leaves the result false.
                if(context.getPackageManager().getApplicationInfo(packageName, 0) != null) {
                    isPackageInstalled = true;
                }
            }
            catch(PackageManager.NameNotFoundException e) {
                // package is not installed
            }
        }

        return isPackageInstalled;
    }
}
