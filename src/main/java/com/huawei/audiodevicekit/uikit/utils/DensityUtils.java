/*
 * Screen helpers for dp, sp and px conversion, grid-based margins and widths, device-form checks,
 * and dialog window sizing. getGridMode sorts the screen into a tier by its width in dp.
 * getLeftAndRightMargin and getMainLayoutMargin then choose a column count and side margin from
 * that tier and a gridMode. Their dp results go through dipToPx, and the updateMargin overloads
 * write the pixel values into a view's MarginLayoutParams. Two pieces of static state exist:
 * isException is written by getHwMagicWindowEnable and read by getMagicWindowEnable right after
 * it, and isPadScreen records its result in Density.isPadMode and Density.isJudgePad.
 * setDialogAttributes and setEmuiTenDialogAttributes resize a dialog window either as a bottom
 * sheet or as a centred box, using the pad, landscape and spread checks.
 */
package com.huawei.audiodevicekit.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.huawei.audiodevicekit.utils.ActivityUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.HexUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.uikit.hwresources.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 屏幕工具类
 *
 */
public class DensityUtils {
    /**
     * Log tag passed to every LogUtils call in this class.
     */
    private static final String TAG = "DensityUtils";

    /**
     * Fully qualified class name looked up by reflection in getHwMagicWindowEnable and
     * getMagicWindowEnable. When no class has this name, both methods take their
     * ClassNotFoundException branch.
     */
    private static final String MAGIC_CLASS_NAME_EX = "com.huawei.android.magicwin.HwMagicWindowManagerEx";

    /**
     * Name of the static method that takes a package name and is invoked reflectively on the class
     * above.
     */
    private static final String MAGIC_METHOD_NAME_EX = "getHwMagicWinEnabled";

    /**
     * Tier value returned by getGridMode for narrow screens. It equals Density.NORMAL, so the
     * comparisons against Density.NORMAL in getMainLayoutMargin and getLeftAndRightMargin match
     * this value.
     */
    public static final String NORMAL = "normal";

    /**
     * 屏幕分级：宽度不小于840dp
     */
    public static final String PAD_LAND = "pad_land";

    /**
     * 屏幕分级：宽度大于600dp且小于840dp
     */
    public static final String PAD_PORT_OR_MATEX = "pad_port";

    /**
     * 屏幕分级：小pad分级
     */
    public static final String PAD_SMALL_PORT = "pad_small";

    /**
     * Shared between two methods. getHwMagicWindowEnable sets it to false only when the reflective
     * call returns a Boolean, and to true in every other case, including a non-Boolean result.
     * getMagicWindowEnable reads it immediately after that call to decide whether to try the
     * app-map fallback.
     */
    private static boolean isException = false;

    /**
     * 屏幕参数
     */
    public static final class Density {
        /**
         * 默认的偏移值
         */
        public static final int DELTA = 1;

        /**
         * 常量数值2
         */
        public static final int HALF_NUM = 2;

        /**
         * Rect的坐标左边距
         */
        public static final int LEFT = 0;

        /**
         * Rect的坐标右边距
         */
        public static final int RIGHT = 2;

        /**
         * Rect的坐标顶部距
         */
        public static final int TOP = 1;

        /**
         * Rect的坐标底部距
         */
        public static final int BOTTOM = 3;

        /**
         * 四舍五入
         */
        public static final float ROUNDING = 0.5f;

        /**
         * 普通手机
         */
        public static final String NORMAL = "normal";

        /**
         * 屏幕分级：大屏手机
         */
        public static final String BIG_PHONE = "big_phone";

        /**
         * 屏幕分级：宽度不小于840dp
         */
        public static final String PAD_LAND = "pad_land";

        /**
         * 屏幕分级：宽度大于600dp且小于840dp
         */
        public static final String PAD_PORT_OR_MATEX = "pad_port";

        /**
         * 屏幕分级：小pad分级
         */
        public static final String PAD_SMALL_PORT = "pad_small";

        /**
         * 普通模式text距离边界默认值，16dp
         */
        public static final int NORMAL_VALUE = 16;

        /**
         * 常量值：4
         */
        public static final int MARGINS_SIZE = 4;

        /**
         * 常量值：4
         */
        public static final int MARGIN_ARRAY_LENGTH = 4;

        /**
         * 边距值32dp
         */
        public static final int PADDING = 32;

        /**
         * 屏幕大小为大屏
         */
        public static final int SCREEN_LARGE = 820;

        /**
         * 底部边距16dp
         */
        public static final int MARGIN_BOTTOM = 16;

        /**
         * 默认无边距
         */
        public static final int MARGIN_DEFAULT_INT = 0;

        /**
         * 基础的分级网格模式
         */
        public static final int GRID_MODE_BASE = 0x00;

        /**
         * 标准的分级网格模式
         */
        public static final int GRID_MODE_GIRD = 0x01;

        /**
         * 卡片的分级网格模式
         */
        public static final int GRID_MODE_CARD = 0x02;

        /**
         * 基础的分级网格间距24dp
         */
        public static final int GRID_MODE_BASE_GUTTER = 24;

        /**
         * 标准的分级网格间距12dp
         */
        public static final int GRID_MODE_GARD_GUTTER = 12;

        /**
         * 卡片的分级网格间距8dp
         */
        public static final int GRID_MODE_CARD_GUTTER = 8;

        /**
         * 基本网格左右的间隔
         */
        public static final int GRID_MODE_FOUR_MARGIN = 24;

        /**
         * 标准的分级网格左右的间隔
         */
        public static final int GRID_MODE_TWELVE_MARGIN = 48;

        /**
         * 卡片的分级网格左右的间隔
         */
        public static final int GRID_MODE_CARD_MARGIN = 8;

        /**
         * 平板，pad模式下左右的间隔
         */
        public static final int PAD_LAND_MARGIN_VALUE = 32;

        /**
         * 八列布局的左右间隔默认值
         */
        public static final int GRID_MODE_EIGHT_MARGIN = 32;

        /**
         * 8列的分级布局的表格化间隔计算
         */
        public static final int EIGHT_GRID_SCREEN_WIDTH = 600;

        /**
         * 12列的分级布局的表格化间隔计算
         */
        public static final int TWELVE_GRID_SCREEN_WIDTH = 840;

        /**
         * 4列的分级布局的表格化间隔计算
         */
        public static final int FOUR_GRID_SCREEN_WIDTH = 360;

        /**
         * 520以内的情况只计算4列
         */
        public static final int SCREE_MIDDLE = 520;

        /**
         * 8列的表格化布局计算
         */
        public static final int GRID_EIGHT_COLUMNS = 8;

        /**
         * 12列的表格化布局计算
         */
        public static final int GRID_TWELVE_COLUMNS = 12;

        /**
         * 4列的表格化布局计算
         */
        public static final int GRID_FOUR_COLUMNS = 4;

        /**
         * 按钮列数
         */
        public static final int BUTTON_COLUMNS_COUNT = 4;

        /**
         * 展开模式下，dialog窗口宽度为448
         */
        public static final int SPREAD_SCREEN_WIDTH = 448;

        /**
         * 大于等于此寸数的，认为pad 或者 同等大小尺寸的类pad产品
         */
        public static final float STANDARD_PAD_SIZE = 8.45F;

        /**
         * 展开态 或者 小屏平板
         */
        public static final float SMALL_PAD_SIZE = 9.0F;

        /**
         * factory name
         */
        public static final String FACTORY_NAME = "HUAWEI";

        /**
         * rli phone name
         */
        public static final String PHONE_NAME_RLI = "unknownRLI";

        /**
         * 需要处理 dialog 的苗条屏窗口的机型
         */
        public static final String PHONE_MODEL_RVL = "RVL-AL09";

        /**
         * tah phone name
         */
        public static final String PHONE_NAME_TAH = "HWTAH";

