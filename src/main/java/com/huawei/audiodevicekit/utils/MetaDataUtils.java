package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * MetaData Util
 *
 */
public class MetaDataUtils {

    /**
     * judge current whether support custom event in the target servers
     *
     * @return boolean
     */
    public static boolean isCustomEventSupported(Context context) {
        // judge tws_hilink_event supported
        boolean isSuppline = false;
        // Each later lookup runs only if the earlier one found a value.
        boolean isHiAi = !TextUtils.isEmpty(MetaDataUtils.getMetaDataValue(context,
                "com.huawei.hiai",
                "tws_hilink_event"));
        boolean isQualityAssurance = isHiAi && !TextUtils.isEmpty(MetaDataUtils.getMetaDataValue(context,
                "com.huawei.hilink.framework", "is_support_custom_event"));
        boolean isDoRa = isQualityAssurance && !TextUtils.isEmpty(MetaDataUtils.getMetaDataValue(context,
                "com.huawei.audioaccessorymanager", "is_support_custom_event"));
        // supported
        if (isHiAi && isQualityAssurance && isDoRa) {
            isSuppline = true;
        }
        return isSuppline;

    }

    /**
     * get meta data value, it is firm to care about the key and value
     *
     * @param packageName package name
     * @param key Key
     * @return String
     */
    public static String getMetaDataValue(Context context, String packageName, String key) {
        // Stays null when the package is not installed, has no meta-data, or lacks the key.
        String value = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                Object object = applicationInfo.metaData.get(key);
                if (object != null) {
                    // Any type becomes text, e.g. boolean true gives "true".
                    value = object.toString();
                    LogUtils.d("DoraAbilityUtil", "getMetaDataValue packgename=" + packageName + ",value =" + value);
                }
            }
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtils.d("DoraAbilityUtil", "getMetaDataValue faild");
        }
        return value;
    }
}
