/*
 * Answers app and device queries: manifest meta-data and package info, process name, foreground
 * state, night mode, dp conversion, and whether the device counts as a pad. The pad check runs a
 * fold-screen system property test, then a model check, then a screen-size test. The size test's
 * outcome is cached in static fields for the life of the process, so the first context that
 * completes it decides the answer for later calls. Several methods read the application context
 * from ContextUtils and call into it directly, so it has to be available before they run.
 */
package com.huawei.audiodevicekit.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

/**
 * AppUtils 工具类.
 */
public class AppUtils {
    /**
     * True only on API 31 and later, since R is API 30 and the comparison is strict.
     */
    public static final boolean sdkAboveThirty = android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.R;
    /**
     * padCheckDone and padResult cache isPadByScreenSize. Nothing here resets padCheckDone once it
     * is set, so later calls return padResult whatever context they pass.
     */
    private static boolean padCheckDone = false;
    private static boolean padResult = false;

    /**
     * 检查是否开启了智能学习
     * @param context 上下文
     * @return 是否开启
     */
    public static boolean isSmartLearningEnabled(Context context) {
        // The global setting is read with a default of 0, so a missing key counts as disabled.
        // Only the exact value 1 enables it.
        if (Settings.Global.getInt(context.getContentResolver(), "smartlearning_enabled", 0) == 1) {
            return true;
        }
        return false;
    }

    /**
     * dpToPx.
     * @param context context
     * @param dp dp
     * @return int
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return (int) dp;
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) {
            return (int) dp;
        }
        // Adding 0.5 before the int cast rounds positive values to nearest. For example, 5 dp at
        // density 2.75 is 13.75, plus 0.5 is 14.25, cast to 14, where plain truncation would give
        // 13. Without a context, resources or metrics, the dp value is truncated unscaled.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * 获取com.huawei.hms.client.appid属性值
     *
     * @param context context
     * @return com.huawei.hms.client.appid属性值
     */
    public static String getHmsAppId(Context context) {
        // Reads the meta-data of this app's own package. String.replace removes every occurrence
        // of the "appid=" text, and a missing or empty value yields "" rather than null.
        String huaweiClientID = getMetaDataValue(context, getPackageName(), "com.huawei.hms.client.appid");
        if (!StringUtils.isEmpty(huaweiClientID)) {
            return huaweiClientID.replace("appid=", "");
        }
        return "";
    }

