/*
 * Talks to a music app through its content provider and launches that app's consent activity for
 * song recognition. Each query calls ContentResolver.call on one provider URI with a method name
 * and reads the answer from the returned Bundle. A null Bundle means no answer, which the boolean
 * queries turn into false. doHumSearch logs the returned error code and opens the consent screen
 * only when song-recognition consent is missing. The three showPrivacyStatementDialog overloads
 * load the same activity class by name and differ only in how they start it.
 */
package com.huawei.audiodevicekit.touchsettings.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * Music apk 接口封装
 */
public class MusicApiHelper {
    private static final String TAG = "MusicApiHelper";

    /**
     * Single authority for every provider call in this class; it is parsed again on each call.
     */
    private static final String HEADSET_PROVIDER_URI = "content://com.huawei.music.headsetprovider";

    // 听歌识曲隐私声明请求码
    public static final int HUMSEARCH_PRIVACY_STATEMENT_REQUEST_CODE = 1;

    // HumTranslatorActivity, 听歌识曲隐私相关
    public static final String HUM_TRANSLATOR_ACTIVITY =
            "com.huawei.music.humsearch.headphone.HumTranslatorActivity";

    // permissionRes, 听歌识曲隐私是否同意
    public static final String PERMISSION_RES = "permissionRes";

    // 操作结果 ok
    public static final int ERROR_CODE_OK = 0;
    // 当前地区不支持听歌识曲
    public static final int ERROR_CODE_980001 = 980001;
    // 未同意音乐隐私协议
    public static final int ERROR_CODE_980002 = 980002;
    // 未同意听歌识曲协议
    public static final int ERROR_CODE_980101 = 980101;

    /**
     * 调用听歌识曲，并根据返回码输出对应日志
     *
     * @param context Context
     */
    public static void doHumSearch(Context context) {
        // No exception handling around the provider call, so any exception it throws reaches the
        // caller.
        Bundle bundle = context.getContentResolver()
                .call(Uri.parse(HEADSET_PROVIDER_URI), "doHumSearch", null, null);
        if (bundle != null) {
            // Bundle.getBoolean gives false when the key is missing.
            boolean isSuccess = bundle.getBoolean("doHumSearch");
            // Read as Object because the code may be absent or not an Integer. Only a boxed
            // Integer enters the switch below; anything else is just logged.
            Object errorCode = bundle.get("errorCode");
            LogUtils.d(TAG, "doHumSearch -> success: " + isSuccess + "; errorCode: " + errorCode);
            if (errorCode instanceof Integer) {
                switch ((int) errorCode) {
                    case ERROR_CODE_980001:
                        LogUtils.d(TAG, "errorCode : 980001 --> 当前地区不支持听歌识曲");
                        break;
                    case ERROR_CODE_980002:
                        LogUtils.d(TAG, "errorCode : 980002 --> 未同意音乐隐私协议");
                        break;
                    case ERROR_CODE_980101:
                        LogUtils.d(TAG, "errorCode : 980101 --> 未同意听歌识曲协议");
                        // Only this code opens the consent screen. It uses the Context overload,
                        // so no result returns to this class.
                        showPrivacyStatementDialog(context);
                        break;
                    // Every other Integer code, including ERROR_CODE_OK (0), lands here and is
                    // only logged.
                    default:
                        LogUtils.d(TAG, "--> 用户同意了音乐隐私协议及听歌识曲协议,弹出悬浮窗");
                        break;
                }
            }
        }
    }

    /**
     * 查询是否支持听歌识曲
     *
     * @param context Context
     * @return 是否支持听歌识曲
     */
    public static boolean isSupport(Context context) {
        // isSupport and supportHumSearch differ only in the provider method name and the result
        // key they read.
        boolean isSuccess =false;
        Bundle bundle = context.getContentResolver()
                .call(Uri.parse(HEADSET_PROVIDER_URI), "isSupport", null, null);
        if (bundle != null) {
            // False also when the provider omits the key; the error code is logged but not
            // returned.
            isSuccess = bundle.getBoolean("isSupport");
            LogUtils.d(TAG, "isSupport -> success: " + isSuccess + "; errorCode: " + bundle.get(
                    "errorCode"));
        }
        return isSuccess;
    }

    /**
     * 查询是否支持听歌识曲接口
     *
     * @param context context
     * @return 是否支持听歌识曲
     */
    public static boolean supportHumSearch(Context context) {
        boolean isSuccess = false;
        Bundle bundle = context.getContentResolver()
                .call(Uri.parse(HEADSET_PROVIDER_URI), "supportHumSearch", null, null);
        if (bundle != null) {
            // Same rule as isSupport: a missing key or a null Bundle both give false.
            isSuccess = bundle.getBoolean("supportHumSearch");
            LogUtils.d(TAG, "supportHumSearch -> success: " + isSuccess + "; errorCode: "
                    + bundle.get("errorCode"));
        }
        return isSuccess;
    }

    /**
     * 显示隐私声明对话框
     *
     * @param fragment Fragment
     */
    public static void showPrivacyStatementDialog(Fragment fragment) {
        try {
            Intent intent = new Intent();
            // Class.forName looks the activity up through this app's class loader. If the class is
            // absent, the catch only logs and nothing starts.
            intent.setClass(fragment.getContext(), Class.forName(HUM_TRANSLATOR_ACTIVITY));
            // The fragment receives the result under request code 1 in its own onActivityResult.
            fragment.startActivityForResult(intent, HUMSEARCH_PRIVACY_STATEMENT_REQUEST_CODE);
        } catch (ClassNotFoundException e) {
            LogUtils.d(TAG, "showPrivacyStatementDialog error");
        }
    }

    /**
     * 显示隐私声明对话框
     *
     * @param activity Activity
     */
    public static void showPrivacyStatementDialog(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setClass(activity, Class.forName(HUM_TRANSLATOR_ACTIVITY));
            // The result comes back to this activity's onActivityResult with request code 1.
            activity.startActivityForResult(intent, HUMSEARCH_PRIVACY_STATEMENT_REQUEST_CODE);
        } catch (ClassNotFoundException e) {
            LogUtils.d(TAG, "showPrivacyStatementDialog error");
        }
    }

    /**
     * 显示隐私声明对话框
     *
     * @param context the activity context
     */
    public static void showPrivacyStatementDialog(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, Class.forName(HUM_TRANSLATOR_ACTIVITY));
            // Required to start an activity from a Context that may not be an Activity. This
            // overload uses startActivity, so no result or request code comes back.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            LogUtils.d(TAG, "showPrivacyStatementDialog error");
        }
    }
}
