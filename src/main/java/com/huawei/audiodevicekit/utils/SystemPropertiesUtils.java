/*
 * Identifies the device's system: isOsName compares a name with a cached OS label that
 * detectOsName fills on first need, and other methods read airplane mode or probe vendor build
 * classes that may be absent. The label is computed once and kept in a static field for later
 * calls.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.android.os.BuildEx;
import com.huawei.audiodevicekit.utils.constant.Constants;

import java.util.Locale;
import java.util.Objects;

public class SystemPropertiesUtils {
    private static String osName = "";

    public static boolean isOsName(String name) {
        // "HONOR" is matched against the manufacturer directly and never reaches the cached label.
        if (TextUtils.equals("HONOR", name)) {
            return TextUtils.equals(Build.MANUFACTURER, name);
        }
        if (!TextUtils.isEmpty(osName)) {
            // Comparison is exact and case-sensitive; detected labels are upper case, so
            // isOsName("vivo") is false where isOsName("VIVO") is true.
            return Objects.equals(osName, name);
        }
        detectOsName();
        return Objects.equals(osName, name);
    }

    public static boolean isAirplaneModeOn(Context context) {
        if (context == null) {
            return false;
        }
        // A missing setting reads as 0, meaning off; any nonzero value means on.
        return Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0;
    }

    public static boolean isHarmonyOs() {
        try {
            return BuildEx.VERSION.EMUI_SDK_INT >= 27;
        } catch (NoClassDefFoundError unused) {
            LogUtils.e("SystemPropertiesUtils", "isHarmonyOs NoClassDefFoundError");
            return false;
        }
    }

    public static boolean isHarmonyOsBrand() {
        try {
            String osBrand = com.huawei.system.BuildEx.getOsBrand();
            LogUtils.i("SystemPropertiesUtils", "OsBrand = " + osBrand);
            return TextUtils.equals("harmony", osBrand);
        } catch (NoClassDefFoundError | NoSuchMethodError unused) {
            LogUtils.e("SystemPropertiesUtils", "isHarmonyOsBrand Exception");
            return false;
        }
    }

    public static boolean isVivo() {
        return isOsName("VIVO");
    }

    private static void detectOsName() {
        LogUtils.i("SystemPropertiesUtils", "Try to check system name");
        // Properties are checked in a fixed order and the first non-empty one wins, so a device
        // reporting two of them gets the earlier label.
        if (!TextUtils.isEmpty(SystemUtils.getSystemProperty(Constants.SystemConstants.KEY_VERSION_MIUI, ""))) {
            LogUtils.i("SystemPropertiesUtils", "MIUI system");
            osName = Constants.SystemConstants.ROM_MIUI;
        } else if (!TextUtils.isEmpty(SystemUtils.getSystemProperty("ro.build.version.emui", ""))) {
            LogUtils.i("SystemPropertiesUtils", "EMUI system");
            osName = "EMUI";
        } else if (!TextUtils.isEmpty(SystemUtils.getSystemProperty("ro.build.version.opporom", ""))) {
            LogUtils.i("SystemPropertiesUtils", "OPPO system");
            osName = "OPPO";
        } else if (!TextUtils.isEmpty(SystemUtils.getSystemProperty("ro.vivo.os.version", ""))) {
            LogUtils.i("SystemPropertiesUtils", "VIVO system");
            osName = "VIVO";
        } else if (!TextUtils.isEmpty(SystemUtils.getSystemProperty("ro.smartisan.version", ""))) {
            LogUtils.i("SystemPropertiesUtils", "SMARTISAN system");
            osName = "SMARTISAN";
        } else if (Build.DISPLAY.toUpperCase(Locale.getDefault()).contains("FLYME")) {
            LogUtils.i("SystemPropertiesUtils", "FLYME system");
            osName = "FLYME";
        } else {
            // With no known property, the upper-cased manufacturer becomes the label.
            osName = Build.MANUFACTURER.toUpperCase(Locale.getDefault());
            LogUtils.i("SystemPropertiesUtils", osName + " system");
        }
    }
}
