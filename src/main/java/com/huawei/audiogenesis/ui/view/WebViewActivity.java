/*
 * Shows a titled web page from intent extras in a configured WebView and tries to play the page's
 * first video, asking about mobile data first. onCreate runs initView, which applies the shared
 * WebView setup, sets further options and installs the clients, then initData, which loads the
 * URL, then bindListeners for back and retry. PageWebViewClient tracks load state per page to
 * choose between the web view and the error view, and hands links with non-http schemes to other
 * apps.
 */
package com.huawei.audiogenesis.ui.view;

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

import com.huawei.audiodevicekit.privacystatement.utils.WebViewUtils;
import com.huawei.audiodevicekit.uikit.utils.MobileTrafficUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ActivityStyleUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiogenesis.databinding.ActivityWebViewBinding;
import com.huawei.baseactivity.BaseActivity;

import java.io.IOException;

public class WebViewActivity extends BaseActivity {
    /**
     * viewBinding
     */
    ActivityWebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Settings and the WebViewClient must be in place before initData calls loadUrl, or the
        // first page load would run without them.
        initView();
        initData();
        bindListeners();
    }


    private void bindListeners() {
        binding.imageView.setOnClickListener(_v -> WebViewActivity.this.finish());

        // Retry reloads the current page and hides the error view at once; if the reload fails
        // again, onReceivedError shows it anew.
        binding.errorView.setOnRefreshClickListener(v -> {
            binding.webView.reload();
            binding.errorView.setVisibility(View.GONE);
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // Missing keys fall back to empty strings, so the title is blank and an empty URL is
        // loaded instead of null.
        String title = bundle.getString("web_title", "");
        String webUrl = bundle.getString("web_url", "");

        binding.titleView.setText(title);
        binding.webView.loadUrl(webUrl);
    }

    private void initView() {
        ActivityStyleUtils.adaptStatusBar(this);
        ActivityStyleUtils.adaptNavigationBar(this);
        // A failure of the shared setup is only logged; the settings below are still applied.
        try {
            WebViewUtils.initWebView(binding.webView);
        } catch (IOException e) {
            LogUtils.d("WebViewActivity", "init webView failed");
        }
        WebSettings settings = binding.webView.getSettings();
        // 设置支持js脚本
        settings.setJavaScriptEnabled(true);
        // 禁止webview调用contentProvider资源
        settings.setAllowContentAccess(false);
        // 禁止webview定位功能
        settings.setGeolocationEnabled(false);
        // 禁止webview读取文件类资源
        settings.setAllowFileAccess(false);
        // 禁止webview从文件上下文中读取跨域数据
        settings.setAllowFileAccessFromFileURLs(false);
        // 开启dom storage api接口设置
        settings.setDomStorageEnabled(true);
        // 允许webview加载网络图片资源
        settings.setBlockNetworkImage(false);
        // Blocks HTTP subresources on HTTPS pages; the check skips platforms before API 21, where
        // the method does not exist.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Force dark exists from API 29; below that, pages keep their own colors whatever the app
        // theme.
        if (Build.VERSION.SDK_INT >= 29) {
            if (AppUtils.isDarkMode(this)) {
                settings.setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                settings.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.setWebViewClient(new PageWebViewClient());
    }


    class PageWebViewClient extends WebViewClient {
        /**
         * Both flags are reset in onPageStarted, so they describe only the page currently loading.
         */
        private boolean hasError;

        private boolean pageLoaded;

        private PageWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageLoaded = true;
            LogUtils.i("WebViewActivity", "onPageFinished");
            // Skipped after a main-frame error, so a finished error page does not hide the error
            // view again.
            if (!hasError) {
                binding.webView.setVisibility(View.VISIBLE);
                binding.errorView.setVisibility(View.GONE);
                binding.webView.evaluateJavascript("javascript:document.getElementsByTagName('video')[0].play()",
                        value -> {
                            LogUtils.i("WebViewActivity", "onReceiveValue = " + value);
                            // The script result arrives as JSON text; the text null means the
                            // expression gave no usable value, for example when the page has no
                            // video element and the call throws, and then no dialog appears.
                            if (TextUtils.equals(value, "null")) {
                                return;
                            }

                            // For any other result the dialog decides: true calls play again,
                            // false sets autoPlay and shows the video controls so the user can
                            // start it.
                            MobileTrafficUtils.showMobileTrafficDialog(WebViewActivity.this, result -> {
                                if (result) {
                                    binding.webView.evaluateJavascript(
                                            "javascript:document.getElementsByTagName('video')[0].play()", null);
                                } else {
                                    binding.webView.evaluateJavascript(
                                            "javascript:document.getElementsByTagName('video')[0].autoPlay=true;"
                                            + "document.getElementsByTagName('video')[0].controls=true;", null);
                                }
                            });
                        });
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            hasError = false;
            pageLoaded = false;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.i("WebViewActivity", "onReceivedError ErrorCode = " + error.getErrorCode());
            // Only a main-frame failure before onPageFinished swaps in the error view; subresource
            // errors, errors after the page loaded and ERROR_UNKNOWN leave the page visible.
            if (request.isForMainFrame() && !pageLoaded && error.getErrorCode() != WebViewClient.ERROR_UNKNOWN) {
                hasError = true;
                binding.webView.setVisibility(View.INVISIBLE);
                binding.errorView.setVisibility(View.VISIBLE);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            if (url == null) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            String scheme = url.getScheme();
            // startsWith matches both http and https, so only other schemes, such as intent or tel
            // links, leave the WebView as an ACTION_VIEW intent.
            if (scheme != null && !scheme.startsWith("http")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    WebViewActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    LogUtils.d("WebViewActivity", "ActivityNotFoundException");
                }
                // Returns true even when no app handles the link, so the WebView never tries to
                // load a non-http scheme itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
