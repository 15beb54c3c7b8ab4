/*
 * Decides whether the app may use Bluetooth and, when it may not, asks for the missing runtime
 * permissions through PermissionManager. When AppUtils.sdkAboveThirty is set, the three Bluetooth
 * permissions are checked and requested. Otherwise the location grant and location switch from
 * LocationPermissionUtils are checked, and a location permission is requested. requestBtPermission
 * first answers GRANTED when nothing is missing. On the flag path it then lets hasRejectedBefore
 * report earlier denials, and only after that builds a RequestBean with the shared request code.
 * newSettingDialog builds a prompt that sends the user to the app's system settings page.
 */
package com.huawei.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.PermissionUtils;
import com.huawei.commom.R;

import java.util.Arrays;
import java.util.List;

/**
 * 蓝牙权限申请类
 */
public class BtPermissionUtils {
    private static final String TAG = "BtPermissionUtils";
    /**
     * 蓝牙、位置相关权限请求码
     */
    private static final int REQUEST_BT_PERMISSION_CODE = 0x1002;

    /**
     * 蓝牙连接相关权限，Android 12+
     */
    public static final String PERMISSION_BLUETOOTH_CONNECT = Manifest.permission.BLUETOOTH_CONNECT;

    /**
     * 扫描蓝牙设备相关权限，Android 12+
     */
    public static final String PERMISSION_BLUETOOTH_SCAN = Manifest.permission.BLUETOOTH_SCAN;

    /**
     * 蓝牙广播相关权限，Android 12+
     */
    public static final String PERMISSION_BLUETOOTH_ADVERTISE = Manifest.permission.BLUETOOTH_ADVERTISE;

    /**
     * 蓝牙权限数组
     */
    public static final String[] PERMISSIONS_BLUETOOTH = {
            PERMISSION_BLUETOOTH_CONNECT, PERMISSION_BLUETOOTH_SCAN, PERMISSION_BLUETOOTH_ADVERTISE};

    /**
     * 蓝牙权限列表
     */
    public static final List<String> PERMISSIONS_BLUETOOTH_LIST = Arrays.asList(PERMISSIONS_BLUETOOTH);

    /**
     * 蓝牙权限是否已申请过的SP键
     */
    public static final String SP_KEY_BLUETOOTH_PERMISSION_REQUESTED = "bluetooth_permission_requested";

    /**
     * Every Bluetooth request built here uses the same request code, so PermissionManager holds at
     * most one pending Bluetooth bean: a second request made before the first result arrives
     * replaces the stored one.
     */
    private static RequestBean.Builder getRequestBuilder(RequestResultCallback requestResultCallback) {
        RequestBean.Builder builder = new RequestBean.Builder();
        builder.requestCode(REQUEST_BT_PERMISSION_CODE).requestResultCallback(requestResultCallback);
        return builder;
    }

    private static void grantedCallback(RequestResultCallback callback) {
        if (callback != null) {
            callback.onRequestResult(RequestResult.GRANTED);
        }
    }

    /**
     * Sends the callback a result based on the current Bluetooth grant state and the stored
     * requested flag. It returns true only when that result is a rejection the caller should stop
     * on. The flag is the one PermissionManager writes before each Bluetooth request. The context
     * must be an Activity, because it is cast below.
     */
    private static boolean hasRejectedBefore(Context context, RequestResultCallback callback) {
        boolean hasRequested = PermissionManager.hasPermissionRequested(SP_KEY_BLUETOOTH_PERMISSION_REQUESTED);
        LogUtils.d(TAG, "Has requested bluetooth permission = " + hasRequested);

        // 判断是否所有权限已授予
        String[] permissionsNotGrantedPermanently =
                PermissionUtils.getPermanentlyDeniedPermissions((Activity) context, PERMISSIONS_BLUETOOTH);
        String[] permissionsNotPermanentlyGranted =
                PermissionUtils.getUngrantedPermissions(context, PERMISSIONS_BLUETOOTH);
        // When nothing is missing, GRANTED is reported and false is returned, so the caller
        // carries on.
        if (permissionsNotGrantedPermanently.length == 0 && permissionsNotPermanentlyGranted.length == 0) {
            grantedCallback(callback);
            return false;
        }

        // Any permanently denied permission outranks the history flag: the callback gets
        // REJECTED_PERMANENTLY and the caller is told to stop.
        if (permissionsNotGrantedPermanently.length != 0) {
            if (callback != null) {
                callback.onRequestResult(RequestResult.REJECTED_PERMANENTLY);
            }
            return true;
        }

        // Example: the flag is true, nothing is permanently denied and SCAN is still ungranted, so
        // the callback gets REJECTED and true is returned.
        if (hasRequested) {
            if (callback != null) {
                callback.onRequestResult(RequestResult.REJECTED);
            }
            return true;
        }

        // 首次申请，回调未授予并继续申请
        if (callback != null) {
            // Reached only when the flag is unset. The callback gets NOT_GRANTED now and may get a
            // second result once the system request that follows completes.
            callback.onRequestResult(RequestResult.NOT_GRANTED);
        }
        return false;
    }