        /**
         * 宽屏比例为0.65
         */
        public static final float FAT_SCREEN_RATE = 0.65F;

        /**
         * 浮点基数1
         */
        public static final float FLOAT_BASE = 1.0f;

        /**
         * 宽度为9维度
         */
        public static final int STANDER_WIDTH = 9;

        /**
         * 高度为16
         */
        public static final int STANDER_HEIGHT = 16;

        /**
         * Grid offset left key for screening
         */
        public static final String GRID_OFFSET_LEFT_KEY = "offset_left";

        /**
         * Grid offset right key for screening
         */
        public static final String GRID_OFFSET_RIGHT_KEY = "offset_right";

        /**
         * Grid offset top key for screening
         */
        public static final String GRID_OFFSET_TOP_KEY = "offset_top";

        /**
         * Grid offset bottom key for screening
         */
        public static final String GRID_OFFSET_BOTTOM_KEY = "offset_bottom";

        /**
         * Written by isPadScreen after it measures the display: it holds the last pad
         * classification, false when the layout size is below LARGE.
         */
        private static boolean isPadMode = false;

        /**
         * Set to true by isPadScreen once it reaches the display measurement. It stays false when
         * isPadScreen returns early because the WindowManager or display is missing.
         */
        private static boolean isJudgePad = false;
    }

    /**
     * 底部弹框Dialog的宽度与底部距离
     *
     * @param window 窗口
     * @param context context
     * @param layoutParams 对话框布局
     */
    private static void bottomLayout(Window window, Context context, WindowManager.LayoutParams layoutParams) {
        // A null window or missing display gives an empty DisplayMetrics, so widthPixels and
        // density are zero in that case.
        DisplayMetrics metrics = getDisplayMetrics(window);
        float density = metrics.density;
        // The dimension resource is read in px, divided by density back to dp, and truncated to
        // int. dipToPx then converts it again, so any fractional dp is lost. Example: 66px at
        // density 2.75 gives 24.0, which becomes 24dp.
        int startWidth = (int) (context.getResources().getDimensionPixelSize(R.dimen.emui_dimens_dialog_start) / density);
        int bottomHeight = (int) (context.getResources().getDimensionPixelSize(R.dimen.emui_dimens_dialog_bottom) / density);
        // The dialog fills the screen width minus the start inset on both sides. Example: 1080px
        // wide, 16dp inset, density 3 gives 1080 - 96 = 984px.
        layoutParams.width = metrics.widthPixels - dipToPx(context, startWidth * 2);
        // With BOTTOM gravity, layoutParams.y is measured up from the bottom edge, so the next
        // line lifts the dialog by the bottom dimension.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.y = dipToPx(context, bottomHeight);
    }

    /**
     * dp 转 px
     *
     * @param dpValue dp
     * @return int
     */
    public static int dipToPx(float dpValue) {
        // Uses the application context, so the density comes from application-level resources, not
        // from any activity's.
        Context appContext = ContextUtils.getAppContext();
        return dipToPx(appContext, dpValue);
    }

    /**
     * dp转px
     *
     * @param dp 密度值
     * @param context context
     * @return int
     */
    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel. Example: 3dp at density 2.75 is 8.25, which becomes 8px.
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * 按列数计算单列宽度
     *
     * @param context context
     * @param margin 左右边距
     * @param gutter 列间距
     * @param columns 列数
     * @return int
     */
    public static int getColumnWidth(Context context, int margin, int gutter, int columns) {
        // All units are dp, because getScreenWidth returns dp, so margin and gutter must be given
        // in dp. Integer division floors the result, and columns must be positive because zero
        // throws ArithmeticException. Example: (360 - 2*16 - 12*3) / 4 = 73dp.
        return (getScreenWidth(context) - margin * 2 - gutter * (columns - 1)) / columns;
    }

    /**
     * 得到DefaultDisplay
     *
     * @param context context
     * @return float
     */
    public static float getDefaultDisplay(Context context) {
        // default
        float density = context.getResources().getDisplayMetrics().density;
        // Reaches the hidden WindowManagerGlobal service through reflection. The invoke receiver
        // is the Class object, which a static method ignores.
        try {
            Class<?> windowManagerGlobalClazz = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = windowManagerGlobalClazz
                    .getMethod("getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);
            Object windowManagerService = getWindowManagerServiceMethod.invoke(windowManagerGlobalClazz);
            Method getInitialDisplayDensityMethod = windowManagerService.getClass()
                    .getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensityMethod.setAccessible(true);
            // Initial densityDpi of the default display, before any user display-size change.
            int initDensity = (int) getInitialDisplayDensityMethod.invoke(windowManagerService, Display.DEFAULT_DISPLAY);
            int currentDensity = context.getResources().getDisplayMetrics().densityDpi;
            // currentDensity / density is the dpi per density unit, so the quotient is the initial
            // density scale. Example: initial 480, current densityDpi 560, density 3.5 gives 560 /
            // 3.5 = 160, and 480 / 160 = 3.0.
            return (initDensity / (currentDensity / density));
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "getDefaultDisplay error");
            // On any of the caught reflection failures, the current density is returned unchanged.
            return density;
        }
    }

    /**
     * 通过反射获取默认显示的初始密度
     *
     * @return int 获取失败时返回-1
     */
    public static int getDefaultDisplayDensity() {
        try {
            Class<?> windowManagerGlobalClazz = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = windowManagerGlobalClazz
                    .getMethod("getWindowManagerService");
            // setAccessible runs inside doPrivileged blocks here. Unlike getDefaultDisplay, this
            // method returns the raw initial dpi, not a scale.
            AccessController.doPrivileged(new PrivilegedAction<Void>() {
                @Override
                public Void run() {
                    getWindowManagerServiceMethod.setAccessible(true);
                    return null;
                }
            });
            Object windowManagerService = getWindowManagerServiceMethod.invoke(windowManagerGlobalClazz);
            Method getInitialDisplayDensityMethod = windowManagerService.getClass()
                    .getMethod("getInitialDisplayDensity", int.class);
            AccessController.doPrivileged(new PrivilegedAction<Void>() {
                @Override
                public Void run() {
                    getInitialDisplayDensityMethod.setAccessible(true);
                    return null;
                }
            });

            // The int cast unboxes the Integer that invoke returns. This is the same initial dpi
            // that isUseLargePicMode compares with the current dpi.
            return (int) getInitialDisplayDensityMethod.invoke(windowManagerService, Display.DEFAULT_DISPLAY);
        } catch (NoSuchMethodException
                | SecurityException
                | ClassNotFoundException
                | IllegalAccessException
                | IllegalArgumentException
                | InvocationTargetException e) {
            // 返回 -1 代表获取失败
            LogUtils.d(TAG, "get density fail by exception");
            // -1 is the failure sentinel. isUseLargePicMode checks for exactly this value.
            return -1;
        }
    }

