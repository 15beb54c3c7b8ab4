package com.huawei.audiodevicekit.utils;

import android.content.res.Resources;

public class DensityUtils2 {
    public static int dpToPx(float f) {
        return (int) ((f * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }
}
