/*
 * Launches app activities in three ways: from a Class object, from a class name resolved with
 * Class.forName, or from a component built from this app's package. Extras come from a Bundle or
 * from a string map. The name-based plain starts add NEW_TASK and SINGLE_TOP, and the map path
 * switches to startActivityForResult when it gets a positive request code. Each path catches
 * ActivityNotFoundException and only logs it, so a failed launch returns normally with nothing
 * started.
 */
package com.huawei.audiodevicekit.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * activity工具类.
 */
public class ActivityUtils {

    /**
     * 启动activity.
     *
     * @param context   context
     * @param clazz     name
     * @param bundleRes bundle
     */
    public static void startActivity(Context context, Class<? extends Activity> clazz, Bundle bundleRes) {
        // A null class makes the call a no-op. No flags are set, so the launch follows the given
        // context's normal task rules.
        if (clazz == null) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        if (bundleRes != null) {
            intent.putExtras(bundleRes);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("ActivityUtils", "jump to class fail by ActivityNotFoundException");
        }
    }

    /**
     * 通过类名启动activity.
     *
     * @param context   context
     * @param name      name
     * @param bundleRes bundle
     */
    public static void startActivityByName(Context context, String name, Bundle bundleRes) {
        Class<?> aClass = null;
        try {
            // Class.forName needs the fully qualified name. An unknown name is logged and the
            // method returns before any intent is built.
            aClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            LogUtils.e("ActivityUtils", "jump fail by ClassNotFoundException");
        }
        if (aClass == null) {
            return;
        }
        Intent intent = new Intent(context, aClass);
        if (bundleRes != null) {
            // page_name is written into the caller's own Bundle, so it stays there after this
            // call. With a null bundle no page_name is added at all.
            if (!TextUtils.isEmpty(name) && name.contains("EqAdjustDialogActivity")) {
                bundleRes.putString("page_name", "DeviceDetailActivity");
            }
            intent.putExtras(bundleRes);
        }
        // NEW_TASK lets a non-Activity context start the activity. SINGLE_TOP reuses an instance
        // already on top of its task instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("ActivityUtils", "jump to class fail by ActivityNotFoundException");
        }
    }

    /**
     * 启动activity
     *
     * @param context   context
     * @param name      name
     * @param macAddress macAddress
     */
    public static void startActivityWithMac(Context context, String name, String macAddress) {
        // Wraps the address as the single "mac" extra and passes request code 0, so the map path
        // makes a plain start with NEW_TASK and SINGLE_TOP.
        Map<String, String> params = new HashMap<>(2);
        params.put("mac", macAddress);
        startActivityWithParams(context, name, params);
    }

    /**
     * 启动activity
     *
     * @param context   context
     * @param name      name
     * @param params params
     */
    public static void startActivityWithParams(Context context, String name, Map<String, String> params) {
        startActivityWithParamsForResult(context, name, params, 0);
    }

    /**
     * startActivityWithParamsForResult.
     *
     * @param context context
     * @param name name
     * @param params params
     * @param requestCode requestCode
     */
    public static void startActivityWithParamsForResult(Context context, String name, Map<String, String> params
        , int requestCode) {
        Class<?> aClass = null;
        try {
            aClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            LogUtils.d("ActivityUtils", "jump fail by ClassNotFoundException");
        }
        if (aClass == null) {
            return;
        }
        Intent intent = new Intent(context, aClass);
        // page_name is put before the map entries, so a "page_name" key in params overrides it.
        // Unlike the Bundle variant, it is added even when params is null.
        if (!TextUtils.isEmpty(name) && name.contains("EqAdjustDialogActivity")) {
            intent.putExtra("page_name", "DeviceDetailActivity");
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        try {
            // A positive request code needs an Activity context; any other context returns
            // silently without launching. Zero or negative codes, such as the 0 from
            // startActivityWithParams, take the plain-start branch.
            if (requestCode > 0) {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }

        } catch (ActivityNotFoundException e) {
            LogUtils.e("ActivityUtils", "jump to class fail by exceptioin:" + e.getMessage());
        }
    }

    /**
     * startActivityForResultByName.
     *
     * @param activity activity
     * @param name name
     * @param bundle bundle
     */
    public static void startActivityForResultByName(Activity activity, String name, Bundle bundle) {
        // The class is never loaded, so a wrong name shows up only as the caught
        // ActivityNotFoundException. The request code is always 20.
        Intent intent = new Intent().setComponent(new ComponentName(AppUtils.getPackageName(), name));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        try {
            activity.startActivityForResult(intent, 20);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("ActivityUtils", "jump to class fail by exceptioin:" + e.getMessage());
        }
    }

    /**
     * getWindowManager.
     *
     * @param context context
     * @return WindowManager
     */
    public static WindowManager getWindowManager(Context context) {
        // Returns null for a null context or when the window service isn't a WindowManager. The
        // service comes from the application context, not the given one.
        if (context == null) {
            LogUtils.d("ActivityUtils", "getBluetoothManager context is null");
            return null;
        }
        Object object = context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (object instanceof WindowManager) {
            return (WindowManager) object;
        }
        return null;
    }
}