    /**
     * 返回屏幕屏幕 信息
     *
     * @param window 窗口
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Window window) {
        // The returned object is filled only when window, WindowManager and default display are
        // all present. Otherwise every field keeps its zero default.
        DisplayMetrics metrics = new DisplayMetrics();
        if (window == null) {
            return metrics;
        }
        WindowManager windowManager = window.getWindowManager();
        if (windowManager == null) {
            return metrics;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return metrics;
        }
        // getMetrics reports the application display area, which can be smaller than the real
        // metrics used in getRealMetrics.
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * 获取当前屏幕分级
     *
     * @param context context
     * @return String
     */
    public static String getGridMode(Context context) {
        // An empty string tells getMainLayoutMargin and getLeftAndRightMargin to return all-zero
        // margins.
        if (context == null) {
            return "";
        }
        // 当前屏幕表格模式等级
        String screenMode;
        // 当前屏幕宽度
        int screenWidth = getScreenWidth(context);
        // Width in dp decides the tier. 840 or more is pad_land. 601 to 839 is pad_port. 360 to
        // 600 is pad_small when isPad is true. 361 to 600 is big_phone otherwise, and anything
        // else is normal. Example: 600dp on a non-pad is big_phone, and exactly 360dp on a non-pad
        // is normal because that test is strict.
        if (screenWidth >= Density.TWELVE_GRID_SCREEN_WIDTH) {
            // 12列分级
            screenMode = PAD_LAND;
        } else if (screenWidth > Density.EIGHT_GRID_SCREEN_WIDTH) {
            // pad竖向模式
            screenMode = PAD_PORT_OR_MATEX;
        } else if (screenWidth >= Density.FOUR_GRID_SCREEN_WIDTH && isPad(context)) {
            // 小pad
            screenMode = PAD_SMALL_PORT;
        } else if (screenWidth > Density.FOUR_GRID_SCREEN_WIDTH) {
            // 大屏手机
            screenMode = Density.BIG_PHONE;
        } else {
            screenMode = NORMAL;
        }
        return screenMode;
    }

