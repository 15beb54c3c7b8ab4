/*
 * Converts between the display text and numeric codes of double-click and swipe options by walking
 * the enums in declaration order. Name lookups compare resolved resource strings, so they depend
 * on the current language and stop at the first match. Unmatched lookups return -1 for a code and
 * "" for a name.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * 触摸设置工具类
 */
public class TouchFunctionUtils {

    /**
     * Returns the first function whose resolved text equals name. For example, the noise-control
     * text returns 10, because NOISE_CONTROL is declared before the entry with code 9 that shares
     * its string. TextUtils.equals makes a null name simply fail to match.
     */
    public static int getDoubleClickValue(@NonNull Context context, String name, boolean isInCall) {
        for (DoubleClickFunction function : DoubleClickFunction.values()) {
            if (TextUtils.equals(name, context.getResources().getString(function.getStringRes(isInCall)))) {
                return function.getValue();
            }
        }
        return -1;
    }

    public static int getSlideValue(@NonNull Context context, String name, boolean isInCall) {
        for (SlideFunction function : SlideFunction.values()) {
            if (TextUtils.equals(name, context.getResources().getString(function.getStringRes(isInCall)))) {
                return function.getValue();
            }
        }
        return -1;
    }

    /**
     * Matches by code and returns the text for the given call state, or "" when no SlideFunction
     * has that value.
     */
    public static String getSlideName(@NonNull Context context, int value, boolean isInCall) {
        for (SlideFunction function : SlideFunction.values()) {
            if (value == function.getValue()) {
                return context.getResources().getString(function.getStringRes(isInCall));
            }
        }
        return "";
    }

    /**
     * If two constants shared a code, the earlier one would win, but every DoubleClickFunction
     * code is different.
     */
    public static String getDoubleClickName(@NonNull Context context, int value, boolean isInCall) {
        for (DoubleClickFunction function : DoubleClickFunction.values()) {
            if (value == function.getValue()) {
                return context.getResources().getString(function.getStringRes(isInCall));
            }
        }
        return "";
    }
}
