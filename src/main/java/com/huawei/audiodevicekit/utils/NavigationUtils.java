/*
 * Reports navigation bar facts for the app. getNavigationBarHeight reads the platform's internal
 * navigation_bar_height dimension by reflection and resolves it to pixels, returning 0 on failure.
 * isNavigationBarHidden picks its test by API level: a global settings key from
 * getNavBarSettingKey on API 28 and later, and a real-versus-app display height comparison on API
 * 17 to 27 (keys and a setting instead when isXiaomiDevice is true). Before API 17 it checks for
 * hardware keys. The instance comes from a lazily loaded holder class.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;

/**
 * 导航相关
 */
public class NavigationUtils {

    private static final String TAG = "NavigationUtils";

    /**
     * Captured once when the class loads. If ContextUtils has no context yet, this stays null and
     * isNavigationBarHidden returns false.
     */
    private static Context appContext = ContextUtils.getAppContext();

    /**
     * 针对返回键，返回对应平台无导航栏的字符串
     *
     * @return 字符串
     */
    private String getNavBarSettingKey() {
        String navBarSettingKey = "";
        // Only the isXiaomiDevice branch yields a different key; the SystemUtils.isHuaweiDevice
        // branch and the fallback give the same one.
        if (SystemUtils.isHuaweiDevice()) {
            navBarSettingKey = "navigationbar_is_min";
        } else if (isXiaomiDevice()) {
            navBarSettingKey = "force_fsg_nav_bar";
        } else {
            navBarSettingKey = "navigationbar_is_min";
        }
        return navBarSettingKey;
    }

    /**
     * getInstance
     *
     * @return NavigationUtils
     */
    public static NavigationUtils getInstance() {
        // The holder class, and so the instance, is created on the first call.
        return SingletonHolder.INSTANCE;
    }

    /**
     * get navigation bar height
     *
     * @return navigation bar height
     */
    public static int getNavigationBarHeight() {

        // use nav_bar_height in device resource
        int navigationBarHeightResId = 0;
        try {
            // Loads the internal dimension class and reads its navigation_bar_height field by
            // reflection; the field's value is a resource id.
            Class<?> demo = ClassUtils.forName("com.android.internal.R$dimen");
            Object obj = ClassUtils.newInstance(demo);
            Object objHeight = ClassUtils.getFieldValue(demo, "navigation_bar_height", obj);
            // A fresh context is fetched here instead of using the static field, so this works
            // even if the static was null at class load.
            Context appContext = ContextUtils.getAppContext();
            if (objHeight != null && appContext != null) {
                Resources resources = appContext.getResources();
                if (resources == null) {
                    return 0;
                }
                // The id arrives as an Object and is parsed from its string form. A non-numeric
                // value is caught below and 0 is returned; a null field or context also leaves 0.
                navigationBarHeightResId = resources.getDimensionPixelSize(Integer.parseInt(objHeight.toString()));
            }
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "get navibar height NumberFormatException");
        }

        return navigationBarHeightResId;
    }

    /**
     * 判断导航栏是否隐藏
     *
     * @return boolean 导航栏是否隐藏
     */
    public boolean isNavigationBarHidden() {
        boolean isNavigationBarHidden = false;

        if (appContext == null) {
            return isNavigationBarHidden;
        }

        boolean hasPermanentMenuKey = ViewConfiguration.get(appContext).hasPermanentMenuKey();
        boolean deviceHasKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String navBarSettingKey = getNavBarSettingKey();
            // A missing key reads as 0, so the bar counts as shown; any non-zero value means
            // hidden.
            isNavigationBarHidden = Settings.Global.getInt(appContext.getContentResolver(), navBarSettingKey, 0) != 0;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Object windowManagerObject = appContext.getSystemService(Context.WINDOW_SERVICE);
            WindowManager windowManager = null;
            if (windowManagerObject instanceof WindowManager) {
                windowManager = (WindowManager)windowManagerObject;
            }

            if (windowManager == null) {
                return isNavigationBarHidden;
            }
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics realMetrics = new DisplayMetrics();

            DisplayMetrics defMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            display.getMetrics(defMetrics);

            Point outSmallestDisplaySize = new Point();
            Point outLargestDisplaySize = new Point();
            display.getCurrentSizeRange(outSmallestDisplaySize, outLargestDisplaySize);
            if (!isXiaomiDevice()) {
                // When the bar takes space, the app height is smaller than the real height, e.g.
                // real 2340 and app 2210 give false; equal heights give true.
                isNavigationBarHidden  = realMetrics.heightPixels == defMetrics.heightPixels;
                LogUtils.d(TAG, "pixels ", realMetrics.heightPixels + " " + defMetrics.heightPixels);
            } else {
                // Here a permanent menu key, a hardware back key, or a non-zero force_fsg_nav_bar
                // setting each count as hidden.
                isNavigationBarHidden  = hasPermanentMenuKey || deviceHasKey ||
                                         Settings.Global.getInt(appContext.getContentResolver(),
                                                                "force_fsg_nav_bar", 0) != 0;
            }
        } else {
            // Before API 17 only hardware keys are checked; either key counts as hidden.
            isNavigationBarHidden  = hasPermanentMenuKey || deviceHasKey;
        }
        LogUtils.d(TAG, "is navigation bar hide " + isNavigationBarHidden);
        return isNavigationBarHidden;
    }

    /**
     * 判断是否小米手机
     *
     * @return boolean
     */
    public boolean isXiaomiDevice() {
        LogUtils.d(TAG, "MANUFACTURER ", Build.MANUFACTURER);
        // Exact, case-sensitive match on the manufacturer string.
        return TextUtils.equals(Build.MANUFACTURER, "Xiaomi");
    }

    private static class SingletonHolder {
        private static final NavigationUtils INSTANCE = new NavigationUtils();
    }
}
