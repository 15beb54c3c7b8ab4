/*
 * Formats OTA progress for Arabic: the number is rewritten for the system locale with the percent
 * sign after it, and DefaultLanguage.setSpan then styles it. A null locale returns the text
 * unstyled, and battery text is inherited.
 */
package com.huawei.common.language.i18n;

import android.content.Context;
import android.text.SpannableString;

import com.huawei.audiodevicekit.utils.LocaleUtils;

import java.util.Locale;

public class Arabic extends DefaultLanguage {
    private static final String TAG = "Arabic";
    private Context context;

    public Arabic(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public SpannableString getOtaProgressSpan(String progressConent) {
        Locale locale = LocaleUtils.getSystemLocale();
        if (locale == null) {
            return new SpannableString(progressConent);
        }
        // appendFirst true puts the number before the percent sign, so the sign stays last, where
        // setSpan expects it.
        SpannableString sp = getLanguageSpannableString(progressConent, locale, true);
        setSpan(sp);
        return sp;
    }
}
