/*
 * Reads device identity: the EMUI version from a system property fetched through reflection, and
 * the manufacturer and model from Build, with the model also offered with all whitespace removed.
 */
package com.huawei.audiodevicekit.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Device Util
 *
 */
public final class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    @SuppressLint("PrivateApi")
    public static String getEmuiVersion() {
        String emuiVersion;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getDeclaredMethod("get", String.class);
            Object version = method.invoke(systemPropertiesClass, "ro.build.version.emui");
            if (version instanceof String && !TextUtils.isEmpty((String) version)) {
                // The property text is split at underscores and the second piece kept, so
                // "abc_11.0.0" gives "11.0.0"; an empty or non-String value, no underscore, or any
                // reflection failure yields "0", which SystemUtils.isFindMyPhoneAvailable reads as
                // a major version below 11.
                String[] emuiVersions = ((String) version).split("_");
                emuiVersion = emuiVersions.length > 1 ? emuiVersions[1] : "0";
            } else {
                emuiVersion = "0";
            }
        } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException |
                InvocationTargetException e) {
            LogUtils.e(TAG, "error");
            emuiVersion = "0";
        }
        return emuiVersion;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Get model number spaceless
     */
    public static String getNormalizedModel() {
        String model = Build.MODEL;
        return model != null ? model.trim().replaceAll("\\s*", "") : "";
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
