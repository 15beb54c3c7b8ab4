/*
 * A full-screen web page viewer that loads the URL and title passed as the "web_url" and
 * "web_title" extras. onCreate binds the layout and then runs initView, initData and initListeners
 * in that order, so the WebView is configured and its client installed before the first load. The
 * inner WebClient tracks per-load state. A main-frame error before the page finishes replaces the
 * WebView with an error view whose refresh button reloads the page. A page that finishes without
 * errors tries to play its first video and, when a value comes back, shows the mobile-data dialog
 * handled by WebViewClickCallback. Links with non-HTTP schemes are handed to other apps.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.huawei.audiogenesis.databinding.ActivityWebViewBinding;
import com.huawei.audiodevicekit.uikit.utils.MobileTrafficUtils;
import com.huawei.audiodevicekit.utils.ActivityStyleUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.WebViewUtils;
import com.huawei.mvp.base.activity.BaseActivity;

import java.io.IOException;

/**
 * web view
 */
public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";
    /**
     * This field is package-visible so that WebViewClickCallback can reach the WebView through
     * WebClient.activity.
     */
    ActivityWebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initData();
        initListeners();
    }

    private void initListeners() {
        binding.imageView.setOnClickListener(v -> finish());
        binding.errorView.setOnRefreshClickListener((view) -> {
            // Reloading triggers onPageStarted, which clears the failure flags, and the error view
            // is hidden at once.
            binding.webView.reload();
            binding.errorView.setVisibility(View.GONE);
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // When there is no intent or no extras, nothing is loaded and the title stays unset.
        if (intent == null) {
            return;
        }
        Bundle intentExtras = intent.getExtras();
        if (intentExtras == null) {
            return;
        }

        // Missing keys default to empty strings, so an absent URL still results in a loadUrl call
        // with an empty string.
        String title = intentExtras.getString("web_title", "");
        String url = intentExtras.getString("web_url", "");
        binding.titleView.setText(title);
        binding.webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // binding is assigned in onCreate, and the null check covers a destroy without it.
        if (binding != null) {
            WebViewUtils.destroyWebView(binding.webView);
        }
        super.onDestroy();
    }

    private void initView() {
        ActivityStyleUtils.setStatusBarStyle(this);
        ActivityStyleUtils.setNavigationBarStyle(this);
        try {
            // An IOException from initWebView is only logged, and the settings below are still
            // applied.
            WebViewUtils.initWebView(binding.webView);
        } catch (IOException e) {
            LogUtils.d(TAG, "init webView failed");
        }
        WebSettings settings = binding.webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP sub-resources instead of
            // blocking them all.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android Q and later, the page's forced dark mode follows the app's dark-mode
            // setting in both directions.
            if (AppUtils.isDarkModeEnabledWithContext(this)) {
                settings.setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                settings.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.setWebViewClient(new WebClient());
    }

    class WebClient extends WebViewClient {
        /**
         * Exposes the outer activity so that WebViewClickCallback can finish it or drive its
         * WebView.
         */
        final WebViewActivity activity = WebViewActivity.this;

        /**
         * Both flags are reset by onPageStarted for every load and are read by onPageFinished and
         * onReceivedError.
         */
        private boolean mPageLoadFailed;
        private boolean mPageFinished;

        private WebClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mPageFinished = true;
            LogUtils.i(TAG, "onPageFinished");
            // After a main-frame failure, the error view that onReceivedError showed stays in
            // place.
            if (!mPageLoadFailed) {
                binding.webView.setVisibility(View.VISIBLE);
                binding.errorView.setVisibility(View.GONE);

                // Start the first video on the page once it has loaded.
                binding.webView.evaluateJavascript("javascript:" + "document.getElementsByTagName('video')[0].play()",
                        onReceiveValue -> {
                            LogUtils.i(TAG, "onReceiveValue = " + onReceiveValue);
                            // A result of "null" means the script gave no value, for example when
                            // the page has no video element; in that case no dialog is shown. Any
                            // other result shows the mobile-data dialog.
                            if (TextUtils.equals(onReceiveValue, "null")) {
                                return;
                            }
                            MobileTrafficUtils.showMobileTrafficDialog(WebViewActivity.this, new WebViewClickCallback(
                                    this));
                        });
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mPageLoadFailed = false;
            mPageFinished = false;
        }

        /**
         * 返回错误时，显示异常刷新框
         *
         * @param request request
         * @param error error
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.i(TAG, "onReceivedError ErrorCode = " + error.getErrorCode());
            // Sub-resource errors, errors after the page finished, and ERROR_UNKNOWN, are ignored
            // so the page stays visible.
            if (!request.isForMainFrame() || mPageFinished
                    || error.getErrorCode() == WebViewClient.ERROR_UNKNOWN) {
                return;
            }
            // Setting this flag makes the following onPageFinished leave the error view showing
            // instead of revealing the WebView.
            mPageLoadFailed = true;
            binding.webView.setVisibility(View.INVISIBLE);
            binding.errorView.setVisibility(View.VISIBLE);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (uri == null) {
                // A request without a URI falls back to the default handling.
                return super.shouldOverrideUrlLoading(view, request);
            }
            String scheme = uri.getScheme();

            // Both http and https stay inside the WebView. Any other non-empty scheme goes to an
            // external VIEW intent instead.
            if (!TextUtils.isEmpty(scheme) && !scheme.startsWith("http")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(uri);
                // Clearing the component and selector means the intent resolves only by action,
                // category and data.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.d(TAG, "ActivityNotFoundException");
                }
                // Returning true stops the WebView from loading the link, even when no activity
                // could handle it.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
