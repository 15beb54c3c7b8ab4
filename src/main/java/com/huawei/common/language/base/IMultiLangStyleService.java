package com.huawei.common.language.base;

import android.text.SpannableString;

/**
 * Language-specific formatting of the numbers the app shows (battery level, OTA progress).
 */
public interface IMultiLangStyleService {
    /**
     * The battery level as shown on the home page, e.g. "80%".
     *
     * @param progress level 0..100
     * @return the text
     */
    String getHomePageBatteryWidgetStyle(int progress);

    /**
     * The OTA progress text with the percent sign styled.
     *
     * @param progressContent progress text
     * @return the styled text
     */
    SpannableString getOtaProgressSpan(String progressContent);
}
