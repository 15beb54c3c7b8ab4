package com.huawei.audiodevicekit.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Margins of page content: on a wide screen (pad or unfolded phone) a page's content keeps off the
 * sides; a view's margins can be set in pixels
 */
public final class ViewMarginUtils {
    private static final int WIDE_SCREEN_DP = 600;

    private ViewMarginUtils() {
    }

    /**
     * On a wide screen, pads the page root by an eighth of the screen width on each side so the
     * picture and text under it stay in the middle
     */
    public static void adjustMargins(View root, View image) {
        if (root == null || image == null) {
            return;
        }
        if (root.getResources().getConfiguration().smallestScreenWidthDp < WIDE_SCREEN_DP) {
            return;
        }
        int side = root.getResources().getDisplayMetrics().widthPixels / 8;
        root.setPadding(side, root.getPaddingTop(), side, root.getPaddingBottom());
    }

    /**
     * Same as adjustMargins
     */
    public static void adjustMargin(View root, View image) {
        adjustMargins(root, image);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
}
