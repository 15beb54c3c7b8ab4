/*
 * Reads the default display size in pixels and captures an activity's window as a dimmed bitmap
 * with the status bar cut off.
 */
package com.huawei.audiogenesis.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.huawei.audiodevicekit.utils.LogUtils;

public class ScreenUtils {
    private static final String TAG = "ScreenUtils";

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 截图: 对界面截取成图片
     * @param activity 要截图的界面的对应的Activity
     * @return 返回截图对应的bitmap
     */
    public static Bitmap takeScreenShot(Activity activity) {
        // decor为window的顶层容器
        View decor = activity.getWindow().getDecorView();
        // Alpha is lowered before the cache is built so the captured image comes out at 40%
        // opacity, then restored so the live view looks unchanged.
        decor.setAlpha(0.4f);
        decor.setDrawingCacheEnabled(true);
        decor.buildDrawingCache();
        // 从decorView中获取bitmap
        Bitmap bitmap = decor.getDrawingCache();
        decor.setAlpha(1f);

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // statusBarHeight是上方状态栏的高度，标题栏距离顶为这个值
        int statusBarHeight = frame.top;
        LogUtils.i(TAG, "statusBarHeight = " + statusBarHeight);

        // 获得屏幕的宽高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The crop below uses the full display size, so the cached decor bitmap must be at least
        // that large. For example, a 2340-pixel height with an 80-pixel status bar keeps rows 80
        // to 2339, a 2260-pixel-tall image.
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();

        // 只截取从statusBar下沿开始到内容底部
        bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight,
                width, height - statusBarHeight);
        // 释放Cache
        decor.destroyDrawingCache();
        // The crop is taken from the cache bitmap before the drawing cache is destroyed.
        return bitmap;
    }
}