    /**
     * 魔法窗口提供的方法是否可用
     *
     * @return boolean
     */
    private static boolean getHwMagicWindowEnable() {
        try {
            Class<?> magicWindowManagerExClazz = Class.forName(MAGIC_CLASS_NAME_EX);
            Method getHwMagicWinEnabled = magicWindowManagerExClazz.getMethod(MAGIC_METHOD_NAME_EX, String.class);
            // invoke with a null receiver requires a static method. The argument is this app's
            // package name from AppUtils.
            Object isEnable = getHwMagicWinEnabled.invoke(null, AppUtils.getPackageName());
            // A result that is not a Boolean, including null, falls through and marks the call as
            // failed below.
            if (isEnable instanceof Boolean) {
                boolean enable = (boolean) isEnable;
                isException = false;
                LogUtils.i(TAG, " getHwMagicWindowEnable isEnable = " + enable);
                return enable;
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "getHwMagicWindowEnable invalid class");
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "getHwMagicWindowEnable invalid method");
        } catch (SecurityException e) {
            LogUtils.e(TAG, "getHwMagicWindowEnable SecurityException");
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "getHwMagicWindowEnable invalid argument");
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "getHwMagicWindowEnable IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "getHwMagicWindowEnable InvocationTargetException");
        }

        // Reached after any caught exception or a non-Boolean result. getMagicWindowEnable sees
        // the true value and switches to its map lookup.
        isException = true;
        return false;
    }

    /**
     * 根据分级返回列表化布局宽度，列间距为24dp
     *
     * @param context context
     * @param grid 占用的列数
     * @return int
     */
    public static int getLatticedWidth(Context context, int grid) {
        // Fixes the gutter at the base grid's 24dp. The private overload does the tier arithmetic.
        return getLatticedWidth(context, grid, Density.GRID_MODE_BASE_GUTTER);
    }

    /**
     * 根据网格计算左右边距并扣除偏移值，返回像素值
     *
     * @param context context
     * @param startIndex 起始列索引
     * @param endIndex 结束列索引
     * @param gridMode gridMode
     * @param offsets 偏移值，key为GRID_OFFSET_*_KEY
     * @return int[] 左、上、右、下
     */
    public static int[] getLeftAndRightMargin(Context context, int startIndex, int endIndex, int gridMode,
            Map<String, Integer> offsets) {
        // Index order is LEFT 0, TOP 1, RIGHT 2, BOTTOM 3, and every early return gives four
        // zeros.
        int[] margins = new int[Density.MARGINS_SIZE];
        if (context == null) {
            return margins;
        }
        int offsetLeft;
        int offsetTop;
        int offsetRight;
        int offsetBottom;
        // Each offset is in dp. A missing key or an empty or null map counts as 0.
        if (!StringUtils.isMapEmpty(offsets)) {
            offsetLeft = offsets.containsKey(Density.GRID_OFFSET_LEFT_KEY)
                    ? offsets.get(Density.GRID_OFFSET_LEFT_KEY) : 0;
            offsetTop = offsets.containsKey(Density.GRID_OFFSET_TOP_KEY)
                    ? offsets.get(Density.GRID_OFFSET_TOP_KEY) : 0;
            offsetRight = offsets.containsKey(Density.GRID_OFFSET_RIGHT_KEY)
                    ? offsets.get(Density.GRID_OFFSET_RIGHT_KEY) : 0;
            offsetBottom = offsets.containsKey(Density.GRID_OFFSET_BOTTOM_KEY)
                    ? offsets.get(Density.GRID_OFFSET_BOTTOM_KEY) : 0;
        } else {
            offsetBottom = 0;
            offsetLeft = 0;
            offsetTop = 0;
            offsetRight = 0;
        }
        // dp distances from the screen edges to the first and last spanned columns, including the
        // tier margin.
        float[] marginValues = getLeftAndRightMargin(context, startIndex, endIndex, gridMode);
        // Both zero only on invalid indices, an unknown gridMode or an unsupported tier, because
        // valid results always include the tier margin. Offsets are then ignored.
        if (marginValues[0] == 0 && marginValues[1] == 0) {
            return margins;
        }
        // Offsets are subtracted in dp before converting. Example: a 40dp left margin with an 8dp
        // left offset gives 32dp, which is 96px at density 3.
        marginValues[0] -= offsetLeft;
        marginValues[1] -= offsetRight;
        margins[Density.LEFT] = dipToPx(marginValues[0]);
        // Top and bottom come only from the offsets. The grid supplies horizontal margins alone.
        margins[Density.TOP] = dipToPx(offsetTop);
        margins[Density.RIGHT] = dipToPx(marginValues[1]);
        margins[Density.BOTTOM] = dipToPx(offsetBottom);
        return margins;
    }

    /**
     * 获取未禁用状态的魔法窗口开关
     * public static method getHwMagicWinEnabledApps : java.util.Map
     * Return the current user's applications TYPE_MAGIC_WINDOW list.
     * the key is package name of app,
     * the value is magicwin switch, false means disable, true means enable
     *
     * @return boolean
     */
    public static boolean getMagicWindowEnable() {
        // This call must come first: it sets isException, which the next lines read.
        boolean isHwMagicWindowEnable = getHwMagicWindowEnable();
        LogUtils.i(TAG,
                "getHwMagicWinEnabled sIsException = " + isException + " isEnable = " + isHwMagicWindowEnable);
        // A successful first query is final even when it reports false.
        if (!isException) {
            return isHwMagicWindowEnable;
        }
        // Fallback: fetches a map from package name to a switch value and looks up this app.
        try {
            Class<?> magicWindowManagerExClazz = Class.forName(MAGIC_CLASS_NAME_EX);
            Method getHwMagicWinEnabledApps = magicWindowManagerExClazz.getMethod("getHwMagicWinEnabledApps");
            Object isEnabledAppsMap = getHwMagicWinEnabledApps.invoke(null);
            if (isEnabledAppsMap instanceof Map<?, ?>) {
                Map<?, ?> userMap = (Map<?, ?>)isEnabledAppsMap;
                if (userMap.containsKey(AppUtils.getPackageName())) {
                    LogUtils.i(TAG, " getMagicWinEnable is true");
                    Object isEnable = userMap.get(AppUtils.getPackageName());
                    // A missing, null or non-Boolean value for this package gives false.
                    return isEnable instanceof Boolean && (boolean) isEnable;
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "getMagicWinowEnable invalide class");
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "getMagicWinowEnable invalide method");
        } catch (SecurityException e) {
            LogUtils.e(TAG, "getMagicWinowEnable SecurityException");
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "getMagicWinowEnable invalide argument");
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "getMagicWinowEnable IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "getMagicWinowEnable InvocationTargetException");
        }
        // Also reached when the result is not a Map or the package is absent from it.
        return false;
    }

    /**
     * 宿主界面(MainActivity)
     *
     * @param context context
     * @param gridCount gridMode
     * @return int[]
     */
    public static int[] getMainLayoutMargin(Context context, int gridCount) {
        // Applies the default 16dp offset to both sides. In the normal tier the margin becomes 16
        // - 16 = 0px. In pad_land with base mode it is 48 - 16 = 32dp per side.
        return getMainLayoutMargin(context, Density.NORMAL_VALUE,
                Density.NORMAL_VALUE, gridCount);
    }

    /**
     * 获取弹窗的宽度
     *
     * @param context context
     * @return int
     */
    public static int getPopScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        // The WINDOW_SERVICE lookup is type-checked, and a non-WindowManager result gives 0.
        Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager windowManager = null;
        if (systemService instanceof WindowManager) {
            windowManager = (WindowManager) systemService;
        }
        if (windowManager == null) {
            return 0;
        }

        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point displaySize = new Point();
        if (defaultDisplay != null) {
            // A null display leaves the Point at (0, 0), so 0 is returned. getSize gives the
            // application area in px, not the real size.
            defaultDisplay.getSize(displaySize);
        }
        return displaySize.x;
    }

    /**
     * Gets real metrics.
     *
     * @param context the context
     * @return the real metrics
     */
    public static DisplayMetrics getRealMetrics(Context context) {
        // Only a FragmentActivity is found by scanForActivity, so a plain Activity or an
        // application context yields null here.
        Activity activity = scanForActivity(context);
        if (activity != null) {
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            WindowManager wm = activity.getWindowManager();
            // Real metrics cover the whole display, including system bar areas.
            wm.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
            return realDisplayMetrics;
        }
        return null;
    }

    /**
     * 获得屏幕高度
     *
     * @param context context
     * @return int
     */
    public static int getScreenHeight(Context context) {
        // Returns px, unlike getScreenWidth, which returns dp. It has no null guard for the
        // context.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获得屏幕宽度
     *
     * @param context context
     * @return int
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        if (context.getResources() == null) {
            return 0;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // dp width. 0.5 is added before ConvertUtils.floatToInt. Example: 1080px at density 2.75
        // is 392.73, which becomes 393.23 before conversion.
        return ConvertUtils.floatToInt(dm.widthPixels / dm.density + Density.ROUNDING);
    }

    /**
     * 获取屏幕宽度
     *
     * @param context context
     * @return int
     */
    public static int getScreenWidthPx(Context context) {
        if (context == null) {
            return 0;
        }

        if (context.getResources() == null) {
            return 0;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm == null) {
            return 0;
        }

        // Raw px width of the resource display metrics, with 0 for any missing link.
        return dm.widthPixels;
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return int
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform status_bar_height dimension by name. getIdentifier returns 0 when
        // it is absent, so the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Gets uid.
     *
     * @param context the context
     * @param packageName the packagename
     * @return the uid
     */
    public static int getUid(Context context, String packageName) {
        PackageManager mPackageManager = context.getPackageManager();
        try {
            // GET_ACTIVITIES only adds activity data to the returned info. The uid comes from the
            // ApplicationInfo itself.
            ApplicationInfo mApplicationInfo = mPackageManager.getApplicationInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            return mApplicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d(TAG, "NameNotFoundException");
            // -1 means the package name was not found by the package manager.
            return -1;
        }
    }

    /**
     * 封装后的GetViewWidthByGrid
     *
     * @param context context
     * @param grid 占用的列数
     * @param gridMode gridMode
     * @return float
     */
    public static float getViewWidthByGrid(Context context, int grid, int gridMode) {
        // Returns a dp width covering columns 0 through grid - 1.
        if (context == null) {
            return 0;
        }
        if (grid <= 0) {
            return 0;
        }
        // Either margin being 0 means getLeftAndRightMargin rejected the input, for example a grid
        // larger than the tier's column count or the pad_small tier.
        float[] margins = getLeftAndRightMargin(context, 0, grid - 1, gridMode);
        if (margins[0] == 0 || margins[1] == 0) {
            return 0;
        }
        // Example: 900dp, pad_land, GRID mode (12 columns, 12dp gutter, 48dp margin), grid 4. The
        // column pitch is 68, so the margins are 48 and 592, and 900 - 48 - 592 = 260dp. That
        // equals 4 columns of 56 plus 3 gutters of 12.
        return getScreenWidth(context) - margins[0] - margins[1];
    }

    /**
     * 是否为大屏设备，如果为true为大屏
     *
     * @param context context
     * @return boolean
     */
    public static boolean isBigScreen(Context context) {
        boolean isTablet = false;
        // Resolves a platform boolean resource by its full name. When it exists and
        // AppUtils.isFoldScreen is false, its value decides alone.
        int isTblet = context.getResources().getIdentifier("androidhwext:bool/config_isTablet", null, null);
        if (isTblet > 0 && !AppUtils.isFoldScreen()) {
            isTablet = context.getResources().getBoolean(isTblet);
            LogUtils.i(TAG, "isTablet=" + isTablet);
            return isTablet;
        }
        Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
        if (systemService instanceof WindowManager) {
            // Calls getSystemService again. The instanceof check above already established its
            // type.
            WindowManager windowManager = (WindowManager)(context.getSystemService(Context.WINDOW_SERVICE));
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            // 设置显示
            display.getMetrics(displayMetrics);
            // 屏幕对角线尺寸（英寸）
            double screenInches = Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2)
                    + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2));
            LogUtils.i(TAG, "screenInches=" + screenInches);
            return screenInches >= 7.2;
        }
        // Reached only when the window service is not a WindowManager, so this is false.
        return isTablet;
    }

    /**
     * 判断该手机是不是折叠屏机型
     * isFoldScreenPhone
     *
     * @return boolean
     */
    public static boolean isFoldScreenPhone() {
        // Case-insensitive match of the manufacturer against FACTORY_NAME and the device against
        // either of the two device-name constants.
        return Density.FACTORY_NAME.equalsIgnoreCase(Build.MANUFACTURER) && (Density.PHONE_NAME_RLI
                .equalsIgnoreCase(Build.DEVICE) || Density.PHONE_NAME_TAH.equalsIgnoreCase(Build.DEVICE));
    }

    /**
     * isInMultiWindow
     *
     * @param context context
     * @return boolean
     */
    public static boolean isInMultiWindow(Context context) {
        // Unwraps only one ContextWrapper layer, unlike the recursive scanForActivity.
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        if (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            // isInMultiWindowMode exists from API 24 (N). On older versions the short-circuit
            // returns false without calling it.
            return (currentApiVersion >= android.os.Build.VERSION_CODES.N) && activity.isInMultiWindowMode();
        }
        return false;
    }

    /**
     * 判断是否为横屏
     *
     * @param context context
     * @return boolean
     */
    public static boolean isLandscape(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        // Orientation from the resource configuration alone. It does not check whether the device
        // is a pad.
        int direct = configuration.orientation;
        return direct == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 判断是否为mate x折叠屏手机
     * 判断结果，为true为折叠屏手机
     *
     * @return boolean
     */
    public static boolean isMateX() {
        // Any value of this system property other than the default "unknown", including an empty
        // string, counts as true.
        String hwFoldDisp = SystemUtils.getSystemProperty("ro.config.hw_fold_disp", "unknown");
        return !TextUtils.equals(hwFoldDisp, "unknown");
    }

    /**
     * 是Note 10 苗条屏 手机
     *
     * @return boolean
     */
    private static boolean isNoteTenPhone() {
        // A substring match, so any Build.MODEL containing PHONE_MODEL_RVL is treated as that
        // model.
        String model = android.os.Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            return false;
        }

        // RVL is note10 model.
        if (model.contains(Density.PHONE_MODEL_RVL)) {
            return true;
        }
        return false;
    }

    /**
     * 封装是否为平板
     * 判断结果，为true为平板
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isPad(Context context) {
        // The three model checks come first and short-circuit, so isPadScreen, which measures the
        // display, runs only when none of them match.
        return !isMateX() && !isNoteTenPhone() && !isXiaoMiMixFold() && isPadScreen(context);
    }

    /**
     * Calculate dialog wrong problem on pad
     *
     * @param context context
     * @return the boolean
     */
    private static boolean isPadDevicePage(Context context) {
        // Only an Activity context with a window and attributes can pass. Any other context gives
        // false.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes == null) {
            return false;
        }
        DisplayMetrics displayMetrics = getDisplayMetrics(window);
        // Expected width is height * 9 / 16 + 1 in integer px. Example: a height of 1600 gives 900
        // + 1 = 901. Only an exact match of the window width counts.
        int mPadWidth = displayMetrics.heightPixels * Density.STANDER_WIDTH / Density.STANDER_HEIGHT + Density.DELTA;
        return isPad(context) && attributes.width == mPadWidth;
    }

    /**
     * 判断是否是PAD与横屏
     *
     * @param context context
     * @return boolean
     */
    public static boolean isPadLandscape(Context context) {
        if (context == null) {
            return false;
        }

        if (context.getResources() == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        int direct = configuration.orientation;
        // Both pad and landscape orientation must hold, and a null context, resources or
        // configuration gives false.
        return isPad(context) && (direct == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * 判断是否为pad或者是大屏或者平板设备
     *
     * @param context context
     * @return boolean
     */
    public static boolean isPadOrFoldScreen(Context context) {
        // True if any of the three checks holds. They are tried in order and stop at the first
        // true.
        return isPad(context) || isBigScreen(context) || SystemUtils.isHuaweiTablet(context);
    }

    /**
     * 是否为PAD和竖屏
     *
     * @param context context
     * @return boolean
     */
    public static boolean isPadPort(Context context) {
        // isPadLandscape repeats the isPad check, so a pad in any orientation other than landscape
        // counts as portrait.
        return isPad(context) && !isPadLandscape(context);
    }

    /**
     * 从规格上判断是不是pad(屏幕布局不小于large且不小于8.45寸)
     *
     * @param context context
     * @return boolean
     */
    public static boolean isPadScreen(Context context) {
        // This local is the fallback result for the early returns. The static Density.isPadMode is
        // written only in the measured branch.
        boolean isPadMode = false;
        if (context == null) {
            return isPadMode;
        }

        if (context.getResources() == null || context.getResources().getDisplayMetrics() == null || context
                .getResources().getConfiguration() == null) {
            return isPadMode;
        }

        WindowManager wm = ActivityUtils.getWindowManager(context);
        if (wm != null && wm.getDefaultDisplay() != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            // getRealSize gives the full display in px, including system bar areas.
            display.getRealSize(point);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The smaller of the two dpi values is used for both axes, which gives a larger
            // diagonal than using each axis's own dpi.
            float minPpi = Math.min(metrics.xdpi, metrics.ydpi);

            double x = HexUtils.divide(point.x, minPpi);
            double y = HexUtils.divide(point.y, minPpi);
            // Example: real size 1600x2560 with a minimum dpi of 276 gives 5.80 by 9.28, about
            // 10.9 inches, which is at least 8.45.
            double screenInches = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
            boolean hasMaxInch = screenInches >= Density.STANDARD_PAD_SIZE;
            boolean isLayOutLarge = (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            Density.isJudgePad = true;
            // Layout size below LARGE always gives false, whatever the diagonal. Otherwise the
            // 8.45-inch test decides.
            if (!isLayOutLarge) {
                Density.isPadMode = isLayOutLarge;
                return Density.isPadMode;
            } else {
                Density.isPadMode = hasMaxInch;
                return Density.isPadMode;
            }
        }
        // Reached when ActivityUtils yields no WindowManager or display. The result is false, and
        // the Density fields are left as they were.
        return isPadMode;
    }

    /**
     * 国家或区域 RTL模式
     *
     * @return boolean
     */
    public static boolean isRtl() {
        // Uses the JVM default locale, not the context's configuration locale.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 专门用于判断是折叠屏展开态，加上了pad的逻辑，主要用于dialog
     *
     * @param context context
     * @return boolean
     */
    public static boolean isScreenSpreaded(Context context) {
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
        // 判断依据为screenLayout 的 SCREENLAYOUT_SIZE_LARGE
        if ((configuration.screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // 是pad并且是pad设备应该显示的异常页面
            if (isPadDevicePage(context)) {
                LogUtils.d(TAG, "is pad device page");
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 小pad 或者 定义的标准类pad
     *
     * @param context context
     * @return boolean
     */
    public static boolean isSmallPad(Context context) {
        if (context == null) {
            return false;
        }

        if (context.getResources() == null) {
            return false;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 屏幕实际宽度（inch）
        double widthDpi = dm.widthPixels / dm.xdpi;
        // 屏幕实际高度（inch）
        double heightDpi = dm.heightPixels / dm.ydpi;
        // 勾股定理求取对角线
        double inch = Math.sqrt(Math.pow(widthDpi, 2) + Math.pow(heightDpi, 2));
        // No pad check is made here, so any display under 9 inches, phones included, gives true.
        return inch < Density.SMALL_PAD_SIZE;
    }

    /**
     * 判断当前显示模式是否为大图模式
     *
     * @param context 上下文
     * @return 是否是大图模式
     */
    public static boolean isUseLargePicMode(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // -1 from getDefaultDisplayDensity means the reflective lookup failed, and large-picture
        // mode is then reported as off.
        int defaultDensity = getDefaultDisplayDensity();
        if (defaultDensity == -1) {
            // 获取初始密度失败
            return false;
        }
        // 当前densityDpi大于初始densityDpi时为大图模式
        return configuration.densityDpi > defaultDensity;
    }

    /**
     * 判断是否为 小米 mix折叠屏 手机
     * 判断结果，为true为 小米 mix折叠屏 手机
     *
     * @return boolean
     */
    public static boolean isXiaoMiMixFold() {
        String model = android.os.Build.MODEL;
        // Exact, case-sensitive comparison of Build.MODEL with one fixed model string.
        return TextUtils.equals(model, "M2011J18C");
    }

    /**
     * pxToDpi
     *
     * @param context context
     * @param pxValue pxValue
     * @return float
     */
    public static float pxToDpi(Context context, int pxValue) {
        // Any missing link returns the px value unchanged.
        if (context == null) {
            return pxValue;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return pxValue;
        }

        DisplayMetrics dm = resources.getDisplayMetrics();
        if (dm == null) {
            return pxValue;
        }
        // Subtracts 0.5px before dividing. Example: 100px at density 2 gives 49.75dp, not 50.
        return (pxValue - Density.ROUNDING) / dm.density;
    }

    /**
     * 这个函数就是去掉Context的外壳，一层层获取Context，直到找到对应的Activity
     *
     * @param context context
     * @return FragmentActivity
     */
    public static FragmentActivity scanForActivity(Context context) {
        // Walks base contexts recursively. A wrapper chain ending in a context that is neither a
        // FragmentActivity nor a ContextWrapper returns null.
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 动态处理弹框窗口
     *
     * @param window 窗口
     * @param context 上下文
     */
    public static void setDialogAttributes(Window window, Context context) {
        LogUtils.e(TAG, "setDialogAttributes -> context = " + context);
        if (window == null || context == null) {
            LogUtils.e(TAG, "setDialogAttributes -> window or context is null.");
            return;
        }

        // The params are changed in place and only take effect through setAttributes at the end.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            LogUtils.e(TAG, "setDialogAttributes -> layoutParams is null.");
            return;
        }

        // 判断是否为横屏
        if (isLandscape(context) || isPadLandscape(context) || DensityUtils.isScreenSpreaded(context)) {
            // This branch is used in landscape, pad landscape or a spread screen. Multi-window
            // still gets the bottom-sheet layout there.
            if (DensityUtils.isInMultiWindow(context)) {
                LogUtils.i(TAG, "is isInMultiWindow");
                bottomLayout(window, context, layoutParams);
            } else {
                LogUtils.i(TAG, "is landscape");
                // Pad或者折叠屏的横屏
                DisplayMetrics metrics = getDisplayMetrics(window);
                float density = metrics.density;
                // Same px to truncated dp conversion of the start inset as in bottomLayout.
                int startWidth = (int) (context.getResources().getDimensionPixelSize(R.dimen.emui_dimens_dialog_start) / density);
                // 选取最小的宽度
                layoutParams.width = Math.min(metrics.widthPixels - dipToPx(context, startWidth * Density.HALF_NUM),
                        dipToPx(context, Density.SPREAD_SCREEN_WIDTH));
                // Centred dialog. The y offset from any earlier bottom layout is not reset here.
                layoutParams.gravity = Gravity.CENTER;
            }
        } else {
            LogUtils.i(TAG, "is regular");
            // Portrait non-spread screens get the full-width bottom sheet with side and bottom
            // insets.
            bottomLayout(window, context, layoutParams);
        }
        window.setAttributes(layoutParams);
    }

    /**
     * 动态处理弹框窗口
     *
     * @param window 窗口
     * @param context 上下文
     */
    public static void setEmuiTenDialogAttributes(Window window, Context context) {
        if (window == null || context == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            return;
        }
        // Unlike setDialogAttributes, this ignores plain landscape and multi-window. Only pad
        // landscape or a spread screen gets the centred 448dp box.
        if (!isPadLandscape(context) && !isScreenSpreaded(context)) {
            // 除了平板横屏和展开态外,其他模式窗口都是最大宽度
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
        } else {
            // 平板横屏和展开态，窗口设置宽度为弹框448dp
            layoutParams.width = dipToPx(context, Density.SPREAD_SCREEN_WIDTH);
            layoutParams.gravity = Gravity.CENTER;
        }
        window.setAttributes(layoutParams);
    }

    /**
     * setMargin
     *
     * @param view view
     * @param start start
     * @param top top
     * @param end end
     * @param bottom bottom
     */
    public static void setMargin(View view, int start, int top, int end, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            // All four inputs are dp and are converted with the application density. Views whose
            // params are not MarginLayoutParams are left unchanged.
            marginLayoutParams.topMargin = dipToPx(top);
            marginLayoutParams.bottomMargin = dipToPx(bottom);
            marginLayoutParams.setMarginStart(dipToPx(start));
            marginLayoutParams.setMarginEnd(dipToPx(end));
            // requestLayout is needed because the params object was mutated in place, not set
            // again.
            view.requestLayout();
        }
    }

    /**
     * setPadLandscapeMargin
     *
     * @param context context
     * @param view view
     */
    public static void setPadLandscapeMargin(Context context, View view) {
        if (view == null) {
            return;
        }

        if (isPadLandscape(context)) {
            // Sets 12dp start and end, and also resets top and bottom to 0, overwriting any
            // existing vertical margins.
            setMargin(view, 12, Density.MARGIN_DEFAULT_INT, 12, Density.MARGIN_DEFAULT_INT);
        }
    }

    /**
     * setRootViewFitsSystemWindows
     *
     * @param activity activity
     * @param fitSystemWindow fitSystemWindow
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The content frame's first child is the inflated layout root that receives the
            // fitsSystemWindows flag.
            ViewGroup rootView = activity.findViewById(android.R.id.content);
            if (rootView.getChildCount() > 0) {
                View view = rootView.getChildAt(0);
                if (view != null) {
                    view.setFitsSystemWindows(fitSystemWindow);
                }
            }
        }
    }

    /**
     * setSystemBarTransparent
     *
     * @param activity activity
     */
    public static void setSystemBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // chang status bar color
            // 1.获取window对象
            Window window = activity.getWindow();
            // 2.获取顶层视图
            View view = window.getDecorView();
            // 布局延伸到状态栏和导航栏下
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // The new flags are ORed with the current ones, so flags set earlier are kept while
            // the layout extends under the status and navigation bars.
            view.setSystemUiVisibility(view.getSystemUiVisibility() | option);

            // 3.设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 单位转换，sp2px
     *
     * @param context context
     * @param spValue spfloat
     * @return int
     */
    public static int spToPx(Context context, float spValue) {
        if (context == null) {
            // Each missing link returns the sp value truncated to int, unconverted.
            return (int)spValue;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return (int)spValue;
        }

        DisplayMetrics dm = resources.getDisplayMetrics();
        if (dm == null) {
            return (int)spValue;
        }
        // scaledDensity includes the user font scale. Example: 14sp with density 3 and font scale
        // 1.15 gives 3.45 * 14 = 48.3, plus 0.5 is 48.8, which becomes 48px.
        return (int) (spValue * dm.scaledDensity + Density.ROUNDING);
    }

    /**
     * udpateButtonSpacing
     *
     * @param context context
     * @param leftButton leftButton
     * @param rightButton rightButton
     */
    public static void updateButtonSpacing(Context context, View leftButton, View rightButton) {
        if (context == null || leftButton == null || rightButton == null) {
            return;
        }
        // 屏幕宽度不小于600dp时按钮间距为6dp，否则为8dp
        ViewGroup.LayoutParams negativeParams = leftButton.getLayoutParams();
        ViewGroup.LayoutParams positiveParams = rightButton.getLayoutParams();
        ViewGroup.MarginLayoutParams leftLayoutParams = null;
        ViewGroup.MarginLayoutParams rightLayoutParams = null;
        if (negativeParams instanceof ViewGroup.MarginLayoutParams) {
            leftLayoutParams = (ViewGroup.MarginLayoutParams) negativeParams;
        }
        if (positiveParams instanceof ViewGroup.MarginLayoutParams) {
            rightLayoutParams = (ViewGroup.MarginLayoutParams) positiveParams;
        }
        // Both buttons must have MarginLayoutParams, or neither one is changed.
        if (leftLayoutParams == null || rightLayoutParams == null) {
            LogUtils.e(TAG, "layoutParams is null");
            return;
        }
        int screenWidth = getScreenWidth(context);
        // At 600dp or wider each side gets 6dp, a 12dp gap between the buttons. Narrower screens
        // get 8dp each side, a 16dp gap.
        float startEndMargin = (screenWidth >= Density.EIGHT_GRID_SCREEN_WIDTH) ? 6 : 8;
        leftLayoutParams.setMarginEnd(dipToPx(context, startEndMargin));
        rightLayoutParams.setMarginStart(dipToPx(context, startEndMargin));
    }

    /**
     * updateMargin
     *
     * @param viewMain viewMain
     * @param context context
     * @param margins margins
     */
    public static void updateMargin(View viewMain, Context context, HashMap<String, int[]> margins) {
        if (viewMain == null || margins == null || margins.isEmpty()) {
            LogUtils.e(TAG, "view||margins is null");
            return;
        }
        ViewGroup.LayoutParams mainLayoutParams = viewMain.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams = null;
        if (mainLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParams = (ViewGroup.MarginLayoutParams)mainLayoutParams;
        }
        if (layoutParams == null) {
            LogUtils.e(TAG, "layoutParams is null");
            return;
        }
        int[] marginValues;
        // Chooses the array stored under Density.PAD_LAND for a pad in landscape, and the one
        // under Density.NORMAL otherwise. Other keys in the map are never read.
        if (isPadLandscape(context)) {
            marginValues = margins.get(Density.PAD_LAND);
        } else {
            marginValues = margins.get(Density.NORMAL);
        }
        // The chosen array needs at least four entries in LEFT, TOP, RIGHT, BOTTOM order. The
        // values are applied as px without conversion.
        if (marginValues == null || marginValues.length < Density.MARGIN_ARRAY_LENGTH) {
            LogUtils.e(TAG, "margins is null");
            return;
        }
        if (layoutParams.isMarginRelative()) {
            // Relative margins map LEFT to start and RIGHT to end, so they flip in RTL layouts.
            layoutParams.setMarginStart(marginValues[Density.LEFT]);
            layoutParams.setMarginEnd(marginValues[Density.RIGHT]);
            layoutParams.topMargin = marginValues[Density.TOP];
            layoutParams.bottomMargin = marginValues[Density.BOTTOM];
        } else {
            // setMargins takes left, top, right, bottom, which is the same order as the Density
            // index constants.
            layoutParams.setMargins(marginValues[0], marginValues[1], marginValues[2], marginValues[3]);
        }
        viewMain.setLayoutParams(layoutParams);
        viewMain.requestLayout();
    }

    /**
     * updateViewWidth
     *
     * @param view view
     * @param context context
     */
    public static void updateViewWidth(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Requires a FragmentActivity behind the context. Without one the method returns before
        // any branch, even though only the narrow branch uses these metrics.
        DisplayMetrics displayMetrics = getRealMetrics(context);
        if (displayMetrics == null) {
            return;
        }
        int screenWidth = getScreenWidth(context);
        if (screenWidth >= Density.TWELVE_GRID_SCREEN_WIDTH) {
            // At 840dp or wider, 4 grid columns in GRID mode. getViewWidthByGrid returns dp, which
            // is converted here.
            layoutParams.width = dipToPx(context, getViewWidthByGrid(context, Density.GRID_FOUR_COLUMNS,
                    Density.GRID_MODE_GIRD));
        } else if (screenWidth >= Density.EIGHT_GRID_SCREEN_WIDTH) {
            // 600 to 839dp: 3 columns. At exactly 600dp, getGridMode reports a phone or small-pad
            // tier, so that tier's grid rules apply.
            layoutParams.width = dipToPx(context, getViewWidthByGrid(context, 3, Density.GRID_MODE_GIRD));
        } else {
            // Below 600dp the width is half the real display width in px.
            layoutParams.width = displayMetrics.widthPixels / 2;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * dip转pxs
     *
     * @param context context
     * @param dipValue dipValue
     * @return int
     */
    public static int dipToPx(Context context, float dipValue) {
        // All context-based dp conversion in this class goes through AppUtils.dpToPx.
        return AppUtils.dpToPx(context, dipValue);
    }

    /**
     * 根据分级返回应该有的列表化布局宽度，包括了列间距的计算。
     *
     * @param context context
     * @param grid 占用的列数
     * @param pxSpace 列间距
     * @return margin int
     */
    private static int getLatticedWidth(Context context, int grid, int pxSpace) {
        if (context == null) {
            return 0;
        }
        int screenWidth = getScreenWidth(context);
        int spaceCounts;
        int delta;
        // 间距个数为列数加一
        if (screenWidth <= Density.SCREE_MIDDLE) {
            spaceCounts = (Density.GRID_FOUR_COLUMNS + Density.DELTA) * pxSpace;
            delta = screenWidth - spaceCounts;
            // Integer division gives the per-column dp width. Example: 360dp with a 24dp gutter
            // gives (360 - 5*24) / 4 = 60.
            delta = delta / Density.GRID_FOUR_COLUMNS;
        } else if (screenWidth > Density.SCREE_MIDDLE && screenWidth <= Density.SCREEN_LARGE) {
            spaceCounts = (Density.GRID_EIGHT_COLUMNS + Density.DELTA) * pxSpace;
            delta = screenWidth - spaceCounts;
            delta = delta / Density.GRID_EIGHT_COLUMNS;
        } else {
            spaceCounts = (Density.GRID_TWELVE_COLUMNS + Density.DELTA) * pxSpace;
            delta = screenWidth - spaceCounts;
            delta = delta / Density.GRID_TWELVE_COLUMNS;
        }
        // Spans grid columns plus the grid - 1 gutters between them. Example: grid 2 gives 60*2 +
        // 24 = 144dp, converted with the application density.
        return dipToPx(delta * grid + (grid - 1) * pxSpace);
    }

    /**
     * 获取宿主界面(MainActivity)总布局margin
     *
     * @param context context
     * @param leftOffset leftOffset
     * @param rightOffset rightOffset
     * @param gridMode gridMode
     * @return int[]
     */
    public static int[] getMainLayoutMargin(Context context,
                                            int leftOffset, int rightOffset, int gridMode) {
        int[] margins = new int[Density.MARGINS_SIZE];
        if (context == null) {
            return margins;
        }
        // The pad_small tier has no branch below and falls to the else, which returns zeros.
        String screenMode = getGridMode(context);
        if (StringUtils.isEmpty(screenMode)) {
            return margins;
        }
        int margin;
        if (StringUtils.equalsNullable(PAD_LAND, screenMode)) {
            margin = getPadLindMargin(gridMode);
        } else if (StringUtils.equalsNullable(PAD_PORT_OR_MATEX, screenMode)) {
            margin = getPadPorOrMatextMargin(gridMode);
        } else if (StringUtils.equalsNullable(Density.BIG_PHONE, screenMode)) {
            margin = getPadNormalMargin(gridMode);
        } else if (StringUtils.equalsNullable(Density.NORMAL, screenMode)) {
            // 普通手机模式margin为16dp
            margin = Density.NORMAL_VALUE;
        } else {
            // 其他模式
            return margins;
        }
        // Subtraction is not clamped. Card mode (8dp) with the default 16dp offset gives -8dp, and
        // an unknown gridMode gives a margin of 0 minus the offset.
        margins[Density.LEFT] = dipToPx(margin - leftOffset);
        margins[Density.RIGHT] = dipToPx(margin - rightOffset);
        // Vertical margins are always 0 from this method.
        margins[Density.TOP] = Density.MARGIN_DEFAULT_INT;
        margins[Density.BOTTOM] = Density.MARGIN_DEFAULT_INT;
        return margins;
    }

    /**
     * 列表预留空位的时候，适配支持用的，比如：首页-歌曲空位
     *
     * @param context context
     * @param startIndex 起始列索引
     * @param endIndex 结束列索引
     * @param gridMode gridMode
     * @return float[]
     */
    public static float[] getLeftAndRightMargin(Context context, int startIndex, int endIndex, int gridMode) {
        // 方法针对左右空位的，startIndex 不能大于 endIndex
        if ((startIndex < 0) || (endIndex < 0) || startIndex > endIndex) {
            // Index range check. Both indices must be non-negative and ordered. The column bound
            // is checked later, once the tier is known.
            return new float[] {0, 0};
        }
        if (context == null) {
            return new float[] {0, 0};
        }
        String gridModeTemp = getGridMode(context);
        if (StringUtils.isEmpty(gridModeTemp)) {
            return new float[] {0, 0};
        }
        int gutter = getGutterByMode(gridMode);
        // A gridMode other than 0, 1 or 2 gives a 0 gutter and is rejected here.
        if (gutter == 0) {
            return new float[] {0, 0};
        }
        // The 4-column default applies to big_phone and normal. Only pad_land and pad_port
        // override it.
        int columns = Density.GRID_FOUR_COLUMNS;
        // 当前屏幕表格模式等级
        String screenMode = gridModeTemp;
        int margin;
        if (StringUtils.equalsNullable(PAD_LAND, screenMode)) {
            columns = Density.GRID_TWELVE_COLUMNS;
            margin = getPadLindMargin(gridMode);
        } else if (StringUtils.equalsNullable(PAD_PORT_OR_MATEX, screenMode)) {
            columns = Density.GRID_EIGHT_COLUMNS;
            margin = getPadPorOrMatextMargin(gridMode);
        } else if (StringUtils.equalsNullable(Density.BIG_PHONE, screenMode)) {
            margin = getPadNormalMargin(gridMode);
        } else if (StringUtils.equalsNullable(Density.NORMAL, screenMode)) {
            // 普通手机模式margin为16dp
            margin = Density.NORMAL_VALUE;
        } else {
            // 其他模式
            return new float[] {0, 0};
        }
        // Indices must be below the tier's column count: 12 for pad_land, 8 for pad_port and 4
        // otherwise.
        if (startIndex >= columns || endIndex >= columns) {
            return new float[] {0, 0};
        }
        int delta = getScreenWidth(context);
        // 网格化排列,一个格child的尺寸
        int deltaChild = delta - margin * Density.HALF_NUM;
        int childWidthSum = (columns - 1) * gutter;
        int childWidth = (deltaChild - childWidthSum);
        // Integer division floors the column width, and the leftover dp stays unused at the right
        // end.
        int childMargin = childWidth / columns;
        // Column pitch is one column plus one gutter. Example: 900dp in pad_land GRID mode gives
        // (804 - 132) / 12 = 56, so the pitch is 68.
        int finalChildWidth = childMargin + gutter;
        // 左
        float leftMargin = startIndex * finalChildWidth;
        // 右
        float rightMargin = (columns - endIndex - 1) * finalChildWidth;
        // Both sides include the tier margin, so a valid result is never zero on either side.
        return new float[] {leftMargin + margin, rightMargin + margin};
    }

    /**
     * 组装边距数组
     *
     * @param leftMargin leftMargin
     * @param topMargin topMargin
     * @param rightMargin rightMargin
     * @param bottomMargin bottomMargin
     * @return int[]
     */
    public static int[] getMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // Packs the four values at the Density index positions, which is the layout
        // updateMargin(View, int[]) reads.
        int[] margins = new int[Density.MARGINS_SIZE];
        margins[Density.LEFT] = leftMargin;
        margins[Density.TOP] = topMargin;
        margins[Density.RIGHT] = rightMargin;
        margins[Density.BOTTOM] = bottomMargin;
        return margins;
    }

    /**
     * 获取的是pad横屏模式下的分级间隔
     *
     * @param gridMode gridMode
     * @return 间隔值
     */
    private static int getPadLindMargin(int gridMode) {
        // 48dp for base and grid modes, 8dp for card mode, and 0 for any other gridMode.
        int margin = 0;
        if (gridMode == Density.GRID_MODE_BASE) {
            margin = Density.GRID_MODE_TWELVE_MARGIN;
        } else if (gridMode == Density.GRID_MODE_GIRD) {
            margin = Density.GRID_MODE_TWELVE_MARGIN;
        } else if (gridMode == Density.GRID_MODE_CARD) {
            margin = Density.GRID_MODE_CARD_GUTTER;
        }
        return margin;
    }

    /**
     * 获取的是大屏手机模式下的分级间隔
     *
     * @param gridMode gridMode
     * @return int
     */
    private static int getPadNormalMargin(int gridMode) {
        // 24dp for base and grid modes, 8dp for card mode, and 0 otherwise. It is used for the
        // big_phone tier.
        int margin = 0;
        if (gridMode == Density.GRID_MODE_BASE) {
            margin = Density.GRID_MODE_FOUR_MARGIN;
        } else if (gridMode == Density.GRID_MODE_GIRD) {
            margin = Density.GRID_MODE_FOUR_MARGIN;
        } else if (gridMode == Density.GRID_MODE_CARD) {
            margin = Density.GRID_MODE_CARD_GUTTER;
        }
        return margin;
    }

    /**
     * 获取的是pad竖屏模式下的分级间隔
     *
     * @param gridMode gridMode
     * @return int
     */
    private static int getPadPorOrMatextMargin(int gridMode) {
        // 32dp for base and grid modes, 8dp for card mode, and 0 otherwise. It is used for the
        // pad_port tier.
        int margin = 0;
        if (gridMode == Density.GRID_MODE_BASE) {
            margin = Density.GRID_MODE_EIGHT_MARGIN;
        } else if (gridMode == Density.GRID_MODE_GIRD) {
            margin = Density.GRID_MODE_EIGHT_MARGIN;
        } else if (gridMode == Density.GRID_MODE_CARD) {
            margin = Density.GRID_MODE_CARD_GUTTER;
        }
        return margin;
    }

    /**
     * getGutterByMode
     *
     * @param gridMode gridMode
     * @return 间隔值
     */
    private static int getGutterByMode(int gridMode) {
        // The literals 0, 1 and 2 match GRID_MODE_BASE, GRID_MODE_GIRD and GRID_MODE_CARD. The
        // returned 0 for other modes is the rejection signal.
        int gutter = 0;
        if (gridMode == 0) {
            gutter = Density.GRID_MODE_BASE_GUTTER;
        } else if (gridMode == 1) {
            gutter = Density.GRID_MODE_GARD_GUTTER;
        } else if (gridMode == 2) {
            gutter = Density.GRID_MODE_CARD_GUTTER;
        }
        return gutter;
    }


    /**
     * 是否为宽屏（宽高比大于0.65）
     * isFatScreen
     *
     * @param width width
     * @param height height
     * @return boolean
     */
    public static boolean isFatScreen(int width, int height) {
        // Float division runs before the zero checks. A zero height gives Infinity or NaN, not an
        // exception, and the next line rejects it. Example: 1080/1920 = 0.5625 is false, and
        // 1800/2200 = 0.82 is true.
        final float fatScreenRate = Density.FLOAT_BASE * width / height;
        return height != 0 && width != 0 && fatScreenRate > Density.FAT_SCREEN_RATE;
    }

    /**
     * updateMargin
     *
     * @param view view
     */
    public static void updateMargin(View view) {
        if (view == null || view.getContext() == null) {
            LogUtils.e(TAG, "view||margins is null");
            return;
        }
        // Applies the base-mode main layout margins with the default 16dp offsets, already
        // converted to px.
        updateMargin(view, getMainLayoutMargin(view.getContext(), Density.GRID_MODE_BASE));
    }

    /**
     * updateMargin
     *
     * @param view view
     * @param margins margins
     */
    public static void updateMargin(View view, int[] margins) {
        // Only emptiness is checked. The array must hold four px values in Density index order, as
        // getMargins and getMainLayoutMargin produce.
        if (view == null || margins == null || margins.length == 0) {
            LogUtils.e(TAG, "view||margins is null");
            return;
        }
        ViewGroup.LayoutParams mainLayoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams = null;
        if (mainLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParams = (ViewGroup.MarginLayoutParams) mainLayoutParams;
        }
        if (layoutParams == null) {
            LogUtils.e(TAG, "layoutParams is null");
            return;
        }
        // Relative params get LEFT and RIGHT as start and end. Absolute params get them as left
        // and right.
        if (layoutParams.isMarginRelative()) {
            layoutParams.setMarginStart(margins[Density.LEFT]);
            layoutParams.setMarginEnd(margins[Density.RIGHT]);
        } else {
            layoutParams.leftMargin = margins[Density.LEFT];
            layoutParams.rightMargin = margins[Density.RIGHT];
        }
        layoutParams.topMargin = margins[Density.TOP];
        layoutParams.bottomMargin = margins[Density.BOTTOM];
        // Setting the params again plus requestLayout makes the mutated margins take effect.
        view.setLayoutParams(layoutParams);
        view.requestLayout();

    }
}
