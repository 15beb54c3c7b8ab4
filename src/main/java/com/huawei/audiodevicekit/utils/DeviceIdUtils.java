/*
 * Builds a short four-character device tag. On a Huawei device running Android M or later with the
 * UDID permission granted, it keeps the last four characters of the UDID as is. Otherwise it reads
 * the Android ID, passes it through CryptoUtils.hash and keeps the last four characters of that
 * result. It returns an empty string whenever no ID is available.
 */
package com.huawei.audiodevicekit.utils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.android.os.BuildEx;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;

/**
 * 用于获取设备ID的相关方法
 *
 */
public class DeviceIdUtils {
    public static final String TAG = "c1";

    /**
     * Android 8.0及以上获取AndroidID
     *
     * @return AndroidID String
     */
    public static String getAndroidId() {
        // Stays empty below Android O or when the content resolver throws IllegalStateException,
        // so callers must handle an empty result.
        String deviceId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取android id
            try {
                deviceId = Settings.Secure.getString(
                        ContextUtils.getAppContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "IllegalStateException!");
            }
        }
        return deviceId;
    }

    /**
     * 获取字符串中最后四个字符
     *
     * @param srcStr 待获取字符的字符串
     * @return 字符的字符串
     */
    private static String getLastFourChars(String srcStr) {
        // Strings of four characters or fewer give an empty result rather than the whole string,
        // so "abcd" yields "" while "abcdef12" yields "ef12".
        if (TextUtils.isEmpty(srcStr) || srcStr.length() <= 4) {
            return "";
        }
        String lastChars = srcStr.substring(srcStr.length() - 4);
        LogUtils.d(TAG, "last four char:" + lastChars);
        return lastChars;
    }

    /**
     * 获取设备标识
     *
     * @return 设备ID
     */
    public static String getDeviceId() {
        String deviceId = "";
        if (SystemUtils.isHuaweiDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查是否授权
            int permission = ContextUtils.getAppContext()
                    .checkSelfPermission("com.huawei.permission.sec.ACCESS_UDID");
            // 如果授权则获取UDID
            if (permission == PackageManager.PERMISSION_GRANTED) {
                deviceId = BuildEx.getUDID();
                LogUtils.d(TAG, "getUDID done!");
                // 取后4位
                return getLastFourChars(deviceId);
            } else {
                // 若未授权
                LogUtils.d(TAG, "未授权!");
            }
            // Reached when the permission is denied, falling back to the hashed Android ID.
            deviceId = getAndroidId();
        } else {
            LogUtils.d(TAG, "not HuaweiPhone or SDK < M");
            deviceId = getAndroidId();
        }
        return getHashedIdSuffix(deviceId);
    }

    private static String getHashedIdSuffix(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId = CryptoUtils.hash(deviceId);
            return getLastFourChars(deviceId);
        }
        return "";
    }
}
