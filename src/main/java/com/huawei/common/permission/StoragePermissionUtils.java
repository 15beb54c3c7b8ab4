/*
 * Checks and requests external storage access directly from an Activity, without going through
 * PermissionManager. Both methods check only WRITE_EXTERNAL_STORAGE, while a request asks for read
 * and write together.
 */
package com.huawei.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 存储权限申请类。
 */
public class StoragePermissionUtils {
    private static final String TAG = "StoragePermissionUtils";

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 安卓6.0以上的权限适配
     *
     * @param context  context
     * @param activity activity
     */
    public static void checkStoragePermissions(Context context, Activity activity) {
        // When write access is missing, both storage permissions are requested with code 1, and
        // the activity's own onRequestPermissionsResult receives the answer. The rationale check
        // only adds a log line.
        int hasPermissionWriteStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                LogUtils.w(TAG, "需要获取读写权限才可以使用音乐扫描,ERROR1");
            }
            // 申请权限。
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
        }
    }

    /**
     * 判断读写权限是否开启
     *
     * @param context activity
     * @return true 开，false关
     */
    public static boolean isStoragePermissionsEnable(Context context) {
        // The result reflects the write permission alone; read access is not checked here.
        boolean hasRead = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        return hasRead;
    }
}
