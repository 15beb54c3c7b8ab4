/*
 * Screen and window helpers for activities. They cover screen size in pixels and inches, status
 * bar and display-cutout heights, status and navigation bar colouring, restoring the initial
 * display density, and vendor display-side regions reached through reflection. When a reflected
 * class or method is missing, the helpers fall back to 0, -1 or a no-op plus a log line instead of
 * failing. initSafeInsets installs a decor-view insets listener that writes the left and right
 * edge widths into static fields; the static getters read those fields, which stay 0 until an
 * update succeeds. The instance methods cache a root view and a foreground overlay per
 * DisplayUtils object.
 */
package com.huawei.audiodevicekit.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 屏幕显示工具类
 */

public class DisplayUtils {
    /**
     * This is the 0 fallback for the cutout inset, and it is also the int argument passed to
     * getInitialDisplayDensity.
     */
    public static final int DEFAULT_INIT_VALUE = 0;

    private static final String TAG = "DisplayUtils";

    /**
     * Passed to setDisplaySideMode in initDisplayMode.
     */
    private static final int DISPLAY_MODE_ALWAYS = 1;

    private static final float FOLD_PHONE_SCREEN_SIZE = 8.5f;

    /**
     * 获取显示像素点的宽度
     *
     * @param context 上下文context
     */
    public static int getScreenWidth(Context context) {
        // The metrics come from the context's resources, so the width follows the current
        // configuration and changes when the screen rotates.
        DisplayMetrics dm = context.getResources()
            .getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 状态栏菜单高度
     * @param context 上下文
     */
    public static int getStatusBarHeight(Context context) {
        // The internal dimen class is instantiated only to read its static field. That field holds
        // a resource id, which is parsed from its string form and resolved to a pixel size. Any
        // caught failure prints a stack trace and leaves the result at 0.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int height = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources()
                .getDimensionPixelSize(height);
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NullPointerException | NoSuchFieldException | NumberFormatException e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 反射 WindowManagerGlobal 获取系统默认dpi
     */
    public static int getDefaultDisplayDensity() {
        // getWindowManagerService is static, so the class passed as the receiver is ignored. The
        // method returns -1 when the service is null or when any of the caught reflection failures
        // occurs.
        try {
            Class<?> wmgCls = Class.forName("android.view.WindowManagerGlobal");
            Method method = wmgCls.getMethod("getWindowManagerService");
            method.setAccessible(true);
            Object windowManager = method.invoke(wmgCls);
            if (windowManager == null) {
                return -1;
            }
            Method getDensity = windowManager.getClass()
                .getMethod("getInitialDisplayDensity", int.class);
            getDensity.setAccessible(true);
            return (int) getDensity.invoke(windowManager, DEFAULT_INIT_VALUE);
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "getDefaultDisplayDensity InvocationTargetException");
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "getDefaultDisplayDensity NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "getDefaultDisplayDensity IllegalAccessException");
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "getDefaultDisplayDensity ClassNotFoundException");
        }
        return -1;
    }

