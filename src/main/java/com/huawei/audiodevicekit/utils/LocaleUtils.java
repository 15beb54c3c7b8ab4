/*
 * Answers locale and region questions from static state: the system or display locale, the
 * language and country strings built from it, whether the product counts as overseas, and whether
 * Chinese or Uyghur locales are in use. Optional overrides sit in static fields and are read first
 * by getLocaleTag, getCountryCode and getOverrideLocale. The overrideFlag string, parsed by
 * isOverrideEnabled, switches several checks. Methods that take a Context read that context's
 * configuration; the others read Resources.getSystem(). checkOverseas combines a stored user
 * country code with the product's country code.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;

public class LocaleUtils {
    private static final String TAG = "LocaleUtils";

    private static final String LANGUAGE_CHINESE = "zh";

    private static final String UYGHUR_CN = "ug_CN";

    private static final String UYGHUR_CN_BLANK = "ug-CN";

    private static final String CHINESE_SIMPLE = "zh_CN";

    private static final String CHINESESIM_SIMPLE = "zh_CN_#Hans";

    private static final String CHINESESIM_HANT  = "zh_CN_#Hant";

    /**
     * When non-empty, getCountryCode returns this in place of the system locale's country.
     */
    private static String overrideCountry = "";

    /**
     * When non-empty, getLocaleTag returns this in place of the display locale.
     */
    private static String overrideLanguage = "";

    // "0" disables the override
    private static String overrideFlag = "0";

    /**
     * While this is null, getOverrideLocale falls back to getSystemLocale.
     */
    private static Locale overrideLocale;

    private static boolean overseas = false;

    /**
     * Set through setAppContext and read by isOverseasWithContext.
     */
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Locale getOverrideLocale() {
        return overrideLocale != null ? overrideLocale : getSystemLocale();
    }

    public static Locale getSystemLocale() {
        if (isFeatureDisabled()) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        // Before API 24 the configuration holds a single locale; from API 24 on, the first entry
        // of the locale list is the user's primary locale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().locale;
        } else {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
    }

    public static void setOverseas(Boolean isOverseas) {
        // The Boolean is unboxed here, so passing null throws NullPointerException.
        overseas = isOverseas;
    }

    /**
     * @return 是否为海外版本
     */
    public static boolean isOverseasOverride() {
        return overseas;
    }
    /**
     * @return 是否为海外版本
     */
    public static boolean isOverseasWithContext() {
        // Returns false until setAppContext has stored a non-null context.
        if (appContext != null) {
            return checkOverseas(appContext);
        } else {
            LogUtils.e(TAG, "context == null");
            return false;
        }
    }

    public static Boolean checkOverseas(Context mApp) {
        if (mApp == null) {
            return false;
        }
        String userCountryCode = SpUtils.getInstance().getString("user_country_code", "");
        // The stored user country code decides first, and only when isAudioGenesis is true. Any
        // non-empty value other than exactly "CN" counts as overseas, so "cn" or "DE" both return
        // true.
        if (ProductInfo.getInstance().isAudioGenesis() && !TextUtils.isEmpty(userCountryCode) && !TextUtils.equals(userCountryCode, "CN")) {
            return true;
        }
        String countryCode = ProductInfo.getInstance().getCountryCode();
        LogUtils.d(TAG, "countryCode = " + countryCode);
        // An empty product country is treated as "CN", and case is ignored: "cn" gives false, "de"
        // gives true.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "CN";
        }
        boolean isOverseas = !TextUtils.equals(countryCode.toUpperCase(Locale.ROOT), "CN");
        LogUtils.d(TAG, "isOversea = " + isOverseas);
        return isOverseas;
    }

    public static String getLocaleTag() {
        if (!TextUtils.isEmpty(overrideLanguage)) {
            return overrideLanguage;
        }

        Locale locale = getDisplayLocale();
        // Example: a zh_CN display locale gives "zh_CN".
        return locale != null ? locale.toString() : "";

    }


    public static String getLanguage() {
        Locale locale = getDisplayLocale();
        return locale != null ? locale.getLanguage() : "";
    }

    public static Locale getDisplayLocale() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().locale;
        } else {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
    }

    public static String getLocaleName() {
        Locale locale = getDisplayLocale();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Example: zh_CN gives "zh_CN", while a locale with no country, such as plain en, gives
        // "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }


    public static String getCountryCode() {
        if (!TextUtils.isEmpty(overrideCountry)) {
            return overrideCountry;
        }
        Locale locale = getSystemLocale();
        // Example: en_GB gives "GB"; a locale without a country gives "".
        return locale != null ? locale.getCountry() : "";
    }

    public static Boolean isChineseLanguage() {
        if (isOverrideEnabled()) {
            return isChineseRegion();
        }
        Locale locale = getSystemLocale();

        return locale == null ? false : TextUtils.equals(locale.getLanguage(), LANGUAGE_CHINESE);
    }

    public static boolean isUyghurLocale(String locale) {
        // The match is exact and case-sensitive: "ug_CN" and "ug-CN" match, while "ug_cn" and "ug"
        // do not.
        return TextUtils.isEmpty(locale) ? false : TextUtils.equals(locale, UYGHUR_CN) || TextUtils.equals(locale, UYGHUR_CN_BLANK);
    }

    public static boolean isUyghurNonOverride(String locale) {
        // Uyghur counts only while the override flag is off.
        return TextUtils.isEmpty(locale)
               ? false : isUyghurLocale(locale) && !isOverrideEnabled();
    }

    public static boolean isChineseRegion() {
        if (isOverrideEnabled()) {
            return isChineseRegion();
        }
        Locale locale = getSystemLocale();
        if (locale == null) {
            return false;
        }
        String country = locale.getCountry();
        String language = locale.getLanguage();
        // Country and language must both match, e.g. zh_TW and bo_CN give true, while en_CN and
        // zh_SG give false. ug_CN gives true through the Uyghur check while the override is off.
        boolean isCountry = TextUtils.equals(country, "CN") ||
                            TextUtils.equals(country, "TW") ||
                            TextUtils.equals(country, "HK");
        boolean isLanguage = TextUtils.equals(language, "bo") ||
                             TextUtils.equals(language, LANGUAGE_CHINESE);
        return isCountry && isLanguage || isUyghurNonOverride(locale.toString());
    }

    public static boolean isOverrideEnabled() {
        //the default feature is not supported
        int featureValue = 0;
        String flag = getOverrideFlag();
        if (!TextUtils.isEmpty(flag)) {
            try {
                featureValue = Integer.parseInt(flag);
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, "NumberFormatException");
            }
        }
        // An empty or non-numeric flag leaves 0, so "0", "" and "x" all disable the override,
        // while "1" or "-1" enable it.
        return featureValue != 0;
    }

    /**
     * The override flag puts the app in a limited mode (see isOverrideEnabled).
     */
    public static boolean isLimitedMode() {
        return isOverrideEnabled();
    }

    /**
     * Language and country of the display locale as a tag, e.g. "en-GB".
     */
    public static String getLanguageCode() {
        Locale locale = getDisplayLocale();
        if (locale == null) {
            return "";
        }
        // Without a country only the language is returned, e.g. "en".
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage()
            : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * The site the help content comes from: the country of the product.
     */
    public static String getSiteCode() {
        String countryCode = ProductInfo.getInstance().getCountryCode();
        // Example: an empty code gives "CN", and "gb" gives "GB".
        return TextUtils.isEmpty(countryCode) ? "CN" : countryCode.toUpperCase(Locale.ROOT);
    }

    /**
     * The device's self-help pages exist for mainland China only.
     */
    public static boolean isSelfHelpSupported(Context context) {
        // A null context makes checkOverseas return false, so this returns true.
        return !checkOverseas(context);
    }

    /**
     * Help search is offered in Chinese locales.
     */
    public static boolean isSearchSupported(Context context) {
        return context != null && isChineseLocale(context);
    }

    public static String getOverrideFlag() {
        return overrideFlag;
    }

    private static boolean isFeatureDisabled() {
        return false;
    }

    public static boolean isChineseLocale(Context context) {
        Configuration configuration = getConfiguration(context);
        if (configuration == null) {
            return false;
        }

        String localeName = configuration.locale.toString();
        // Compared against the whole locale string, ignoring case. zh_CN and the script-tagged
        // zh_CN_#Hans and zh_CN_#Hant match; zh_TW, zh_HK and plain zh do not.
        return CHINESE_SIMPLE.equalsIgnoreCase(localeName) || CHINESESIM_SIMPLE.equalsIgnoreCase(localeName)
               || CHINESESIM_HANT.equalsIgnoreCase(localeName);
    }

    public static boolean isSimplifiedChineseLocale(Context context) {
        Configuration configuration = getConfiguration(context);
        // Like isChineseLocale but without the Hant form, so zh_CN_#Hant gives false here.
        return configuration == null
               ? false : CHINESE_SIMPLE.equalsIgnoreCase(configuration.locale.toString())
                         || CHINESESIM_SIMPLE.equalsIgnoreCase(configuration.locale.toString());
    }


    public static Boolean isSimplifiedChinese(Context context) {
        // Only the language is compared, so zh_TW and zh_HK give true as well.
        return context == null
               ? false : Locale.SIMPLIFIED_CHINESE.getLanguage()
                         .equals(context.getResources().getConfiguration().locale.getLanguage());

    }

    @Nullable
    private static Configuration getConfiguration(Context context) {
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        // Null when either the context or its resources are null; callers treat null as not
        // Chinese.
        return resources == null ? null : resources.getConfiguration();
    }
}
