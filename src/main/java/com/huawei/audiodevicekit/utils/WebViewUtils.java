/*
 * Configures WebViews, checks URLs for them and tears them down. initWebView(WebView,
 * WebViewClient) enables JavaScript and DOM storage, switches off file, content and geolocation
 * access, and blocks mixed content. applyDefaultSettings, also reached through the one-argument
 * initWebView, sets text, layout, zoom and cache behaviour without attaching any client.
 * destroyWebView detaches a view and releases it.
 */
package com.huawei.audiodevicekit.utils;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class WebViewUtils {
    public static boolean isTrustedDomain(String uri) throws URISyntaxException {
        // Only http and https URLs are examined; anything else, including null or empty input,
        // returns false.
        if(!TextUtils.isEmpty(uri) && (uri.startsWith("http://") || uri.startsWith("https://"))) {
            String[] domains = {"vendor.example"};
            String host = new URI(uri).getHost();
            int index = 0;
            // The loop runs once, matching the single entry in domains.
            while(index < 1) {
                // The host must end with a dot followed by the listed domain. "a.vendor.example"
                // therefore matches, while "vendor.example" itself and "xvendor.example" do not.
                if(host != null && host.endsWith("." + domains[index])) {
                    LogUtils.d("WebActivityUtil", "checkDomain = true");
                    return true;
                }

                ++index;
            }
        }

        LogUtils.d("WebActivityUtil", "checkDomain = false");
        return false;
    }

    public static void destroyWebView(WebView webView) {
        if(webView != null) {
            ViewParent parent = webView.getParent();
            // The view is removed from its parent first, so the layout no longer holds a view that
            // is about to be destroyed.
            if(parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(webView);
            }

            // Listeners and clients are cleared before stopLoading, so no further callbacks reach
            // them during teardown.
            webView.setDownloadListener(null);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.stopLoading();
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViews();
            // destroy comes last because the WebView must not be used after it.
            webView.destroy();
        }
    }

    public static void initWebView(WebView wv, WebViewClient client) {
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(false);
        settings.setGeolocationEnabled(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        wv.setWebViewClient(client);
        wv.setWebChromeClient(new WebChromeClient());
        if(Build.VERSION.SDK_INT >= 21) {
            // Blocks HTTP subresources on HTTPS pages; the constant exists only from API 21, which
            // is why the version check is needed.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * The default settings of an app web page (the page then sets its own client)
     */
    public static void initWebView(WebView wv) throws IOException {
        applyDefaultSettings(wv);
    }

    public static void applyDefaultSettings(WebView wv) throws IOException {
        WebSettings settings = wv.getSettings();
        // A text zoom of 100 percent keeps page text size independent of the system font-scale
        // setting.
        settings.setTextZoom(100);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setGeolocationEnabled(false);
        settings.setAllowContentAccess(false);
        settings.setJavaScriptEnabled(true);
        // A wide viewport combined with overview mode fits the page width to the screen on first
        // load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(1);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBuiltInZoomControls(true);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
    }
}