    /**
     * 设置状态栏颜色
     * @param activity 页面
     * @param isDarkText 为 false 时使用深色状态栏图标
     * @param color 颜色
     */
    public static void setStatusBarColor(Activity activity, boolean isDarkText, @ColorInt int color) {
        Window window = activity.getWindow();
        // Below API 23 the method does nothing. Otherwise the status bar and the navigation bar
        // both get the colour. Each branch writes the whole system UI visibility mask, so other
        // flags set earlier on the decor view are cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
            if (!isDarkText) {
                //设置电池 信号等 的颜色
                activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                //设置电池 信号等 的颜色
                activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(0);
            }
        }
    }

    /**
     * 根据activity获取刘海屏的高度
     */
    public static int getDisplayCutoutTopInset(Activity activity) {
        // The method returns 0 below API 28 and for a null activity or window. It also returns 0
        // when the root insets are null (for example before the decor view is attached) or when
        // there is no cutout. Otherwise it returns the cutout's safe top inset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity == null) {
            return DEFAULT_INIT_VALUE;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return DEFAULT_INIT_VALUE;
        }
        WindowInsets windowInsets = window.getDecorView()
            .getRootWindowInsets();
        if (windowInsets == null) {
            return DEFAULT_INIT_VALUE;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout == null) {
            return DEFAULT_INIT_VALUE;
        }
        int topInset = displayCutout.getSafeInsetTop();
        LogUtils.i(TAG, "topInset = " + topInset);
        return topInset;
    }

    /**
     * 设置 activity 的背景透明
     */
    public void setWindowTransparent(Activity activity) {
        // Only this method calls setBackground, and it always passes true. The app-theme branch is
        // therefore reached only by a direct false argument.
        setBackground(activity, true);
    }

    private void setBackground(Activity activity, boolean isTransparent) {
        if (activity == null) {
            return;
        }
        if (isTransparent) {
            activity.setTheme(R.style.transparent_Theme_copy);
        } else {
            activity.setTheme(activity.getApplicationInfo().theme);
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        // The root view is looked up by tag once and then cached per instance. If no view carries
        // that tag, the method returns without adding an overlay.
        if (mRootView == null) {
            mRootView = (FrameLayout) decorView.findViewWithTag("main_content_view_pad");
        }
        if (mRootView == null) {
            return;
        }
        // The overlay view is created once per instance and reused on later calls.
        if (mForeground == null) {
            mForeground = new View(activity);
            mForeground.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(),
                    R.color.accessory_common_emui_background_color));
        }
        // addView throws IllegalStateException when the overlay already has a parent, as it does
        // on a second call on the same instance. Catching it leaves a single overlay in place.
        try {
            mRootView.addView(mForeground);
        } catch (IllegalStateException e) {
            LogUtils.i(TAG, "HalfScreen setBackground Exception");
        }
    }

    /**
     * These vendor classes and methods are resolved by name at run time. On devices that lack
     * them, ClassNotFoundException or NoSuchMethodException is logged and nothing changes.
     */
    private static final String LAYOUT_PARAMS_EX_NAME = "com.huawei.android.view.WindowManagerEx$LayoutParamsEx";

    private static final String DISPLAY_SIDE_REGION_EXTENDED = "com.huawei.android.view.DisplaySideRegionEx";

    private static final String GET_DISPLAY_SIDE_REGION_METHOD = "getDisplaySideRegion";

    private static final String SET_DISPLAY_MODE_METHOD = "setDisplaySideMode";

    private static final String GET_SAFE_INSETS_METHOD = "getSafeInsets";

    private static final int FOLD_STATE_UNKNOWN = 0;

    private static final int FOLD_STATE_FOLDED = 2;

    /**
     * The edge widths are static, so every activity shares them. updateSafeInsets writes them, the
     * two getters read them, and both start at 0.
     */
    private static int mLeftEdgeWidth;

    private static int mRightEdgeWidth;

    /**
     * Root view and overlay cached for setBackground, one pair per DisplayUtils instance.
     */
    private FrameLayout mRootView;

    private View mForeground;

    /**
     * 初始化DisplayMode
     */
    public static void initDisplayMode(Window window) {
        // The window's current LayoutParams object is wrapped in LayoutParamsEx, and
        // setDisplaySideMode is called on the wrapper with DISPLAY_MODE_ALWAYS.
        try {
            WindowManager.LayoutParams params = window.getAttributes();
            Class<?> className = Class.forName(LAYOUT_PARAMS_EX_NAME);
            Object displayMode = className.getConstructor(WindowManager.LayoutParams.class)
                .newInstance(params);
            Method method = className.getMethod(SET_DISPLAY_MODE_METHOD, int.class);
            method.invoke(displayMode, DISPLAY_MODE_ALWAYS);
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "initDisplayMode invalide class");
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "initDisplayMode invalide method");
        } catch (SecurityException e) {
            LogUtils.e(TAG, "initDisplayMode SecurityException");
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "initDisplayMode invalide argument");
        } catch (InstantiationException e) {
            LogUtils.e(TAG, "initDisplayMode InstantiationException");
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "initDisplayMode IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "initDisplayMode InvocationTargetException");
        }
    }

    /**
     * 监听Insets
     */
    public static void initSafeInsets(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }

        // API 20 is the first level with setOnApplyWindowInsetsListener. The listener replaces any
        // earlier one on the decor view. It updates the edge widths first and then forwards to
        // onApplyWindowInsets, so the view's default insets handling still runs.
        if (Build.VERSION.SDK_INT >= 20) {
            decorView.setOnApplyWindowInsetsListener((view, insets) -> {
                if (view == null) {
                    return insets;
                }
                updateSafeInsets(activity, insets);
                return view.onApplyWindowInsets(insets);
            });
        }
    }

    /**
     * 获取左边侧的盲区宽度
     */
    public static int getLeftEdgeWidth() {
        // Holds the last left inset stored by updateSafeInsets, or 0 if no update has succeeded
        // yet.
        return mLeftEdgeWidth;
    }

    /**
     * 获取右边侧的盲区宽度
     */
    public static int getRightEdgeWidth() {
        return mRightEdgeWidth;
    }

    private static void updateSafeInsets(Activity activity, WindowInsets insets) {
        // WindowInsets exists only from API 20, which is KITKAT_WATCH.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return;
        }

        try {
            Window window = activity.getWindow();
            if (window == null) {
                LogUtils.e(TAG, "window is null.");
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            Class<?> className = Class.forName(LAYOUT_PARAMS_EX_NAME);
            Object displayMode = className.getConstructor(WindowManager.LayoutParams.class)
                .newInstance(params);

            // getDisplaySideRegion takes the insets being dispatched. A null region returns early
            // and keeps the previously stored widths.
            Method getDisplaySideRegionMethod = className.getMethod(GET_DISPLAY_SIDE_REGION_METHOD, WindowInsets.class);

            Object displaySideRegion = getDisplaySideRegionMethod.invoke(displayMode, insets);
            if (displaySideRegion == null) {
                return;
            }

            Class<?> displaySideRegionClass = Class.forName(DISPLAY_SIDE_REGION_EXTENDED);
            Method getSafeInsets = displaySideRegionClass.getMethod(GET_SAFE_INSETS_METHOD);

            Object safeInsets = getSafeInsets.invoke(displaySideRegion);
            // Only a Rect result is used, and only its left and right values are copied; top and
            // bottom are ignored. Any other result keeps the previous widths.
            if (safeInsets instanceof Rect) {
                Rect edgeSize = (Rect) safeInsets;
                mLeftEdgeWidth = edgeSize.left;
                mRightEdgeWidth = edgeSize.right;
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "updateSafeInsets invalide class");
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "updateSafeInsets invalide method");
        } catch (SecurityException e) {
            LogUtils.e(TAG, "updateSafeInsets Security error");
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "updateSafeInsets invalide argument");
        } catch (InstantiationException e) {
            LogUtils.e(TAG, "updateSafeInsets InstantiationException");
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "updateSafeInsets Illegal Access");
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "updateSafeInsets InvocationTargetException");
        }
    }

    /**
     * 设置横竖屏下的恢复初始值
     */
    public static void setDefaultDisplay(Context context) {
        // 将横竖屏改变的密度恢复初始密度
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // When getDefaultDisplayDensity returns -1, nothing is changed. The update
            // changes the configuration of this context's resources.
            int defaultDensity = getDefaultDisplayDensity();
            // A density of 0 is also treated as a failure and leaves the configuration untouched.
            if (defaultDensity <= 0) {
                return;
            }
            // Example: if the reflected initial density is 480 and the current density is 560
            // after a display-size change, this context's Resources are updated back to 480 dpi.
            // The configuration object is edited in place before being passed to
            // updateConfiguration.
            Configuration configuration = context.getResources()
                .getConfiguration();
            // 修改系统缩放
            configuration.densityDpi = defaultDensity;
            context.getResources()
                .updateConfiguration(configuration, context.getResources()
                    .getDisplayMetrics());
        }
    }

    /**
     * 获取显示像素点的高度
     *
     * @param context 上下文context
     */
    public static int getScreenHeight(Context context) {
        // Like getScreenWidth, this reads the resources' metrics, so the height follows the
        // current orientation.
        DisplayMetrics dm = context.getResources()
            .getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 判断是否是大屏
     */
    public static boolean isBigScreen(Context context) {
        // The method returns true when the computed diagonal is at least 7 inches. It returns
        // false when the window service is not a WindowManager.
        Object obj = context.getSystemService(Context.WINDOW_SERVICE);
        if (obj instanceof WindowManager) {
            double inches = getScreenInches(context);
            return inches >= 7;
        }
        return false;
    }

    private static double getScreenInches(Context context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();

        display.getMetrics(dm);

        // xdpi and ydpi are physical dots per inch, so each float ratio is the length of that axis
        // in inches. Example: 1080 x 2340 at 400 dpi on both axes gives 2.7² + 5.85² = 41.51,
        // whose root is about 6.44 inches, so isBigScreen returns false.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);

        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        LogUtils.i(TAG, "screenInches=" + screenInches);
        return screenInches;
    }
}
