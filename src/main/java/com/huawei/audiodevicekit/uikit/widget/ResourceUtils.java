/*
 * Builds locale-aware display text for counts and battery percentages, and picks a device-type
 * label. Non-positive values become "--". In Arabic, digits come from NumberFormat and the sign
 * moves in front of the number. Turkish also puts the sign first. buildPercentContent then adds
 * spans: a 2dp blank image stands in for a space, and the percent sign gets a 12dp size and the
 * secondary color.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.utils.DensityUtils2;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;

import java.text.NumberFormat;

/**
 * ResourceUtils
 *
 */
public class ResourceUtils {
    /**
     * num format
     *
     * @param context ctx
     * @param num num.
     * @return SpannableString.
     */
    public static SpannableString buildNumberStr(Context context, int num) {
        String value = "--";
        if (num <= 0) {
            value = "--";
        } else {
            value = String.valueOf(num);
        }
        SpannableString numStr;
        // Arabic locale with a positive number uses NumberFormat output; every other case uses the
        // plain String.valueOf text.
        if ("--".equals(value) || !"ar".equalsIgnoreCase(context.getResources().getConfiguration().locale
                .getLanguage())) {
            numStr = new SpannableString(num > 0 ? value : "--");
        } else {
            String formatted = NumberFormat.getInstance(context.getResources().getConfiguration().locale)
                    .format(Integer.parseInt(value));
            numStr = new SpannableString(formatted);
        }
        return numStr;
    }

    /**
     * Electricity format
     *
     * @param context ctx
     * @param power power.
     * @return SpannableString.
     */
    public static SpannableString buildPercentContent(Context context, int power) {
        String powerStr = "--";
        if (power <= 0) {
            powerStr = "--";
        } else {
            powerStr = String.valueOf(power);
        }

        // Gives "85 % " by default, " % 85" in Turkish, " <sign> <digits>" in Arabic, or "--".
        SpannableString content = getSpannableString(context, power, powerStr);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils2.dpToPx(12.0F));

        // Sized to a 2dp square and placed as an ImageSpan over one space character, acting as a
        // narrow gap.
        Drawable blank = context.getResources().getDrawable(R.drawable.accessory_shape_blank);
        int blankSize = DensityUtils2.dpToPx(2.0F);
        blank.setBounds(0, 0, blankSize, blankSize);

        ImageSpan blankSpan = new ImageSpan(blank, DynamicDrawableSpan.ALIGN_BASELINE);

        int powerLength = powerStr.length();
        // For "--" the content and powerStr are both 2 characters long, so no spans are added.
        if (content.length() > powerLength) {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            if (!"--".equals(powerStr) && ("ar".equalsIgnoreCase(language) || "tr".equalsIgnoreCase(language))) {
                // Arabic and Turkish layout " % 123": index 1 is the sign and index 2 the space
                // before the digits.
                content.setSpan(blankSpan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                content.setSpan(sizeSpan, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                content.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.emui_color_secondary)), 1, 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (!"--".equals(powerStr)) {
                // Example with "85 % " and powerLength 2: the blank replaces the space at index 2,
                // and the '%' at index 3 is resized and recoloured.
                content.setSpan(blankSpan, powerLength, powerLength + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                content.setSpan(sizeSpan, powerLength + 1, powerLength + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                content.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.emui_color_secondary)),
                        powerLength + 1, powerLength + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                LogUtils.d("powerStr = " + powerStr);
            }
        }
        return content;
    }

    /**
     * Electricity format
     *
     * @param context ctx
     * @param power power.
     * @return String.
     */
    public static String buildPercentStr(Context context, int power) {
        // A non-positive power yields an empty string rather than "--".
        if (power <= 0) {
            return "";
        }
        String powerStr = String.valueOf(power);
        SpannableString content;
        if ("--".equals(powerStr) || !"ar".equalsIgnoreCase(context.getResources().getConfiguration().locale
                .getLanguage())) {
            content = new SpannableString(" % ");
        } else {
            String percentStr = NumberFormat.getInstance(context.getResources().getConfiguration().locale)
                    .format(Integer.parseInt(powerStr));

            // If locale formatting leaves the digits unchanged, the ASCII '%' is kept; otherwise
            // the character 0x066A is used.
            String percentSymbolLetter = powerStr.equals(percentStr) ? "%" : String.valueOf((char) 0x066A);
            content = new SpannableString(" " + percentSymbolLetter + " ");
        }

        return content.toString();
    }

    /**
     * get Earpuds type Str Resource.
     *
     * @param familyId device family id .
     * @return Earpuds type Str.
     */
    public static String getEarpudsTypeStrResource(String familyId) {
        int typeGroup = TypeUtils.getTypeGroup(familyId);
        // A type group of exactly 1 selects the glasses string; every other value selects the
        // headphone string.
        if (typeGroup != 1) {
            return ContextUtils.getAppContext().getResources().getString(R.string.accessory_headphone);
        } else {
            return ContextUtils.getAppContext().getResources().getString(R.string.accessory_glasses);
        }
    }

    private static SpannableString getSpannableString(Context context, int power, String powerStr) {
        SpannableString content;
        if (!"--".equals(powerStr) && "ar".equalsIgnoreCase(context.getResources().getConfiguration().locale
                .getLanguage())) {
            String percentStr = NumberFormat.getInstance(context.getResources().getConfiguration().locale)
                    .format(Integer.parseInt(powerStr));

            // Same rule as buildPercentStr: the sign depends on whether NumberFormat changed the
            // digits.
            String percentSymbolLetter = powerStr.equals(percentStr) ? "%" : String.valueOf((char) 0x066A);
            content = new SpannableString(" " + percentSymbolLetter + " " + percentStr);
        } else if (!"--".equals(powerStr) && "tr".equalsIgnoreCase(context.getResources().getConfiguration().locale
                .getLanguage())) {
            content = new SpannableString(" % " + powerStr);
        } else {
            // Default layout puts the number first, followed by a space, the sign and a trailing
            // space.
            content = new SpannableString(power > 0 ? powerStr + " % " : "--");
        }
        return content;
    }
}
