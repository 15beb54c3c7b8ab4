/*
 * Exposes methods to JavaScript in a WebView through JavascriptInterface: a no-op hook, a display
 * flag that is always false, the page background mode and the lowercased device brand.
 */
package com.huawei.audiodevicekit.privacystatement.js;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Locale;

public class PrivacyJsBridge {
    private final static String TAG = "doeHwHiAppPrivacyJs";

    @JavascriptInterface
    public void agreementCheckMore() {
    }

    @JavascriptInterface
    public boolean needDisplay() {
        return false;
    }

    @JavascriptInterface
    public String getBackgroundMode() {
        // "black" in dark mode, "white" otherwise.
        String mode = AppUtils.isDarkModeEnabled() ? "black" : "white";
        LogUtils.i(TAG, "getBackgroundMode: " + mode);
        return mode;
    }

    @JavascriptInterface
    public String getClientType() {
        String brand = Build.BRAND;
        LogUtils.d(TAG, "getClientType: " + brand);
        // An empty or null brand yields an empty string; the English locale keeps lowercasing
        // independent of the device locale.
        return TextUtils.isEmpty(brand) ? "" : brand.toLowerCase(Locale.ENGLISH);
    }
}
