/*
 * Styles a page's system bars. Each bar method gets the Window and returns early if the activity
 * or window is null. It then makes the bar transparent and sets or clears that bar's light flag on
 * the decor view, depending on dark mode. Most public names just call one of the two bar methods.
 * applyStyle does both bars, and applyLayoutStyle first extends the layout behind the bars.
 */
package com.huawei.audiodevicekit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Styles the system bars of a page: transparent bars drawn over the page's background, with dark
 * icons in light mode and light icons in dark mode.
 */
public final class ActivityStyleUtils {
    /**
     * Static helpers only.
     */
    private ActivityStyleUtils() {
    }

    private static Window getWindow(Activity activity) {
        return activity == null ? null : activity.getWindow();
    }

    public static void setStatusBarStyle(Activity activity) {
        Window window = getWindow(activity);
        if (window == null) {
            return;
        }
        // The window must draw its own bar backgrounds for the bar colour below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Light mode sets the flag so the status bar icons draw dark; dark mode clears it for
        // light icons.
        setLightFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, !AppUtils.isDarkModeEnabledWithContext(activity));
    }

    public static void setNavigationBarStyle(Activity activity) {
        Window window = getWindow(activity);
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        setLightFlag(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR,
            !AppUtils.isDarkModeEnabledWithContext(activity));
    }

    /**
     * Changes only the given bit. Example: visibility 0x400 with flag 0x2000 becomes 0x2400 when
     * light and 0x400 when not.
     */
    private static void setLightFlag(Window window, int flag, boolean isLight) {
        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(isLight ? visibility | flag : visibility & ~flag);
    }

    /**
     * Same as setStatusBarStyle.
     */
    public static void applyStatusBarStyle(Activity activity) {
        setStatusBarStyle(activity);
    }

    /**
     * Same as setNavigationBarStyle.
     */
    public static void applyNavigationBarStyle(Activity activity) {
        setNavigationBarStyle(activity);
    }

    public static void initStatusBar(Activity activity) {
        setStatusBarStyle(activity);
    }

    public static void initNavigationBar(Activity activity) {
        setNavigationBarStyle(activity);
    }

    public static void adaptStatusBar(Activity activity) {
        setStatusBarStyle(activity);
    }

    public static void adaptNavigationBar(Activity activity) {
        setNavigationBarStyle(activity);
    }

    /**
     * Both bars.
     */
    public static void applyStyle(Activity activity) {
        setStatusBarStyle(activity);
        setNavigationBarStyle(activity);
    }

    /**
     * Both bars of the activity that shows root.
     */
    public static void applyStyle(Context context, View root) {
        // Only an Activity context is styled; any other context leaves the bars as they are.
        if (context instanceof Activity) {
            applyStyle((Activity) context);
        }
    }

    /**
     * Both bars, with the page laid out behind them.
     */
    public static void applyLayoutStyle(Activity activity) {
        Window window = getWindow(activity);
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // The layout flags go in before applyStyle; setLightFlag keeps them, since it changes only
        // its own bit.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        applyStyle(activity);
    }
}
