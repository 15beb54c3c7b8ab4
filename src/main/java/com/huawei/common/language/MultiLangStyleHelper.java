/*
 * Chooses a per-language text formatter from the system locale and forwards battery-percentage and
 * OTA-progress formatting to it. A lazily created singleton keeps the Context given to init, and
 * the two forwarding methods pass that Context to a new formatter, so init must run before either
 * of them is used. Arabic ("ar") and Turkish ("tr") get their own formatters; a null locale or any
 * other language gets DefaultLanguage.
 */
package com.huawei.common.language;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;

import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.language.base.IMultiLangStyleService;
import com.huawei.common.language.i18n.Arabic;
import com.huawei.common.language.i18n.DefaultLanguage;
import com.huawei.common.language.i18n.Turkey;

import java.util.Locale;

/**
 * 多语言下界面适配处理，按系统语言选择阿拉伯语、土耳其语或默认样式。
 *
 */
public class MultiLangStyleHelper {
    private static final String TAG = "MultiLangStyleHelper";

    /**
     * The singleton keeps a Context for as long as the process lives, which is why the
     * static-field lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile MultiLangStyleHelper instance;

    private Context mContext;

    private MultiLangStyleHelper() {
    }

    public static MultiLangStyleHelper getInstance() {
        // Double-checked locking: the volatile field lets the second null check inside the lock
        // see an instance created by another thread.
        if (instance == null) {
            synchronized (MultiLangStyleHelper.class) {
                if (instance == null) {
                    instance = new MultiLangStyleHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        LogUtils.i(TAG, "init");
        this.mContext = context;
    }

    /**
     * The locale is read again on every call and a new formatter is built each time, so a change
     * of system language takes effect on the next call without re-init.
     */
    public IMultiLangStyleService getDefaultLanguage(Context context) {
        Locale locale = LocaleUtils.getSystemLocale();
        if (locale == null) {
            return new DefaultLanguage(context);
        }
        if ("ar".equals(locale.getLanguage())) {
            return new Arabic(context);
        }
        if ("tr".equals(locale.getLanguage())) {
            return new Turkey(context);
        }
        return new DefaultLanguage(context);
    }

    public String getHomePageBatteryWidgetStyle(int progress) {
        // Uses the Context stored by init, not one passed by the caller.
        return getDefaultLanguage(mContext).getHomePageBatteryWidgetStyle(progress);
    }

    public SpannableString getOtaProgressSpan(String progressConent) {
        return getDefaultLanguage(mContext).getOtaProgressSpan(progressConent);
    }
}
