/*
 * Keeps the current version string in a static field and derives display forms from it, and reads
 * an installed package's version name. It also stores a per-device record of the latest
 * update-check result in SpUtils. Both record methods build the storage key with
 * CryptoUtils.sha256 from the device id and its simplified MAC, so they address the same entry.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;

import java.util.Locale;

/**
 * 版本类
 *
 */
public class VersionUtils {
    /**
     * Null until setVersion runs; getVersion and getVersionNumber read it as is.
     */
    private static String cachedVersion = null;

    public static void clearCheckVersionResult(String mDevId) {
        String checkVersionKey;
        checkVersionKey = CryptoUtils.sha256(mDevId, ConvertUtils.getSimplifiedMac(mDevId));
        // Writes an empty string rather than removing the key, so a later read finds "" instead of
        // a record.
        SpUtils.getInstance().putString(checkVersionKey, "");
    }

    public static String getVersion() {
        return cachedVersion;
    }

    public static String getVersionNumber() {
        String version = getVersion();
        if (!TextUtils.isEmpty(version)) {
            // Only the first matching rule applies: "SmartAudio-PG 1.2.3" gives "1.2.3" and
            // "V1.0.2" gives "1.0.2". replace removes every occurrence, and lowercase v is
            // stripped only when no uppercase V is present.
            if (version.contains("SmartAudio-PG ")) {
                version = version.replace("SmartAudio-PG ", "");
            } else if (version.contains("V")) {
                version = version.replace("V", "");
            } else if (version.contains("V".toLowerCase(Locale.ROOT))) {
                version = version.replace("V".toLowerCase(Locale.ROOT), "");
            } else {
                LogUtils.d("VersionUtils", "version = " + version);
            }
        }
        return version;
    }

    public static String getPackageVersionName(Context context, String packageName) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("VersionUtils", "PackageManager.NameNotFoundException error");
        }
        return versionName;
    }

    public static String trimHarmonyOsVersion(String productVersion, boolean cutGroup,
        boolean cutBuildId) {
        if (!TextUtils.isEmpty(productVersion) && productVersion.contains("HarmonyOS")) {
            // Passing false for a flag performs that cut. With both false, "HarmonyOS 2.0.0(C00)"
            // first loses "(C00)" and then its first nine characters, the length of "HarmonyOS",
            // giving " 2.0.0" with the leading space kept. The input must start with HarmonyOS for
            // this to hold.
            if (!cutBuildId && productVersion.contains("(")) {
                productVersion = productVersion.substring(0, productVersion.indexOf("("));
            }
            if (!cutGroup) {
                productVersion = productVersion.substring(9);
            }
        }
        return productVersion;
    }

    public static void setVersion(String version) {
        cachedVersion = version;
    }

    /**
     * 检查更新结果更新
     *
     * @param devId       设备号
     * @param hotaVersion 微码版本号
     */
    public static void updateCheckVersionResult(String devId, String hotaVersion) {
        String checkVersionKey = CryptoUtils.sha256(devId, ConvertUtils.getSimplifiedMac(devId));
        // An empty key or an empty version returns without writing, leaving any earlier record in
        // place.
        if (TextUtils.isEmpty(checkVersionKey)) {
            LogUtils.d("VersionUtils", "updateCheckVersionResult SHA256 FAILED");
            return;
        }
        if (TextUtils.isEmpty(hotaVersion)) {
            LogUtils.d("VersionUtils", "hotaVersion is empty");
            return;
        }
        CheckVersionRecord record = GsonUtils.fromJsonType(
            SpUtils.getInstance().getString(checkVersionKey, ""), new TypeToken<CheckVersionRecord>() {
            }.getType());
        // When the stored value does not parse to a record, a fresh one is used, so the result is
        // still saved.
        if (record == null) {
            record = new CheckVersionRecord();
        }
        // Every call that gets this far overwrites both the timestamp, in milliseconds since the
        // epoch, and the version.
        record.setTimestamp(System.currentTimeMillis());
        record.setRecordVersion(hotaVersion);
        SpUtils.getInstance().putString(checkVersionKey, GsonUtils.toJson(record));
    }

    /**
     * 检查更新记录
     *
     */
    public static class CheckVersionRecord {
        long timestamp;
        String version;

        public long getTimestamp() {
            return timestamp;
        }

        public String getRecordVersion() {
            return version;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setRecordVersion(String version) {
            this.version = version;
        }
    }
}
