/*
 * Web page activity that reports whether entry succeeded and exposes a JavaScript bridge named
 * audioAppJsInterface. The bridge's one method gives the page the current access token with the
 * "Bearer " text removed. It does so only after the page URL passes WebViewUtils.isTrustedDomain,
 * and it records under one event key whether a token was returned.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiogenesis.databinding.ActivityWebViewBinding;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.WebViewUtils;

import java.net.URISyntaxException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 线上语音服务页面
 */
public class VoiceServiceActivity extends WebViewActivity {
    private static final String TAG = "VoiceServiceActivity";

    public static class JsBridge {
        private final WebView webView;

        JsBridge(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public String getOnlineServiceAt() {
            // Only a page of a trusted domain gets the token. The bridge runs on its own thread, so
            // the page's URL is read on the UI thread.
            FutureTask<String> pageUrl = new FutureTask<>(webView::getUrl);
            ThreadUtils.runOnUiThread(pageUrl);
            // pageUrl.get() blocks the bridge thread until the UI thread has run getUrl; a failure
            // there, or a URL check that throws, returns null and no token is given.
            try {
                if (!WebViewUtils.isTrustedDomain(pageUrl.get())) {
                    return null;
                }
            } catch (URISyntaxException | ExecutionException | InterruptedException e) {
                return null;
            }
            // 去掉Bearer前缀
            String at = TokenManager.getInstance().getAccessToken().replace("Bearer ", "");
            if (TextUtils.isEmpty(at)) {
                LogUtils.e(TAG, "AT is empty");
                // The same event key records 0 for an empty token here and 1 on success below.
                BiReportUtils.setClickDataMap("47406002",
                        String.valueOf(0));
                return null;
            }
            LogUtils.i(TAG, "get AT Success");
            BiReportUtils.setClickDataMap("47406002",
                    String.valueOf(1));
            return at;
        }
    }

    private void reportEntry(boolean isEntry) {
        BiReportUtils.setEntryDataMap("47406001", String.valueOf(isEntry ? 1 : 0));
    }

    @Override
    protected void onEntryFailed() {
        reportEntry(false);
    }

    @Override
    protected void onEntrySucceeded() {
        reportEntry(true);
    }

    @Override
    protected void initJsInterface(ActivityWebViewBinding binding) {
        // Pages reach the bridge as window.audioAppJsInterface; only its @JavascriptInterface
        // methods can be called from script.
        binding.webView.addJavascriptInterface(new JsBridge(binding.webView), "audioAppJsInterface");
    }
}
