/*
 * Reports whether location permission is granted and whether device location is switched on, and
 * can request location permissions directly from an Activity. isLocationSwitchOn reads the GPS and
 * network providers. For the listed models paired with VIVO_DEVICE_BRAND, it instead uses
 * isLocationEnabled, which reads the overall location setting. isLocationGranted picks fine or
 * coarse location by SDK level, the same choice BtPermissionUtils makes when requesting.
 * PermissionManager reads PERMISSIONS_LOCATION_LIST and SP_KEY_LOCATION_PERMISSION_REQUESTED to
 * file location requests under their own stored flag.
 */
package com.huawei.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.audiodevicekit.utils.DeviceUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 位置权限工具类
 */
public class LocationPermissionUtils {
    /**
     * Compared exactly against DeviceUtils.getModel(). A listed model takes the special path only
     * when Build.BRAND also equals VIVO_DEVICE_BRAND.
     */
    private static final List<String> VIVO_SYSTEM_MODELS =
            Arrays.asList("vivo X9", "vivo X9L", "V1809A", "V1809T", "V1838A", "V1838T", "V1829A", "V1829T", "V1911A",
                    "V1911T");

    /**
     * 请求码, ACCESS_COARSE_LOCATION.
     */
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 2;
    /**
     * 位置相关权限
     */
    public static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * PermissionManager.getPermissionSPKey matches requested permissions against this list to
     * choose the location flag.
     */
    public static final List<String> PERMISSIONS_LOCATION_LIST = Arrays.asList(PERMISSIONS_LOCATION);

    public static final String SP_KEY_LOCATION_PERMISSION_REQUESTED = "location_permission_requested";

    private static final String VIVO_DEVICE_BRAND = "vivo";

    private static final String TAG = "LocationPermissionUtils";

    /**
     * 检查位置权限，并请求获取
     *
     * @param context  上下文
     * @param activity 当前activity
     */
    public static void checkLocationPermissions(Context context, Activity activity) {
        // Only coarse location is checked, yet both entries of PERMISSIONS_LOCATION are requested.
        // The answer goes to the activity's own onRequestPermissionsResult with code 1, not
        // through PermissionManager.
        int hasPermissionLocation = ContextCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasPermissionLocation != PackageManager.PERMISSION_GRANTED) {
            // The rationale check only adds a log line; the request below is made either way.
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                LogUtils.w(TAG, "需要获取定位才可以使用BLE扫描,ERROR1");
            }
            // 申请权限。
            ActivityCompat.requestPermissions(activity, PERMISSIONS_LOCATION, REQUEST_CODE_ACCESS_COARSE_LOCATION);
        } else {
            // When permission is already granted, nothing is requested, and a switched-off
            // location is only logged.
            boolean hasSwitchLocation = isLocationEnable(context);
            if (!hasSwitchLocation) {
                LogUtils.w(TAG, "需要获取定位才可以使用BLE扫描,ERROR2");
            }
        }
    }

    /**
     * 检查位置开关
     *
     * @param context 上下文
     * @return true 开 ， false 关
     */
    public static boolean isLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Either provider counts as enabled. For example, GPS off with network on returns true.
        return networkProvider || gpsProvider;
    }

    /**
     * 判断定位开关是否打开
     *
     * @param context 上下文
     * @return 开关是否打开, true表示开关打开，false表示开关关闭
     */
    private static boolean isLocationEnabled(Context context) {
        if (context == null) {
            LogUtils.w(TAG, "isLocationEnabled context is null");
            return false;
        }
        // P及以上版本通过LocationManager判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On P and later the single platform on/off state decides, and a service of any other
            // type counts as off.
            Object service = context.getSystemService(Context.LOCATION_SERVICE);
            if (service instanceof LocationManager) {
                LocationManager locationManager = (LocationManager) service;
                return locationManager.isLocationEnabled();
            }
            return false;
        }
        int locationMode;
        try {
            // Before P the secure LOCATION_MODE setting decides: any mode other than
            // LOCATION_MODE_OFF counts as on, and a missing setting counts as off.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            LogUtils.d(TAG, "locationMode = " + locationMode);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.e(TAG, "Setting not found");
            return false;
        }
    }

    /**
     * 判断定位权限是否开启
     *
     * @param context 上下文
     * @return 权限是否开启, true表示权限已开启，false表示权限未开启
     */
    public static boolean isLocationGranted(Context context) {
        // A null context is handled before the version check, so it returns false even on pre-M
        // devices.
        if (context == null) {
            LogUtils.i(TAG, "location permission is not granted");
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // From Q onward fine location is required, so coarse alone returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            return result == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断定位开关是否打开
     *
     * @param context 上下文
     * @return 开关是否打开, true表示开关打开，false表示开关关闭
     */
    public static boolean isLocationSwitchOn(Context context) {
        String model = DeviceUtils.getModel();
        // The exact model and the brand must both match for the settings-based check.
        if (VIVO_SYSTEM_MODELS.contains(model) && TextUtils.equals(VIVO_DEVICE_BRAND, Build.BRAND)) {
            return isLocationEnabled(context);
        }
        LocationManager manager = null;
        // A null context or a service of another type leaves manager null, which is read as
        // switched off.
        if (context != null) {
            Object service = context.getSystemService(Context.LOCATION_SERVICE);
            manager = (service instanceof LocationManager) ? (LocationManager) service : manager;
        }

        if (manager == null) {
            return false;
        }

        // 检查gps和网络定位状态
        boolean isGpsEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        LogUtils.d("isLocationSwitchOn(): GpsEnable " + isGpsEnable, " NetworkEnable " + isNetworkEnabled);
        // This uses the same rule as isLocationEnable: either provider being on is enough.
        return isGpsEnable || isNetworkEnabled;
    }
}
