/*
 * Per-activity helper for tablet parallel display that combines app-wide static switches with
 * per-activity flags. isOnlyPatrial and setOnlyPatrial decide whether the activity is locked to
 * portrait, follows the sensor or is forced to landscape, and initNavigationAndStatus styles the
 * status bar. setWindowInfo shrinks a landscape tablet activity into a 9:16 floating panel at the
 * top end with rounded corners. On configuration changes, resetConfigration re-applies the
 * orientation lock or refreshes the status bar and pane padding; the static switches should be set
 * first, since isOnlyPatrial, isSetParallelLayout and setWindowInfo read them.
 */
package com.huawei.audiodevicekit.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.DisplayUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ParallelSupportApi
 *
 * 平行视界支持
 */
public class ParallelSupportApi {
    private static final int DEFAULT_BG_COLOR = -1;
    private static final String TAG = "ParallelSupportApi";
    private static final String ADD_DEVICE_ACTIVITY = "AddDeviceActivity";
    private static final float DEFAULT_PADDING = 14f;
    /**
     * Shared by every instance; set through the static setters.
     */
    private static boolean isAppSupportParallel;
    private static boolean isPhoneOnlyPartial;
    /**
     * Static list of instances; release removes this instance from it.
     */
    private static List<ParallelSupportApi> allActivitySetting = new ArrayList<>();
    private Activity mActivity;
    private boolean isActivitySupportParallel = true;
    private boolean isActivitySupportLandscape = false;
    private boolean isDarkMode;
    private int mActivityBgColorRes;

    private LinearLayout llAll;
    private FrameLayout flLeft;
    private FrameLayout flRight;

    /**
     * ParallelSupportApi
     *
     * @param activity [activity]
     */
    public ParallelSupportApi(Activity activity) {
        this.mActivity = activity;
        mActivityBgColorRes = DEFAULT_BG_COLOR;
    }

    private void calWindowAttribute(Context context, Window window, WindowManager.LayoutParams layoutParams) {

        DisplayMetrics displayMetrics = DensityUtils.getDisplayMetrics(window);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        int margin = DensityUtils.dipToPx(24);
        // Panel height is the screen height minus the status bar and a 24 dp margin, and the width
        // is 9/16 of that by integer division. Example: a 1600 px screen, 50 px status bar and 48
        // px margin give height 1502 and width 844.
        int windowHeight = displayMetrics.heightPixels - statusBarHeight - margin;
        int windowWidth = windowHeight * 9 / 16;

        layoutParams.width = windowWidth;
        // With window gravity TOP | END set in setWindowInfo, x offsets the panel from the end
        // edge and y puts it just below the status bar.
        layoutParams.x = margin;
        layoutParams.y = statusBarHeight;
        layoutParams.height = windowHeight;
    }

    @DrawableRes
    private int getParallelStatusBarRes() {
        if (mActivityBgColorRes == mActivity.getResources().getColor(R.color.accessory_main_bg)) {
            return R.drawable.ic_view_parallel_status;
        } else {
            return R.drawable.ic_view_parallel_status_white;
        }
    }

    private boolean isOnlyPatrial() {
        // Checks run in order: ProductInfo.isHimalaya() always gives true, and an activity
        // allowing landscape gives false. Otherwise the result is true if the app lacks parallel
        // support, if phone-only mode is on for a non-pad, or if large picture mode is on.
        if (ProductInfo.getInstance().isHimalaya()) {
            return true;
        }
        if (isActivitySupportLandscape) {
            return false;
        }
        return !isAppSupportParallel
                || (isPhoneOnlyPartial && !DensityUtils.isPad(mActivity))
                || DensityUtils.isUseLargePicMode(mActivity);
    }

