/*
 * Routes runtime permission requests to the system and turns each answer into a RequestResult for
 * the caller. requestPermissions stores the RequestBean in a SparseArray by request code and marks
 * the permission group as requested in shared preferences. It then asks the system from an
 * Activity, launching PermissionActivity first when only a plain Context is given. When the answer
 * returns, onRequestPermissionsResult removes the bean and classifies the result using the bean's
 * activity and the stored flag. All callers share the single instance and its pending map, so a
 * request code identifies one outstanding request.
 */
package com.huawei.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.PermissionUtils;
import com.huawei.audiodevicekit.utils.SpUtils;

import java.util.LinkedList;

/**
 * 运行时权限统一管理类
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";
    /**
     * Intent中传递请求码的键
     */
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    /**
     * Name of the preference store that holds one boolean per permission group, keyed by the
     * SP_KEY constants of BtPermissionUtils and LocationPermissionUtils.
     */
    public static final String SP_KEY_PERMISSION_STATES = "permission_states";
    private static final String SCHEME_PACKAGE = "package";
    private static PermissionManager sInstance;

    /**
     * 当前待处理的权限请求
     */
    private final SparseArray<RequestBean> requests = new SparseArray<>();

    private PermissionManager() {
    }

    /**
     * Creates the instance on the first call, checking again inside the class lock.
     */
    public static PermissionManager getInstance() {
        if (sInstance == null) {
            synchronized (PermissionManager.class) {
                if (sInstance == null) {
                    sInstance = new PermissionManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * permissions and grantResults are read index by index, so grantResults must be at least as
     * long as permissions.
     */
    private String[] getNotGrantedPermissions(@NonNull String[] permissions, @NonNull int[] grantResults) {
        LinkedList<String> notGrantedPermissions = new LinkedList<>();
        for (int i = 0; i < permissions.length; i++) {
            LogUtils.d(TAG, "getPermissionsNotGranted -> " + permissions[i] + grantResults[i]);
            if (!PermissionUtils.isGranted(grantResults[i])) {
                notGrantedPermissions.add(permissions[i]);
            }
        }
        return notGrantedPermissions.toArray(new String[0]);
    }

    /**
     * The first permission that belongs to either group decides the key, with Bluetooth checked
     * before location for each entry. For example, {ACCESS_FINE_LOCATION} yields the location key.
     * If nothing matches, an empty string is returned.
     */
    private String getPermissionSPKey(String[] permissions) {
        for (String permission : permissions) {
            if (BtPermissionUtils.PERMISSIONS_BLUETOOTH_LIST.contains(permission)) {
                return BtPermissionUtils.SP_KEY_BLUETOOTH_PERMISSION_REQUESTED;
            }
            if (LocationPermissionUtils.PERMISSIONS_LOCATION_LIST.contains(permission)) {
                return LocationPermissionUtils.SP_KEY_LOCATION_PERMISSION_REQUESTED;
            }
        }
        return "";
    }

    private String[] getRejectedNoLongerPromptPermissions(@NonNull Activity activity,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        LinkedList<String> rejectedNoLongerPromptPermissions = new LinkedList<>();
        for (int i = 0; i < permissions.length; i++) {
            // PermissionUtils judges whether each denial is permanent against the activity stored
            // in the bean.
            if (PermissionUtils.isPermanentlyDenied(activity, permissions[i], grantResults[i])) {
                rejectedNoLongerPromptPermissions.add(permissions[i]);
            }
        }
        return rejectedNoLongerPromptPermissions.toArray(new String[0]);
    }

    /**
     * Reads false for any key that was never written.
     */
    public static boolean hasPermissionRequested(String key) {
        return SpUtils
                .getInstance(PermissionManager.SP_KEY_PERMISSION_STATES)
                .getBoolean(key, false);
    }

    /**
     * Called before the system request, so the flag is already true while the dialog shows and
     * when the answer is classified.
     */
    private void setRequestedFlagToSP(String[] permissions) {
        String permissionStateKey = getPermissionSPKey(permissions);

        SpUtils
                .getInstance(PermissionManager.SP_KEY_PERMISSION_STATES)
                .putBoolean(permissionStateKey, true);
    }

    private void startPermissionActivity(Context context, RequestBean requestBean) {
        LogUtils.d(TAG, "startPermissionActivity");
        // Stored before the launch so that PermissionActivity can find the bean by the code in the
        // intent.
        requests.put(requestBean.getRequestCode(), requestBean);

        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_REQUEST_CODE, requestBean.getRequestCode());
        // NEW_TASK is needed to start an activity from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public RequestBean getRequestedBeanByCode(int requestCode) {
        return requests.get(requestCode);
    }

    /**
     * 跳转系统应用程序详细信息页面
     *
     * @param context 上下文
     * @param pkgName 目标包名
     */
    public void gotoAppSettingsPage(@NonNull Context context, @NonNull String pkgName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI selects which app's details page the settings screen opens.
        Uri uri = Uri.fromParts(SCHEME_PACKAGE, pkgName, null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        RequestBean requestBean = requests.get(requestCode);
        if (requestBean == null) {
            LogUtils.e(TAG, "onRequestPermissionsResult -> no request exists for " + requestCode);
            return;
        }
        // The entry is removed before the callback check, so a bean without a callback is still
        // dropped.
        requests.remove(requestCode);

        RequestResultCallback callback = requestBean.getRequestResultCallback();
        if (callback == null) {
            LogUtils.e(TAG, "onRequestPermissionsResult -> rejectedCallback is null");
            return;
        }
        // Permanent denial outranks plain denial. The callback gets GRANTED only when results
        // arrived and neither list has any entries.
        String[] rejectedNoLongerPromptPermissions = getRejectedNoLongerPromptPermissions(
                requestBean.getActivity(), permissions, grantResults);
        String[] permissionsNotGranted = getNotGrantedPermissions(permissions, grantResults);
        // Empty results, which the system returns when the request is interrupted, map to
        // NOT_GRANTED.
        if (grantResults.length == 0) {
            callback.onRequestResult(RequestResult.NOT_GRANTED);
        } else if (rejectedNoLongerPromptPermissions.length == 0 && permissionsNotGranted.length == 0) {
            callback.onRequestResult(RequestResult.GRANTED);
        } else if (rejectedNoLongerPromptPermissions.length != 0) {
            callback.onRequestResult(RequestResult.REJECTED_PERMANENTLY);
        } else {
            // The Activity overload sets this flag before asking the system. So a plain denial of
            // a request made through it reads true and reports REJECTED. NOT_GRANTED here requires
            // that the flag for this key was never set.
            if (hasPermissionRequested(getPermissionSPKey(permissions))) {
                callback.onRequestResult(RequestResult.REJECTED);
            } else {
                callback.onRequestResult(RequestResult.NOT_GRANTED);
            }
        }
    }

    /**
     * Below M there is no runtime request: the callback gets GRANTED at once and nothing is stored
     * or flagged.
     */
    public void requestPermissions(@NonNull Activity activity, @NonNull RequestBean requestBean) {
        // < Android 6 系统默认授权，直接回调
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (requestBean.getRequestResultCallback() != null) {
                requestBean.getRequestResultCallback().onRequestResult(RequestResult.GRANTED);
            }
        } else {
            requestBean.setActivity(activity);
            // Putting a bean under a code already in use replaces the earlier pending bean with
            // that code.
            requests.put(requestBean.getRequestCode(), requestBean);
            setRequestedFlagToSP(requestBean.getPermissions());
            ActivityCompat.requestPermissions(activity, requestBean.getPermissions(), requestBean.getRequestCode());
        }
    }

    public void requestPermissions(@NonNull Context context, @NonNull RequestBean requestBean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (requestBean.getRequestResultCallback() != null) {
                requestBean.getRequestResultCallback().onRequestResult(RequestResult.GRANTED);
            }
        } else {
            // Only an Activity can receive the result directly. Any other Context goes through
            // PermissionActivity, which calls back into the Activity overload.
            if (context instanceof Activity) {
                requestPermissions((Activity) context, requestBean);
            } else {
                startPermissionActivity(context, requestBean);
            }
        }
    }
}
