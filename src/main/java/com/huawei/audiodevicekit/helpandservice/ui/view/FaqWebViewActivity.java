/*
 * Shows one help article in a WebView for the knowledge id passed in the launching intent.
 * initData reads the id and the titles, then installs the WebView clients. onResume, and the retry
 * button on the network error view, call loadFaqDetails, which asks the help service for the
 * article and loads the URL of the first result only if WebViewUtils.isTrustedDomain accepts it.
 * The WebViewClient blocks links to untrusted domains, cancels SSL errors and swaps the scroll
 * view for the empty layout on main-frame failures. The WebChromeClient drives the progress bar
 * and moves full-screen video into a black container on the window's decor view, with customView,
 * fullscreenContainer and customViewCallback set and cleared together by showCustomView and
 * exitFullscreenVideo.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.contract.HelpContentView;
import com.huawei.audiodevicekit.helpandservice.contract.HelpFullView;
import com.huawei.audiodevicekit.helpandservice.presenter.ServicePresenter;
import com.huawei.audiodevicekit.helpandservice.api.HelpRequests;
import com.huawei.audiodevicekit.helpandservice.ui.widget.StreamInterceptWebViewClient;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.uikit.utils.MobileTrafficUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.NetworkErrorView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.WebViewUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * help document activity
 */
@Route(path = "/helpandservice/activity/FaqWebViewActivity")
public class FaqWebViewActivity extends MyBaseAppCompatActivity implements HelpFullView {
    private static final String TAG = "FaqWebViewActivity";

    /**
     * Match-parent parameters used twice: for the video view inside the full-screen container, and
     * for that container on the decor view.
     */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

    WebView webView;

    private LinearLayout nullLayout;

    private ScrollView scrollView;

    private NetworkErrorView networkErrorView;

    /**
     * Non-null only while a page video is shown full screen; showCustomView checks it to decline a
     * second full-screen request.
     */
    private View customView;

    private FrameLayout fullscreenContainer;

    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Article id from the intent. When it is empty, initData shows the empty layout, and onResume
     * and retry skip the request.
     */
    private String knowledgeId;

    private TextView questionTitle;

    private String resourceTitle;

    private String pageTitle;

    private TextView backTitle;

    @Override
    protected int getResId() {
        return R.layout.faq_activity_web_view;
    }

