package com.huawei.common.language.i18n;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import com.huawei.audiodevicekit.utils.DensityUtils2;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.commom.R;

import java.util.Locale;

public class Turkey extends DefaultLanguage {
    private static final String TAG = "Turkey";
    private Context context;

    public Turkey(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getHomePageBatteryWidgetStyle(int progress) {
        // For example, 80 becomes "%80".
        return "%" + progress;
    }

    @Override
    public SpannableString getOtaProgressSpan(String progressConent) {
        Locale locale = LocaleUtils.getSystemLocale();
        if (locale == null) {
            return new SpannableString(progressConent);
        }
        SpannableString sp = getLanguageSpannableString(progressConent, locale, false);
        AbsoluteSizeSpan bigTextSize = new AbsoluteSizeSpan(DensityUtils2.dpToPx(36.0F));
        AbsoluteSizeSpan smallTextSize = new AbsoluteSizeSpan(DensityUtils2.dpToPx(14.0F));
        sp.setSpan(bigTextSize, 2, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TypefaceSpan(context.getResources().getString(R.string.emui_text_font_family_regular)), 2,
            sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.emui_color_text_primary)), 2,
            sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Indexes 0 to 2 hold the direction mark and "%", drawn at 14dp in the secondary color.
        sp.setSpan(smallTextSize, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TypefaceSpan(context.getResources().getString(R.string.emui_text_font_family_regular)), 0, 2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.emui_color_text_secondary)), 0, 2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