    /**
     * 判断蓝牙或定位权限是否已授予，非Android 12+，需同时判断位置权限和定位开关状态
     *
     * @param context context
     * @return true if granted, false otherwise
     */
    public static boolean isBtOrLocationPermissionsGranted(@NonNull Context context) {
        // Below M there are no runtime permissions, so the check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (AppUtils.sdkAboveThirty) {
            // Android 12+：判断蓝牙权限是否全部授予
            return PermissionUtils.getUngrantedPermissions(context, PERMISSIONS_BLUETOOTH).length == 0;
        } else {
            // Both the location switch and the version-specific location grant must hold. For
            // example, a granted permission with location turned off still returns false.
            return LocationPermissionUtils.isLocationSwitchOn(context)
                    && LocationPermissionUtils.isLocationGranted(context);
        }
    }

    /**
     * 判断蓝牙权限是否已授予
     *
     * @param context context
     * @return true if granted, false otherwise
     */
    public static boolean isBtPermissionsGranted(@NonNull Context context) {
        // Without the flag this returns true at once, unlike isBtOrLocationPermissionsGranted,
        // which checks location in that case.
        if (AppUtils.sdkAboveThirty) {
            String[] permissions = PermissionUtils.getUngrantedPermissions(context, PERMISSIONS_BLUETOOTH);
            LogUtils.i(TAG, "Permissions not granted: " + permissions.length);
            return permissions.length == 0;
        }
        // 无需判断小于 Android 12 的蓝牙权限
        return true;
    }

    /**
     * 创建跳转权限设置页面的对话框
     *
     * @param context   上下文
     * @param btName    蓝牙名称
     * @param pkgName   权限设置包名
     * @param setAction 取消时执行的操作
     * @return 蓝牙权限设置的对话框，失败则为null
     */
    public static NewCustomDialog newSettingDialog(@NonNull Context context,
            @NonNull String btName, @NonNull String pkgName, Runnable setAction) {
        // A null Resources yields a null dialog, so callers must check the return value before
        // showing it.
        Resources resources = context.getResources();
        if (resources == null) {
            LogUtils.e(TAG, "newSettingDialog -> resources is null");
            return null;
        }

        String title;
        String confirmStr;
        // With the flag set, the title names the device through btName. Otherwise the generic
        // scan-permission texts are used and btName is ignored.
        if (AppUtils.sdkAboveThirty) {
            title = resources.getString(R.string.title_go_to_open_bluetooth, btName);
            confirmStr = resources.getString(R.string.msg_go_to_open_bluetooth);
        } else {
            title = resources.getString(R.string.request_scan_permission);
            confirmStr = resources.getString(R.string.request_scan_confirm_text);
        }
        int buttonColor = resources.getColor(R.color.emui_functional_blue);
        return new NewCustomDialog.TextBuilder(context)
                .setContentTextSecondary(confirmStr)
                .setContentGravity(Gravity.START)
                .setTitle(title)
                .setTitleTxtDimen(16.0f)
                .setCancelable(false)
                .addButton(resources.getString(R.string.base_cancel), buttonColor,
                        (dialog, which) -> {
                            // Cancel dismisses first and then runs setAction, so setAction runs
                            // with the dialog already closed.
                            dialog.dismiss();
                            if (setAction != null) {
                                setAction.run();
                            }
                        })
                .addButton(resources.getString(R.string.nile_go_setting), buttonColor,
                        (dialog, which) -> {
                            // With a setAction, the dialog stays open after settings is launched
                            // and the caller must close it. Without one, it closes here.
                            PermissionManager.getInstance().gotoAppSettingsPage(context, pkgName);
                            // 未设置setAction时关闭对话框
                            if (setAction == null) {
                                dialog.dismiss();
                            }
                        })
                .create();
    }

    /**
     * 申请蓝牙权限，Android 12+申请蓝牙权限，低版本申请位置权限
     *
     * @param context  context
     * @param callback 权限结果回调
     */
    public static void requestBtPermission(@NonNull Context context, RequestResultCallback callback) {
        LogUtils.d(TAG, "requestBtPermission -> SDK_INT = " + Build.VERSION.SDK_INT);

        // Checks, per version, the same permissions that are requested below, so an already
        // granted state ends here with GRANTED and no request.
        if (isBtOrLocationPermissionsGranted(context)) {
            grantedCallback(callback);
            return;
        }

        // Only the flag path looks at earlier denials. Without the flag, any missing location
        // permission is simply requested again.
        if (AppUtils.sdkAboveThirty && hasRejectedBefore(context, callback)) {
            return;
        }

        // 按系统版本选择要申请的权限
        RequestBean.Builder builder = getRequestBuilder(callback);
        // Example: with the flag unset, SDK 29 requests ACCESS_FINE_LOCATION and SDK 28 requests
        // ACCESS_COARSE_LOCATION. This matches what LocationPermissionUtils.isLocationGranted
        // checks on each version.
        if (AppUtils.sdkAboveThirty) {
            LogUtils.d(TAG, "request PERMISSIONS_BLUETOOTH");
            builder.permissions(PERMISSIONS_BLUETOOTH);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtils.d(TAG, "request ACCESS_FINE_LOCATION");
            builder.permissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            LogUtils.d(TAG, "request ACCESS_COARSE_LOCATION");
            builder.permissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // Asks the system directly when context is an Activity, and otherwise goes through
        // PermissionActivity. The callback receives the final result later from
        // PermissionManager.onRequestPermissionsResult.
        PermissionManager.getInstance().requestPermissions(context, builder.build());
    }

    /**
     * 申请蓝牙权限（仅Android 12+有效）
     *
     * @param context  context
     * @param callback 权限结果回调
     */
    public static void requestBtPermissionAndroid12(@NonNull Context context,
                                                    RequestResultCallback callback) {
        // Unlike requestBtPermission, this skips hasRejectedBefore and re-requests all three
        // Bluetooth permissions whenever one is missing. Without the flag, isBtPermissionsGranted
        // is true, so only GRANTED is reported.
        if (isBtPermissionsGranted(context)) {
            grantedCallback(callback);
            return;
        }
        RequestBean.Builder builder = getRequestBuilder(callback);
        builder.permissions(PERMISSIONS_BLUETOOTH);
        PermissionManager.getInstance().requestPermissions(context, builder.build());
    }
}
