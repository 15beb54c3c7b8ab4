/*
 * Default formatter for battery and OTA progress text, and the base that Arabic and Turkey reuse.
 * getLanguageSpannableString rebuilds a progress string in a locale's digits with a
 * direction-aware percent sign, and setSpan styles a string whose final character is the percent
 * sign. The OTA path here does no locale conversion; it only applies setSpan.
 */
package com.huawei.common.language.i18n;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import com.huawei.audiodevicekit.utils.DensityUtils2;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.commom.R;
import com.huawei.common.language.base.IMultiLangStyleService;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 界面适配处理
 *
 */
public class DefaultLanguage implements IMultiLangStyleService {
    private static final String TAG = "DefaultLanguage";

    private Context context;

    public DefaultLanguage(Context context) {
        this.context = context;
    }

    @Override
    public String getHomePageBatteryWidgetStyle(int progress) {
        // For example, 80 becomes "80%".
        return progress + "%";
    }

    public SpannableString getLanguageSpannableString(String progressConent, Locale locale, boolean appendFirst) {
        NumberFormat nf = NumberFormat.getInstance(locale);
        String pureNum = progressConent.replace("%", "");
        String transfProg;
        try {
            // Anything that is not a plain int, such as "4.5", "" or a value past
            // Integer.MAX_VALUE, lands in the catch and is shown as a formatted 0.
            transfProg = nf.format(Integer.parseInt(pureNum));
        } catch (NumberFormatException e) {
            LogUtils.w(TAG, "progress content error");
            transfProg = nf.format(0L);
        }
        String percent = String.valueOf('\u066a');
        if (pureNum.equals(transfProg)) {
            percent = "\u200f%";
        }

        if (appendFirst) {
            progressConent = transfProg + percent;
        } else {
            progressConent = percent + transfProg;
        }

        return new SpannableString(progressConent);
    }

    @Override
    public SpannableString getOtaProgressSpan(String progressConent) {
        SpannableString sp = new SpannableString(progressConent);
        setSpan(sp);
        return sp;
    }

    /**
     * Styles all characters but the last at 36dp in the primary text color, and the last one,
     * taken to be the percent sign, at 14dp in the secondary color. The string needs at least one
     * character, or the end index sp.length() - 1 becomes negative.
     */
    public void setSpan(SpannableString sp) {
        AbsoluteSizeSpan bigTextSize = new AbsoluteSizeSpan(DensityUtils2.dpToPx(36.0F));
        AbsoluteSizeSpan smallTextSize = new AbsoluteSizeSpan(DensityUtils2.dpToPx(14.0F));
        sp.setSpan(bigTextSize, 0, sp.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TypefaceSpan(context.getResources().getString(R.string.emui_text_font_family_regular)), 0,
            sp.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.emui_color_text_primary)), 0,
            sp.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last character alone gets the small size, so for "80%" only "%" is 14dp.
        sp.setSpan(smallTextSize, sp.length() - 1, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TypefaceSpan(context.getResources().getString(R.string.emui_text_font_family_regular)),
            sp.length() - 1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.emui_color_text_secondary)),
            sp.length() - 1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
