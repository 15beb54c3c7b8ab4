/*
 * Returns text alpha levels by dark mode; each dark-mode value is higher than its light-mode one.
 */
package com.huawei.audiogenesis.ui.widget.status;

import com.huawei.audiodevicekit.utils.AppUtils;

public final class AlphaUtils {
    // 次要字符透明度
    public static float getSecondaryAlpha() {
        return AppUtils.isDarkModeEnabled() ? 0.4f : 0.28f;
    }

    // 正文和重要字符透明度
    public static float getPrimaryAlpha() {
        return AppUtils.isDarkModeEnabled() ? 0.6f : 0.39f;
    }
}
