/*
 * Answers device and app capability questions: version strings, EMUI version codes and system
 * properties are read through PackageManager, Build and reflection, then compared against fixed
 * thresholds to decide whether the voice assistant, audio accessory manager or find-my-phone app
 * can be used. Manufacturer checks combine Build, a system property and the presence of
 * SystemPropertiesEx, and the tablet check builds on them. Lookup failures caught here become
 * neutral values such as "", 0 or false instead of being thrown.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.os.BuildEx;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;
import com.huawei.audiodevicekit.utils.constant.Constants;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * System Util
 *
 */
public class SystemUtils {
    private final static String TAG = "SystemUtils";

    /**
     * Compares dot-separated numeric versions and returns 1, 0 or -1. Trailing zero segments are
     * ignored, so "1.2" equals "1.2.0" and is below "1.2.1". A non-numeric segment gives -1.
     */
    private static int compareVersion(String version1, String version2) {
        // Equal strings return at once, so even equal non-numeric strings compare as 0 instead of
        // reaching the -1 error path.
        if (version2.equals(version1)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;

        try {
            // Walks the shared prefix while numeric segments match, leaving diff at the first
            // difference; "11.0.12" against "11.0.13" stops at index 2 with diff -1.
            while (index < minLen
                    && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
                index++;
            }

            if (diff != 0) {
                return diff > 0 ? 1 : -1;
            }

            // Only reached with an equal shared prefix; index then points at the first extra
            // segment of the longer array, so at most one of these two loops iterates.
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } catch (IndexOutOfBoundsException | NumberFormatException exception) {
            LogUtils.e(TAG, "compareVersion exception");
            // An unparsable segment reports -1, so isVassistantSupported treats such a version as
            // too old.
            return -1;
        }
    }

    /**
     * Gets the system properties.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        // A String result is returned as is, any other result falls through to defaultValue, and
        // UnsupportedOperationException returns "" regardless of defaultValue.
        try {
            Object object = ClassUtils.invoke(Constants.SystemConstants.METHOD_GET, null, key, defaultValue);
            if (object instanceof String) {
                return (String) object;
            }
        } catch (UnsupportedOperationException ignored) {
            return "";
        }
        return defaultValue;
    }

    public static String getAppVersionName(Context context, String packageName) {
        // Stays "" when the package is not installed, which isVassistantSupported treats as
        // unsupported.
        String versionCode = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "getAppVersionCode NameNotFoundException");
        }
        return versionCode;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    //Get the emui version code
    public static int getEmuiVersionCode() {
        // Reads the static EMUI_SDK_INT field of BuildEx.VERSION reflectively; any caught failure
        // or a non-Integer value leaves 0, which isSupportAudioAccessoryManager takes as unknown.
        int emuiVersionCode = 0;
        try {
            Class emuiVersion = Class.forName("com.huawei.android.os.BuildEx$VERSION");
            Field field = emuiVersion.getDeclaredField("EMUI_SDK_INT");
            AccessibleObject.setAccessible(new Field[] {field}, true);
            Object object = field.get(emuiVersion);
            if (!(object instanceof Integer)) {
                emuiVersionCode = 0;
            } else {
                emuiVersionCode = (Integer) object;
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "getEmuiVersionCode fail ClassNotFoundException: ");
        } catch (NoSuchFieldException e) {
            LogUtils.e(TAG, "getEmuiVersionCode fail NoSuchFieldException: ");
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "getEmuiVersionCode failIllegalAccessException: ");
        } catch (ClassCastException e) {
            LogUtils.e(TAG, "getEMUIVersionCode is not number");
        }
        LogUtils.i(TAG, "getEMUIVersionCode: " + emuiVersionCode);
        return emuiVersionCode;
    }

    /**
     * extractSecondField : extract second field
     *
     * @param kernelVersion kernel version
     * @return field
     */
    public static String extractSecondField(String kernelVersion) {
        // Splits on single spaces and returns the second token, so "a b c" gives "b"; null, empty
        // or one-token input gives "UNKNOWN", and two adjacent spaces make that token empty.
        if (TextUtils.isEmpty(kernelVersion)) {
            return "UNKNOWN";
        }
        String[] strings = kernelVersion.split(" ");
        return strings.length < 2 ? "UNKNOWN" : strings[1];
    }

    /**
     * Start Huawei system search device application
     */
    public static void openFindMyPhone(Context context) {
        // Targets the MAIN entry of the find-my-phone package; FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start it, and isFindMyPhoneAvailable can check beforehand that an
        // equivalent intent resolves.
        Intent intent = new Intent();
        intent.setPackage("com.huawei.android.findmyphone");
        intent.setAction("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Is vassistant support
     */
    public static boolean isVassistantSupported(Context context) {
        // Get the voice assistant information and check whether the voice assistant is supported.
        String version = SystemUtils.getAppVersionName(context, "com.huawei.vassistant");
        LogUtils.i(TAG, "vassistant version " + version);
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        int diff = SystemUtils.compareVersion(version, "11.0.12.200");
        return diff >= 0 ? true : false;
    }

    /**
     * Check sup port or not.
     */
    public static boolean hasSystemPropertiesEx() {
        Class<?> clazz = ClassUtils.forName("com.huawei.android.os.SystemPropertiesEx");
        if (clazz == null) {
            return false;
        }

        Method method = ClassUtils.getMethod(clazz, "get", String.class, String.class);
        try {
            // This probe read only tests that the call works; its value is discarded.
            ClassUtils.invoke(method, null, "ro.build.version.emui", "0");
            return true;
        } catch (UnsupportedOperationException ignored) {
            return false;
        }
    }

    public static boolean isHonorDevice() {
        String manufacturer = getManufacturer();
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        // Locale.ROOT keeps upper-casing independent of the user's locale; this test matches the
        // text anywhere in the string, unlike the exact comparison in isHuaweiManufacturer.
        return manufacturer.toUpperCase(Locale.ROOT).contains("HONOR");
    }

    private static boolean isHuaweiManufacturer(String manufacturer) {
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        return TextUtils.equals(manufacturer.toUpperCase(Locale.ROOT), "HUAWEI");
    }

    public static boolean isHuaweiDevice() {
        // Later checks are skipped by || once one succeeds; the property lookup passes "" as
        // default, so a failed lookup simply does not match.
        boolean result = isHuaweiManufacturer(Build.MANUFACTURER);
        result = result || isHuaweiManufacturer(getSystemProperty("ro.product.manufacturer", ""));
        result = result || hasSystemPropertiesEx();
        return result;
    }

    public static boolean isHuaweiTablet(Context context) {
        if (context == null) {
            LogUtils.e(TAG, "isHWPad() context is null!!");
            return false;
        }

        if (!isHuaweiDevice()) {
            LogUtils.i(TAG, "isHWPad() is not hw device");
            return false;
        }

        try {
            // An instance is created only to call get; any reflection failure counts as not a
            // tablet.
            Class<?> clz = Class.forName("com.huawei.android.os.SystemPropertiesEx");
            Method get = clz.getMethod("get", new Class[] { String.class, String.class });
            Object object = clz.newInstance();
            Object s = get.invoke(object, new Object[] { "ro.build.characteristics", "" });
            boolean isTablet = "tablet".equals(s);
            isTablet = isTablet
                    || context.getPackageManager().hasSystemFeature("com.huawei.software.features.pad");
            LogUtils.d(TAG, "isTablet:" + isTablet);
            return isTablet;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            LogUtils.d(TAG, "check isHwPad error");
            return false;
        }
    }

    /* Check support audio accessory manager by emui version */
    public static boolean isSupportAudioAccessoryManager() {
        // Zero means the reflective read failed, so the method returns before reading
        // BuildEx.VERSION directly; otherwise EMUI_SDK_INT must be 25 or higher.
        int emuiVersion = getEmuiVersionCode();
        if (emuiVersion == 0) {
            LogUtils.d(TAG, "isSupportAudioAccessoryManager getEmuiVersion empty");
            return false;
        }
        LogUtils.d(TAG, "isSupportAudioAccessoryManager EMUI_SDK_INT：" + BuildEx.VERSION.EMUI_SDK_INT);
        return BuildEx.VERSION.EMUI_SDK_INT >= 25;
    }

    /**
     * Check whether the find my phone application can be started:
     * needs EMUI 11 or higher and a resolvable activity.
     *
     * @return boolean
     */
    public static boolean isFindMyPhoneAvailable() {
        boolean available = false;
        Intent intent = new Intent();
        intent.setPackage("com.huawei.android.findmyphone");
        intent.setAction("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An unknown version arrives as "0", which parses to 0 and fails; "11.0.0" gives major
        // version 11 and moves on to the activity lookup.
        String emuiVersion = DeviceUtils.getEmuiVersion();
        String[] versions = emuiVersion.split("\\.");

        if (versions.length >= 1) {
            int version = Integer.parseInt(versions[0]);
            if (version >= 11) {
                if (intent.resolveActivity(ContextUtils.getAppContext().getPackageManager()) != null) {
                    available = true;
                }
            }
        }
        return available;
    }
}