    @Override
    public UiView getUiImplement() {
        getFaqWebView();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.wb_content);
        nullLayout = findViewById(R.id.rl_null);
        scrollView = findViewById(R.id.scroll_view);
        networkErrorView = findViewById(R.id.network_error_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // Force dark needs API 29. In dark mode the WebView starts invisible and stays hidden
        // until onProgressChanged reports 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isDarkMode) {
                webView.setVisibility(View.INVISIBLE);
                webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                webView.setVisibility(View.VISIBLE);
                webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
        // The toolbar back icon and the hardware back key both go through goBackOrClose, so both
        // step back through WebView history before the activity closes.
        findViewById(R.id.iv_back).setOnClickListener(view -> goBackOrClose());
        questionTitle = findViewById(R.id.tv_requestion_title);
        backTitle = findViewById(R.id.tv_back_title);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            knowledgeId = intent.getStringExtra("knowledgeId");
            resourceTitle = intent.getStringExtra("resourceTitle");
            pageTitle = intent.getStringExtra("pageTitle");
        }
        // Without an id there is nothing to request, so the empty layout replaces the content and
        // the WebView clients below are never installed.
        if (TextUtils.isEmpty(knowledgeId)) {
            scrollView.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (!TextUtils.isEmpty(resourceTitle)) {
            questionTitle.setText(resourceTitle);
        } else {
            questionTitle.setVisibility(View.GONE);
        }
        backTitle.setText(pageTitle);
        try {
            // applyDefaultSettings can throw IOException; it is only logged, and setup goes on
            // with the settings made in initView.
            WebViewUtils.applyDefaultSettings(webView);
        } catch (IOException e) {
            LogUtils.d(TAG, "WebView show view exception");
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        setupWebChromeClient();
        setupWebViewClient();
        // Dark mode is set again here, after applyDefaultSettings has run on the same WebView.
        if (isDarkMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
        }

        // Retry hides the error view and reloads only when a connection is present; offline it
        // just logs and the error view stays on screen.
        networkErrorView.setOnRefreshClickListener(view -> {
            if (NetworkUtils.isNetworkConnected(this)) {
                runOnUiThread(() -> {
                    scrollView.setVisibility(View.VISIBLE);
                    networkErrorView.setVisibility(View.GONE);
                });
                if (!TextUtils.isEmpty(knowledgeId)) {
                    loadFaqDetails(knowledgeId);
                }
            } else {
                LogUtils.i(TAG, "No Internet connection. Check your network settings");
            }
        });
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new StreamInterceptWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String address) {
                // Each finished page is scrolled back to the top and its first video is started.
                super.onPageFinished(view, address);
                playVideoAfterLoad();
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description,
                                        final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showLegacyError(view);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(view, request, response);
                // Only main-frame failures replace the page; a failed subresource such as an image
                // is ignored here.
                if (request.isForMainFrame()) {
                    showHttpError(response);
                }
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                // Every SSL error cancels the request instead of proceeding with the load.
                handler.cancel();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from following the link, so a tap that leads
                // outside a trusted domain does nothing.
                return isUrlBlocked(request);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if (request.isForMainFrame()) {
                    scrollView.setVisibility(View.GONE);
                    nullLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // Supplies an empty full-size frame as the video loading view in place of the
                // WebView's default.
                FrameLayout frameLayout = new FrameLayout(FaqWebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onHideCustomView() {
                exitFullscreenVideo();
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The progress bar is looked up on every callback. Values under 100 show it and
                // set its progress; 100 or more hide it and, in dark mode, reveal the WebView
                // hidden in initView.
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_recharge);
                if (progress >= 100) {
                    progressBar.setVisibility(View.GONE);
                    if (isDarkMode) {
                        webView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onShowCustomView(final View view, final CustomViewCallback callback) {
                showCustomView(view, callback);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView stays null until initView assigns it.
        if (webView != null) {
            WebViewUtils.destroyWebView(webView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here; repeat events from a held back key fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBackOrClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackOrClose() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Runs on every return to the screen, so the article is requested again each time, not only at
     * first start; offline, the content is swapped for the network error view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtils.isNetworkConnected(this)) {
            scrollView.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(knowledgeId)) {
                loadFaqDetails(knowledgeId);
            }
        } else {
            scrollView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    public HelpFullView getFaqWebView() {
        return this;
    }

    @Override
    public HelpContentView createPresenter() {
        return new ServicePresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Posts the knowledge id to a fixed path on the base URL from GrsManager. Both callbacks
     * switch to the UI thread. A null bean, null response data, a null or empty list, or any
     * failure shows the empty layout; otherwise only the first list item's URL is loaded.
     */
    public void loadFaqDetails(String knowledgeId) {
        HelpRequests.getNpsIntervals(GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.HWCCPC_SERVICE)
                + "/ccpcmd/services/dispatch/secured/CCPC/EN/tkb/findAppKnowlegeDetails/1", knowledgeId,
                new CommonCallback<CallbackBean>() {
            @Override
            public void onSuccess(final CallbackBean callbackBean) {
                runOnUiThread(() -> {
                    if (callbackBean == null || callbackBean.getResponseData() == null
                            || callbackBean.getResponseData().getrList() == null
                            || callbackBean.getResponseData().getrList().size() <= 0) {
                        scrollView.setVisibility(View.GONE);
                        nullLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadFaqUrl(callbackBean.getResponseData().getrList().get(0)
                                .getUrl());
                    }
                });
            }

            @Override
            public void onFail(final String message) {
                runOnUiThread(() -> {
                    scrollView.setVisibility(View.GONE);
                    nullLayout.setVisibility(View.VISIBLE);
                });
            }
        });
    }

    /**
     * Connectivity is checked again before loading; offline it shows a toast and leaves the views
     * as they are. A URL outside a trusted domain, or one that fails to parse, is not loaded and
     * the layouts are left unchanged.
     */
    private void loadFaqUrl(String url) {
        NetworkUtils.checkNetworkConnected(isConnect -> {
            if (!isConnect) {
                ToastUtils.showShortToast(this, getResources().getString(R.string.network_unavailable));
                return;
            }
            try {
                if (WebViewUtils.isTrustedDomain(url)) {
                    nullLayout.setVisibility(View.GONE);
                    webView.loadUrl(url);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        });
    }

    private void showLegacyError(WebView view) {
        final int sdkInt = Build.VERSION.SDK_INT;
        // On API 23 and later this does nothing, leaving main-frame errors to the request-based
        // onReceivedError; below that it hides the WebView itself rather than the scroll view.
        if (sdkInt >= Build.VERSION_CODES.M) {
            return;
        }

        view.setVisibility(View.GONE);
        nullLayout.setVisibility(View.VISIBLE);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showHttpError(WebResourceResponse response) {
        int statusCode = response.getStatusCode();
        // Only 404 and 500 swap in the empty layout; any other status, such as 403 or 503, leaves
        // the page as it loaded.
        if ((statusCode == 404) || (statusCode == 500)) {
            scrollView.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
        }
    }

    private void playVideoAfterLoad() {
        LogUtils.i(TAG, "onPageFinished");
        scrollView.scrollTo(0, 0);
        // The script calls play() on the first video element. The callback gets the script result
        // as a string; "null" is taken as no video, and any other value opens the mobile data
        // dialog.
        final String url = "javascript:document.getElementsByTagName('video')[0].play()";
        webView.evaluateJavascript(url, value -> {
            LogUtils.i(TAG, "onReceiveValue = " + value);

            if (TextUtils.equals(value, "null")) {
                return;
            }
            // a video is playing, so warn about mobile data usage
            MobileTrafficUtils.showMobileTrafficDialog(this, new FaqWebViewClickCallback(this));
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean isUrlBlocked(WebResourceRequest request) {
        String url = request.getUrl().toString();
        try {
            if (WebViewUtils.isTrustedDomain(url)) {
                return false;
            }
        } catch (URISyntaxException e) {
            LogUtils.d(TAG, "WebView checkDomain exception");
        }
        return true;
    }

    private void showCustomView(final View view, final WebChromeClient.CustomViewCallback callback) {
        // A request that comes while a video is already full screen is declined at once through
        // its own callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // Create a full-screen container for the video
        fullscreenContainer = new FullscreenContainer(this);
        // The video fills a black container that is added over the whole decor view, covering the
        // activity layout.
        fullscreenContainer.addView(view, FULL_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, FULL_SCREEN_PARAMS);
        customView = view;
        // The argument means "off", so false turns full-screen mode on.
        setFullscreenMode(false);
        customViewCallback = callback;
    }

    private void exitFullscreenVideo() {
        // With no video full screen this returns at once, so an extra onHideCustomView has no
        // effect.
        if (customView == null) {
            return;
        }

        setFullscreenMode(true);
        final FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The WebView is told the custom view is gone only after the container is removed and the
        // fields are cleared.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    private void setFullscreenMode(boolean off) {
        // The mask limits the change to FLAG_FULLSCREEN: off true passes 0 and clears it, off
        // false sets it, and other window flags are kept.
        final int flags = off ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Black backdrop whose onTouchEvent returns true, so touches that no child handles end here
     * instead of falling through to the activity's views underneath.
     */
    static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }
}
