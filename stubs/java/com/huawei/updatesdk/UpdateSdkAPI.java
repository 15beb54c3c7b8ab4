package com.huawei.updatesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateParams;

import java.util.ArrayList;

/**
 * Stand-in for the app store's update SDK (not served, an app-store service): checks the asked
 * packages against the versions published in {@link LocalAppStore} and answers like the store:
 * status 7 with the newer versions, or status 3 when there is none (the default).
 */
public final class UpdateSdkAPI {
    private static final int STATUS_HAS_UPDATE = 7;

    private static final int STATUS_NO_UPDATE = 3;

    private UpdateSdkAPI() {
    }

    public static void checkAppUpdate(Context context, UpdateParams params, CheckUpdateCallBack callBack) {
        ArrayList<ApkUpgradeInfo> updates = new ArrayList<>();
        if (params != null) {
            for (String packageName : params.getPackageList()) {
                ApkUpgradeInfo published = LocalAppStore.find(packageName);
                if (published != null && isNewer(published.getVersion_(), installedVersion(context, packageName))) {
                    updates.add(published);
                }
            }
        }
        Intent result = new Intent();
        if (updates.isEmpty()) {
            result.putExtra("status", STATUS_NO_UPDATE);
        } else {
            result.putExtra("status", STATUS_HAS_UPDATE);
            result.putParcelableArrayListExtra("updatesdk_update_info_list", updates);
        }
        callBack.onUpdateInfo(result);
    }

    /**
     * The store's own update dialog: the new version and its features.
     */
    public static void showUpdateDialog(Activity activity, ApkUpgradeInfo info, boolean mustUpdate) {
        new AlertDialog.Builder(activity)
            .setTitle(info.getName_() + " " + info.getVersion_())
            .setMessage(info.getNewFeatures_())
            .setCancelable(!mustUpdate)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    private static String installedVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares dotted versions part by part as numbers; an app not installed has no version, so
     * any published one is newer.
     */
    static boolean isNewer(String published, String installed) {
        if (installed == null) {
            return true;
        }
        if (published == null) {
            return false;
        }
        String[] a = published.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