    /**
     * 获取应用的mmetaData中的指定属性值.
     *
     * @param context     context
     * @param packageName 包名
     * @param metaDataKey 属性key
     * @return metaData中的指定属性 metaDataKey 的值
     */
    public static String getMetaDataValue(Context context, String packageName, String metaDataKey) {
        // Returns null when the package isn't found, when there is no meta-data bundle, and when
        // the key is absent. Any other value is turned into text with toString, so a numeric entry
        // comes back as its decimal string.
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        String metaDataValue = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                Object object = applicationInfo.metaData.get(metaDataKey);
                if (object != null) {
                    metaDataValue = object.toString();
                    LogUtils.d("AppUtils", "getMetaDataValue packgename=" + getPackageName()
                        + ",key =" + metaDataKey);
                }
            }
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtils.d("AppUtils", "getMetaDataValue faild");
        }
        return metaDataValue;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName() {
        Context context;
        // SMART_LIFE reads the cached context from ContextUtils; every other product type uses the
        // application context. If no context is available, the result is "".
        if (ProductInfo.getInstance().isSmartLife()) {
            context = ContextUtils.getCachedContext();
        } else {
            context = ContextUtils.getAppContext();
        }
        if (context == null) {
            return "";
        }
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // 得到应用信息
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // 获取应用名称
            appName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));

        } catch (Throwable e) {
            // Any Throwable from the label lookup is printed and logged, and the method returns
            // the empty name.
            e.printStackTrace();
            LogUtils.i("chwn", "getgetAppName >> e:" + e.toString());
        }
        return appName;

    }

    /**
     * 获取com.huawei.hms.client.secret属性值
     *
     * @param context context
     * @return com.huawei.hms.client.secret属性值
     */
    public static String getHmsSecret(Context context) {
        // Same meta-data lookup as getHmsAppId, with a different key. The "secret=" text is
        // removed everywhere, and a missing value becomes "".
        String huaweiClientID = getMetaDataValue(context, getPackageName(), "com.huawei.hms.client.secret");
        if (!StringUtils.isEmpty(huaweiClientID)) {
            return huaweiClientID.replace("secret=", "");
        }
        return "";
    }

    /**
     * 获取进程名字.
     *
     * @param context context
     * @return 当前的进程名字
     */
    public static String getProcessName(Context context) {
        // Finds this process in the running-process list by pid. Returns "" when the activity
        // service is unavailable or no entry matches.
        int pid = android.os.Process.myPid();
        Object object = context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager activityManager;
        if (object instanceof ActivityManager) {
            activityManager = (ActivityManager) object;
        } else {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * 获取night mode.
     *
     * @return UI模式（夜间、白天）
     */
    @SuppressWarnings("WrongConstant")
    public static int getUiNightMode() {
        // Uses the application context from ContextUtils without a null check. If there is no
        // UiModeManager, it reports MODE_NIGHT_NO.
        Context context = ContextUtils.getAppContext();
        Object service = context.getSystemService(Context.UI_MODE_SERVICE);
        UiModeManager uiModeManager = null;
        if (service instanceof UiModeManager) {
            uiModeManager = (UiModeManager) service;
        }

        if (uiModeManager != null) {
            return uiModeManager.getNightMode();
        }
        return UiModeManager.MODE_NIGHT_NO;
    }

    /**
     * Same lookup as getUiNightMode but on the given context; a null context reads as
     * MODE_NIGHT_NO.
     */
    private static int getNightMode(Context context) {
        if (context == null) {
            return UiModeManager.MODE_NIGHT_NO;
        }
        Object service = context.getSystemService(Context.UI_MODE_SERVICE);
        UiModeManager uiModeManager = null;
        if (service instanceof UiModeManager) {
            uiModeManager = (UiModeManager) service;
        }
        if (uiModeManager != null) {
            return uiModeManager.getNightMode();
        }
        return UiModeManager.MODE_NIGHT_NO;
    }

    /**
     * Fills a new DisplayMetrics from the window's default display. When the window, its manager
     * or its display is missing, the metrics come back unfilled, with zero sizes.
     */
    private static DisplayMetrics getWindowMetrics(Window window) {
        DisplayMetrics result = new DisplayMetrics();
        if (window == null) {
            return result;
        }
        WindowManager windowManager = window.getWindowManager();

        if (windowManager == null) {
            return result;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return result;
        }
        display.getMetrics(result);
        return result;
    }

    /**
     * 获取包名.
     *
     * @return 包名
     */
    public static String getPackageName() {
        return ContextUtils.getAppContext().getPackageName();
    }

    /**
     * getWindowManager.
     *
     * @param context context
     * @return WindowManager
     */
    public static WindowManager getWindowManager(Context context) {
        if (context == null) {
            LogUtils.d("AppUtils", "getBluetoothManager context is null");
            return null;
        }
        // Uses the application context's window service, so the manager is not tied to a given
        // Activity's window.
        Object object = context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (object instanceof WindowManager) {
            return (WindowManager) object;
        }
        return null;
    }

    /**
     * 判断应用程序是否在前台
     */
    public static boolean isAppForeground() {
        return checkAppForeground(true);
    }

    /**
     * checkAppForeground.
     *
     * @param canLog canLog
     * @return boolean
     */
    public static boolean checkAppForeground(boolean canLog) {
        // Only the first running process whose name contains this package name is examined,
        // because the loop breaks after it. That can be the main process or any "package:suffix"
        // process, in whatever order the list gives them.
        Object object = ContextUtils.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager usa = null;
        if (object instanceof ActivityManager) {
            usa = (ActivityManager) object;
        }
        if (usa == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = usa.getRunningAppProcesses();
        boolean isAppForeground = false;
        if (appProcesses != null && appProcesses.size() != 0) {
            String appPkgName = ContextUtils.getAppContext().getPackageName();
            if (canLog) {
                LogUtils.d("AppUtils", "isAppForeground-packageName: "
                    + appPkgName);
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.contains(appPkgName)) {
                    if (canLog) {
                        LogUtils.d("AppUtils", "appProcesses-loop: " + appProcess.processName);
                        LogUtils.d("AppUtils", "importance: "
                            + appProcess.importance);
                    }
                    // Foreground, visible and top-sleeping importance all count as foreground. Any
                    // other importance for that first match gives false, without checking later
                    // processes.
                    if (appProcess.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || appProcess.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        || appProcess.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING) {
                        isAppForeground = true;
                    }
                    break;
                }
            }
        }
        return isAppForeground;
    }

    /**
     * isAppInstalled.
     *
     * @param context     context
     * @param packageName 包名
     * @return boolean
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo with flags 0 throws NameNotFoundException for an absent package, which
        // leaves packageInfo null and returns false.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("AppUtils", "isAppInstalled NameNotFoundException");
        }
        return packageInfo != null;
    }

    /**
     * 是否开启暗模式
     *
     * @return true 已开启， false 没有开启
     */
    public static boolean isDarkModeEnabled() {
        // API 28 (P) and below always report false. Above that, only MODE_NIGHT_YES counts, so
        // MODE_NIGHT_AUTO gives false.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return false;
        }
        return getUiNightMode() == UiModeManager.MODE_NIGHT_YES;
    }

    /**
     * 是否开启暗模式
     *
     * @param context context
     * @return true 已开启， false 没有开启
     */
    public static boolean isDarkMode(Context context) {
        return isDarkModeEnabledWithContext(context);
    }

    public static boolean isDarkModeEnabledWithContext(Context context) {
        // Same API-level cut-off as isDarkModeEnabled, but the night mode is read from the given
        // context, and a null context reads as not dark.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return false;
        }
        return getNightMode(context) == UiModeManager.MODE_NIGHT_YES;
    }

    /**
     * isFoldScreen.
     *
     * @return boolean
     */
    public static boolean isFoldScreen() {
        // 判断是否为折叠屏
        String screenType = SystemUtils.getSystemProperty("ro.config.hw_fold_disp", "unknown");
        // Any value the property holds marks a fold screen; only the "unknown" default means it is
        // not one.
        return !TextUtils.equals(screenType, "unknown");
    }

    private static boolean isSpecialModel() {
        String mode = Build.MODEL;

        if (TextUtils.isEmpty(mode)) {
            return false;
        }
        // A substring match on Build.MODEL. A model containing that text is excluded from pad
        // detection by isPadDevice.
        return mode.contains("RVL-AL09");
    }

    /**
     * isPadDevice.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isPadDevice(Context context) {
        // 判断是否为折叠屏
        if (isFoldScreen()) {
            return false;
        }
        // 判断是否为特殊机型
        if (isSpecialModel()) {
            return false;
        }
        // Reached only when the fold-screen and model checks both fail, so those devices never run
        // or fill the cached size test.
        return isPadByScreenSize(context);
    }

    private static boolean isPadLayoutFromWindow(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }

        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return false;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            return false;
        }
        DisplayMetrics windowMetrics = getWindowMetrics(window);
        // The phone width uses integer math. A 2560 px high window gives 2560 * 9 = 23040, divided
        // by 16 is 1440, plus 1 is 1441. The window counts as a pad page only when its layout
        // width is exactly that value and the device is a pad.
        int phoneWidth = (windowMetrics.heightPixels * 9) / 16 + 1;
        return isPadDevice(context) && layoutParams.width == phoneWidth;
    }

    private static boolean isPadByScreenSize(Context context) {
        if (padCheckDone) {
            return padResult;
        }
        // These early null returns leave padCheckDone false, so a later call with a usable context
        // runs the test again.
        if (null == context || null == context.getResources() || null == context.getResources().getDisplayMetrics()
            || null == context.getResources().getConfiguration()) {
            return false;

        }
        WindowManager windowManager = getWindowManager(context);
        if (windowManager == null) {
            return false;
        }

        Display display = windowManager.getDefaultDisplay();
        if (null == display) {
            return false;
        }
        Point point = new Point();
        display.getRealSize(point);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The smaller of xdpi and ydpi serves both axes. For example, a real size of 1600x2560 at
        // 240 dpi gives 6.67 by 10.67 inches, a diagonal of about 12.58, which passes the 8.45
        // threshold. divide is float division, so a zero dpi gives infinite inches rather than an
        // exception.
        float xdpi = Math.min(dm.xdpi, dm.ydpi);

        double width = divide(point.x, xdpi);
        double height = divide(point.y, xdpi);

        double screenInches = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));

        boolean isPadByInches = screenInches >= 8.45f;
        LogUtils.i("AppUtils", "screenInches:" + screenInches + ",isPadInchesMode:" + isPadByInches);

        // The layout size must be LARGE or above. A smaller layout gives false whatever the
        // inches; for LARGE or XLARGE, the inch test decides.
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        boolean isPadByLayout = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration
            .SCREENLAYOUT_SIZE_LARGE;
        LogUtils.i("AppUtils", "screenLayout:" + screenLayout + ",isPadGoogleMode:" + isPadByLayout);

        // The flag is set before either outcome is stored, so both branches end up cached.
        padCheckDone = true;
        // 如果Google的layout中声明不是pad，形态上不是
        if (!isPadByLayout) {
            padResult = false;
            return padResult;
        }
        // google模式为pad，判断尺寸是否也超过pad的尺寸
        padResult = isPadByInches;
        return padResult;
    }

    /**
     * isPadLayoutOnly.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isPadLayoutOnly(Context context) {
        if (context == null) {
            return false;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }

        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }

        // Only SCREENLAYOUT_SIZE_LARGE passes. XLARGE and smaller sizes return false here.
        int screenLayoutSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenLayoutSize != Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return false;
        }

        // A large-layout Activity is excluded when it sits on a pad device and its window width
        // matches the phone-width formula in isPadLayoutFromWindow.
        if (isPadLayoutFromWindow(context)) {
            LogUtils.d("AppUtils", "is pad device page");
            return false;
        }

        return true;
    }

    /**
     * 获取应用程序的版本号.
     *
     * @param context context
     * @return 当前安装版本的号码
     */
    public static int getVersionCode(Context context) {
        // Returns 0 for a null context or when the app's own package can't be found. Otherwise the
        // value is the int versionCode field.
        if (context == null) {
            return 0;
        }
        PackageManager manager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private static float divide(float dividend, float divisor) {
        return dividend / divisor;
    }
}
