package com.huawei.audiodevicekit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.LinkedList;

/**
 * 权限工具类.
 */
public class PermissionUtils {

    /**
     * getUngrantedPermissions.
     *
     * @param context     context
     * @param permissions 多个权限列表
     * @return String[] 多个权限列表
     */
    public static String[] getUngrantedPermissions(@NonNull Context context, @NonNull String... permissions) {
        // Input order is kept, and an empty input gives an empty array.
        LinkedList<String> unGrantPermissions = new LinkedList<>();
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                unGrantPermissions.add(permission);
            }
        }
        return unGrantPermissions.toArray(new String[0]);
    }

    /**
     * getPermanentlyDeniedPermissions.
     *
     * @param activity    activity
     * @param permissions 多个权限列表
     * @return String[] 多个权限列表
     */
    public static String[] getPermanentlyDeniedPermissions(@NonNull Activity activity, @NonNull
    String[] permissions) {
        LinkedList<String> permanentlyDeniedPermissions = new LinkedList<>();
        for (String permission : permissions) {
            // The check runs per permission against its current state. Denied with no rationale
            // offered counts as permanent. A permission that was never requested also shows no
            // rationale, so it is counted here too.
            if (isPermanentlyDenied(activity, permission, ContextCompat.checkSelfPermission(activity, permission))) {
                permanentlyDeniedPermissions.add(permission);
            }
        }
        return permanentlyDeniedPermissions.toArray(new String[0]);
    }

    /**
     * isPermissionGranted.
     *
     * @param context    context
     * @param permission permission
     * @return boolean
     */
    public static boolean isPermissionGranted(@NonNull Context context, @NonNull String permission) {
        return isGranted(ContextCompat.checkSelfPermission(context, permission));
    }

    /**
     * isPermanentlyDenied.
     *
     * @param activity    activity
     * @param permission  permission
     * @param checkResult checkResult
     * @return boolean
     */
    public static boolean isPermanentlyDenied(@NonNull Activity activity, String permission, int checkResult) {
        // The caller passes checkResult, so a result already received from
        // onRequestPermissionsResult can be reused. Only a denial combined with no rationale
        // returns true.
        return checkResult == PackageManager.PERMISSION_DENIED
            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * isGranted.
     *
     * @param permissionResult permissionResult
     * @return boolean
     */
    public static boolean isGranted(int permissionResult) {
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }
}