    private void resetColor() {
        // Two panes only when the screen is landscape and the activity has not requested another
        // orientation: the left pane shows and the right pane gets 14 dp padding. Otherwise the
        // left pane hides, and the right pane loses its padding and background.
        if (DensityUtils.isLandscape(mActivity)
                && (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                || mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
            flLeft.setVisibility(View.VISIBLE);
            int paddingPx = DensityUtils.dipToPx(DEFAULT_PADDING);
            flRight.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        } else {
            flLeft.setVisibility(View.GONE);
            flRight.setPadding(0, 0, 0, 0);

            flRight.setBackgroundColor(Color.TRANSPARENT);
        }
        LinearLayout.LayoutParams mLayoutParams =
                (LinearLayout.LayoutParams) flRight.getLayoutParams();
        flRight.setLayoutParams(mLayoutParams);
    }

    public static void setIsAppSupportParallel(boolean isAppSupportParallel) {
        ParallelSupportApi.isAppSupportParallel = isAppSupportParallel;
    }

    public static void setIsPhoneOnlyPartial(boolean isPhoneOnlyPartial) {
        ParallelSupportApi.isPhoneOnlyPartial = isPhoneOnlyPartial;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setRoundRect(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (view == null || outline == null) {
                    return;
                }
                // The outline is inset by the view's padding and rounded with a 24 dp radius;
                // clipping to it cuts the window content to that shape.
                outline.setRoundRect(view.getPaddingLeft(),
                        view.getPaddingTop(),
                        view.getWidth() - view.getPaddingRight(),
                        view.getHeight() - view.getPaddingBottom(),
                        DensityUtils.dipToPx(24));
            }
        });
        view.setClipToOutline(true);
    }

    private void setStatusBarTransparent() {
        // On M and later the status bar turns transparent with content drawn beneath it, and dark
        // icons are requested only outside dark mode; earlier releases use the translucent flag
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (isDarkMode) {
                mActivity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 通知栏不会消失
                );
                // 夜晚状态下不需要设置状态栏字体黑色
            } else {
                mActivity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 设置状态栏字体黑色
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 通知栏不会消失
                );
            }
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private boolean shouldSetStatusBar() {
        return isSetParallelLayout() && DensityUtils.isLandscape(mActivity);
    }

    /**
     * 修改状态栏颜色
     *
     * @param window
     * @param color
     */
    public void changeAbStatusBar(Window window, int color) {
        // The color is applied only on N and later; older releases get a translucent status bar
        // and ignore the color argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 初始化
     *
     * @param darkMode [是否是黑暗模式]
     */
    public void initNavigationAndStatus(boolean darkMode) {
        this.isDarkMode = darkMode;
        // The transparent status bar applies only to the parallel layout in landscape, outside
        // dark mode and with magic window off; the color call below always runs.
        if (shouldSetStatusBar() && !darkMode && !DensityUtils.getMagicWindowEnable()) {
            setStatusBarTransparent();
        }
        DisplayUtils.setStatusBarColor(mActivity, darkMode, mActivityBgColorRes);
    }

    public boolean isSetParallelLayout() {
        // True only when the app, this activity and the device, judged by DensityUtils.isPad, all
        // qualify.
        return isAppSupportParallel && isActivitySupportParallel && DensityUtils.isPad(mActivity);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Drops this instance from the static list, releasing that reference to its activity.
        allActivitySetting.remove(this);
    }

    public void resetConfigration(Configuration config) {
        // Portrait-only activities just re-apply the orientation lock; otherwise the panes refresh
        // only when the parallel layout applies and flLeft exists.
        if (isOnlyPatrial()) {
            setOnlyPatrial();
            return;
        }
        if (isSetParallelLayout() && flLeft != null) {
            setStatusBarTransparent();
            // Both orientations take the same path, because resetColor reads the current state
            // itself; any other orientation value is skipped.
            switch (config.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    resetColor();
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    resetColor();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置背景颜色
     *
     * @param activityBgColor [背景颜色]
     */
    public void setBgColor(@ColorInt int activityBgColor) {
        this.mActivityBgColorRes = activityBgColor;
    }

    /**
     * 设置屏幕方向
     */
    public void setOnlyPatrial() {
        // On API 26 exactly, the requested orientation is left untouched.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        }
        // When ProductInfo.isSmartLife() is true on a pad with magic window off, sensor landscape
        // is forced, ahead of the portrait-only check.
        if (ProductInfo.getInstance().isSmartLife() && DensityUtils.isPad(ContextUtils.getAppContext()) && !DensityUtils.getMagicWindowEnable()) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            if (isOnlyPatrial()) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }
    }

    public void setSupportLandscape(boolean supportLandscape) {
        isActivitySupportLandscape = supportLandscape;
    }

    public void setSupportParallel(boolean supportParallel) {
        isActivitySupportParallel = supportParallel;
    }

    /**
     * 设置窗口信息
     *
     * @param activity activity
     */
    public void setWindowInfo(Activity activity) {
        // Each guard logs and returns without touching the window: the app and activity must
        // support parallel mode, the build must be API 21 or later for the outline, the pad must
        // be in landscape, and magic window must be off.
        if (!isAppSupportParallel) {
            LogUtils.d(TAG, "App not Support not Parallel");
            return;
        } else if (!isActivitySupportParallel) {
            LogUtils.d(TAG, "Activity not Support not Parallel");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogUtils.d(TAG, "build version less than 21");
            return;
        }
        if (!DensityUtils.isPadLandscape(activity)) {
            LogUtils.d(TAG, "Not landscape mode");
            return;
        }
        if (DensityUtils.getMagicWindowEnable()) {
            LogUtils.d(TAG, "Parallel View Not Opened");
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            LogUtils.e(TAG, "window is null");
            return;
        }
        changeAbStatusBar(window, activity.getResources().getColor(R.color.accessory_main_bg));
        window.setGravity(Gravity.TOP | Gravity.END);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        if (windowParams == null) {
            LogUtils.e(TAG, "attributes is null");
            return;
        }
        calWindowAttribute(activity, window, windowParams);
        window.setAttributes(windowParams);
        // Dimming behind at amount 0 leaves what lies behind the panel undimmed, and finishing on
        // outside touch closes the activity when the user taps beyond the panel.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.0f);
        setRoundRect(window.getDecorView());
        activity.setFinishOnTouchOutside(true);
    }
}
