/*
 * Converts dp to pixels by system display density, adding 0.5 before truncating.
 */
package com.huawei.audiodevicekit.utils;

import android.content.res.Resources;

public class DensityUtils2 {
    public static int dpToPx(float dp) {
        return (int) ((dp * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }
}
