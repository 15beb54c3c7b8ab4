/*
 * Shows one help article in a WebView, picked either from intent extras or from a bundled asset
 * that maps a product and function to a knowledge id. onCreate runs initView and then initData,
 * which settles titles and the knowledge id through bindTitleAndKnowledge and applyLocale,
 * installs the WebView clients, and then loads a FAQ entry's URL directly or asks
 * loadKnowledgeDetail for the article URL. Both load paths end in loadUrlWithNetworkCheck, and
 * failures along the way hide the content and show the empty layout. showCustomView and
 * exitCustomView share customView, customViewContainer and customViewCallback to run fullscreen
 * video. The back key and the back icon both step back through page history before closing.
 */
package com.huawei.audiodevicekit.help.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.RenderProcessGoneDetail;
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
import com.huawei.audiodevicekit.bigdata.config.PageValueConfig;
import com.huawei.audiodevicekit.core.help.SslWebViewClient;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.help.R;
import com.huawei.audiodevicekit.help.bean.FunctionKnowledgeBean;
import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.RListInfo;
import com.huawei.audiodevicekit.help.net.HelpApiHelper;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.FileIOUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.WebViewUtils;
import com.huawei.mvp.base.activity.BaseActivity;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Registered under this path so the router can open the activity by path rather than by class.
 */
@Route(path = "/help/activity/WebViewActivity")
public class WebViewActivity extends BaseActivity {
    public static final String TAG = WebViewActivity.class.getSimpleName();

    private WebView webView;

    private LinearLayout emptyLayout;

    /**
     * Shared by both additions in showCustomView: the video view inside its container, and the
     * container inside the window's decor view.
     */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private FrameLayout customViewContainer;

    /**
     * Non-null exactly while fullscreen video is showing; showCustomView and exitCustomView both
     * test it to decide what to do.
     */
    private View customView;

    /**
     * Kept from onShowCustomView until exitCustomView, which must call it so the page leaves its
     * fullscreen state.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * FAQ entry passed under the "faq" extra; its URL is loaded directly only when no knowledge id
     * is known.
     */
    private RListInfo.RListData listData;

    private TextView requestionTitle;

    private TextView backTitle;

    private ScrollView scrollView;

    /**
     * Comes from the extras or the asset, may be rewritten by applyLocale, and whether it is null
     * decides which load path initData takes.
     */
    private String knowledgeId;

    private String deviceName;

    /**
     * Appended to the service base URL from GrsManager to form the knowledge detail endpoint.
     */
    private String knowledgeDetailPath = "/ccpcmd/services/dispatch/secured/CCPC/EN/tkb/findAppKnowlegeDetails/1";

    /**
     * Rewrites the "zh-cn" part of knowledgeId to the device locale when that locale appears in
     * the comma-separated supportLanguage list, and otherwise maps zh-cn ids to "en-us" on devices
     * not set to simplified Chinese. An empty knowledgeId is left alone.
     */
    private void applyLocale(String supportLanguage) {
        if (TextUtils.isEmpty(knowledgeId)) {
            return;
        }
        if (!TextUtils.isEmpty(supportLanguage)) {
            // The tag from LocaleUtils is lowercased; when it is empty the system configuration
            // locale is used, and a null anywhere along that chain returns with knowledgeId
            // unchanged.
            String localeTag = LocaleUtils.getLocaleTag().toLowerCase(Locale.ENGLISH);
            if (TextUtils.isEmpty(localeTag)) {
                Resources systemResources = getResources();
                if (systemResources == null) {
                    return;
                }
                Configuration sysConfiguration = systemResources.getConfiguration();
                if (sysConfiguration == null) {
                    return;
                }
                Locale sysLocale = sysConfiguration.locale;
                if (sysLocale == null) {
                    return;
                }
                localeTag = sysLocale.toString().toLowerCase(Locale.ENGLISH);
            }
            // Only the first underscore becomes a dash, so a system tag such as "en_us" takes the
            // "en-us" form used in the language list.
            if (localeTag.contains("_")) {
                localeTag = localeTag.replaceFirst("_", "-");
            }
            // A bare language gets the country code appended, for example "fr" with country "fr"
            // becomes "fr-fr"; with no country code the method returns before the en-us fallback
            // below.
            if (!localeTag.contains("-")) {
                String countryCode = LocaleUtils.getCountryCode().toLowerCase(Locale.ENGLISH);
                if (TextUtils.isEmpty(countryCode)) {
                    return;
                }
                localeTag = localeTag + "-" + countryCode;
            }
            LogUtils.d(TAG, "reqKnowledgeInfo locale=" + localeTag);
            // Entries are compared exactly as split, without trimming: with "en-us,de-de" and tag
            // "de-de", id "zh-cn_123" becomes "de-de_123".
            String[] languageList = supportLanguage.split(",");
            for (String language : languageList) {
                if (TextUtils.equals(language, localeTag)) {
                    // String.replace rewrites every occurrence of "zh-cn" in the id, not only the
                    // leading one.
                    knowledgeId = knowledgeId.replace("zh-cn", localeTag);
                    break;
                }
            }
        }
        // Also runs when supportLanguage is empty or had no match, so only ids still starting with
        // "zh-cn" here are changed.
        if (knowledgeId.startsWith("zh-cn") && !LocaleUtils.isSimplifiedChinese(this)) {
            knowledgeId = knowledgeId.replace("zh-cn", "en-us");
        }
    }

    /**
     * Reads and parses the bundled JSON asset on each call, then searches only the first entry
     * whose productId matches and returns its function of that name, or null. A malformed asset is
     * logged and treated as no match.
     */
    private FunctionKnowledgeBean.DataBean.FunctionBean findFunctionBean(String productId, String functionName) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        String localFile = FileIOUtils.readAssetFile("function_knowledge_configure_help.json", this);
        FunctionKnowledgeBean bean = null;
        try {
            if (!TextUtils.isEmpty(localFile)) {
                bean = GsonUtils.getInstance()
                    .parseObject(localFile, FunctionKnowledgeBean.class);
            }
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, "getFeatureConfigBean JsonSyntaxException");
        }
        if (bean != null && bean.getData() != null) {
            for (FunctionKnowledgeBean.DataBean dataBean : bean.getData()) {
                if (TextUtils.equals(dataBean.getProductId(), productId)) {
                    return findFunctionByName(dataBean, functionName);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first function whose name equals functionName exactly; null when the entry, its
     * function list or the name is missing.
     */
    private FunctionKnowledgeBean.DataBean.FunctionBean findFunctionByName(FunctionKnowledgeBean.DataBean dataBean, String functionName) {
        if (dataBean == null || TextUtils.isEmpty(functionName) || dataBean.getFunction() == null) {
            return null;
        }
        for (FunctionKnowledgeBean.DataBean.FunctionBean functionBean : dataBean.getFunction()) {
            if (TextUtils.equals(functionBean.getName(), functionName)) {
                return functionBean;
            }
        }
        return null;
    }

    /**
     * Shared by the back icon and the back key so page history is used up before the activity
     * closes.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Undoes showCustomView: clears FLAG_FULLSCREEN, detaches the black container from the decor
     * view, drops both references, tells the page through the stored callback, and shows the
     * WebView again. Does nothing when no custom view is showing.
     */
    private void exitCustomView() {
        if (customView == null) {
            return;
        }
        setFullscreen(true);
        ((FrameLayout) getWindow().getDecorView()).removeView(customViewContainer);
        customViewContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * The check reports through a callback, so the load happens in onNetworkChecked rather than
     * here.
     */
    private void loadUrlWithNetworkCheck(String url) {
        NetworkUtils.checkNetworkAvailable(new NetworkUtils.Callback<Boolean>() {
            @Override
            public void accept(Boolean networkStatus) {
                onNetworkChecked(url, networkStatus);
            }
        });
    }

    /**
     * Offline only shows a toast. Online, the empty layout is hidden and the URL loaded only when
     * WebViewUtils.isTrustedDomain accepts it; other or unparsable URLs leave the screen as it is.
     */
    private void onNetworkChecked(String url, Boolean networkStatus) {
        if (!networkStatus) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.network_unavailable));
        } else {
            try {
                if (WebViewUtils.isTrustedDomain(url)) {
                    emptyLayout.setVisibility(View.GONE);
                    webView.loadUrl(url);
                }
            } catch (URISyntaxException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The mask is always FLAG_FULLSCREEN, so only that bit changes: true gives value 0 and clears
     * it, false sets it.
     */
    private void setFullscreen(boolean enabled) {
        int flag = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window win = getWindow();
        win.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returns true only when there is nothing to show, after switching to the empty layout, and
     * initData then stops before configuring the WebView. Without both productId and functionName,
     * titles come from the FAQ entry and deviceName; with both, the knowledge id and title come
     * from the asset.
     */
    private boolean bindTitleAndKnowledge(String productId, String functionName) {
        if (TextUtils.isEmpty(functionName) || TextUtils.isEmpty(productId)) {
            // Continues when the FAQ entry has a URL or a knowledge id came in the extras;
            // otherwise the empty state is shown.
            if ((listData != null && !TextUtils.isEmpty(listData.getUrl())) || knowledgeId != null) {
                if (listData != null && !TextUtils.isEmpty(listData.getResourceTitle())) {
                    requestionTitle.setText(listData.getResourceTitle());
                } else {
                    requestionTitle.setVisibility(View.GONE);
                }
                if (listData != null && !TextUtils.isEmpty(listData.getResourceId())) {
                    PageValueConfig.setKnowledgeId(listData.getResourceId());
                }
                // deviceName, when present, replaces the default back title.
                String title = TextUtils.isEmpty(deviceName) ? getResources().getString(R.string.help_top_requestion) : deviceName;
                backTitle.setText(title);
            } else {
                scrollView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                return true;
            }
        } else {
            FunctionKnowledgeBean.DataBean.FunctionBean function = findFunctionBean(productId, functionName);
            if (function == null) {
                // Functions not configured for the product are looked up in the shared "common"
                // entry.
                function = findFunctionBean("common", functionName);
            }
            // When neither lookup finds the function, the id from the extras and the layout titles
            // stay unchanged and false is still returned.
            if (function != null) {
                knowledgeId = function.getTextKnowledgeId();
                applyLocale(function.getSupportLanguage());
                // The asset holds a resource name, which ResourceUtils2 turns into a string id at
                // runtime.
                String title = getString(ResourceUtils2.getStringId(function.getTitleId()));
                backTitle.setText(title);
                requestionTitle.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Sends fullscreen video requests to showCustomView and exitCustomView, gives an empty
     * full-size view as the video loading placeholder, and drives the progress bar.
     */
    private void setChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout loadingView = new FrameLayout(WebViewActivity.this);
                loadingView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return loadingView;
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                exitCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                final ProgressBar progress = findViewById(com.huawei.audiodevicekit.help.R.id.pb_recharge);
                // At 100 the bar hides, and in dark mode the WebView, left invisible by initView,
                // is shown only now that the forced-dark page has loaded.
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);
                    if (isDarkMode) {
                        webView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The bar is shown again when a later load starts after an earlier one reached
                    // 100.
                    if (progress.getVisibility() == View.GONE) {
                        progress.setVisibility(View.VISIBLE);
                    }
                    progress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Main-frame HTTP 404 or 500 and main-frame load errors replace the content with the empty
     * layout; navigation stays on trusted domains; any SSL error cancels the load; a crashed
     * render process closes the activity.
     */
    private void setWebClient() {
        webView.setWebViewClient(new SslWebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                // Applies only to the main frame, so a 404 or 500 on an image or other
                // sub-resource leaves the page as it is.
                if (request.isForMainFrame() && (statusCode == 404 || statusCode == 500)) {
                    scrollView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load a trusted URL itself; untrusted or
                // unparsable URLs return true, so nothing loads.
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

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    scrollView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancel is the only outcome, so a certificate error always stops that load.
                sslErrorHandler.cancel();
            }

            // Returns at once from Android M on, leaving errors to the request-based overload
            // above; on older versions it hides the WebView itself rather than the scroll view.
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                webView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

            @RequiresApi(26)
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // 表示 WebView 渲染进程崩溃
                LogUtils.e(TAG, "The WebView rendering process crashed!");
                // Returning true marks the crash as handled so the app process is not killed; the
                // WebView cannot be used again, hence finish.
                finish();
                return true;
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

        });
    }

    /**
     * 全屏显示自定义视图的黑色背景<code>FrameLayout</code>，消费所有触摸事件
     */
    static class TouchBlockingFrameLayout extends FrameLayout {
        public TouchBlockingFrameLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        // 直接返回 true，消费所有触摸事件
        @SuppressWarnings("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * A second request while one is showing is refused by calling its own callback at once.
     * Otherwise the view goes into a touch-blocking black container on the decor view,
     * FLAG_FULLSCREEN is set, and the callback is kept for exitCustomView.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        customViewContainer = new TouchBlockingFrameLayout(this);
        customViewContainer.addView(view, FULL_SCREEN_PARAMS);
        decor.addView(customViewContainer, FULL_SCREEN_PARAMS);
        customView = view;
        setFullscreen(false);
        this.customViewCallback = callback;
    }

    /**
     * productId and functionName start as "" but become null when the extras lack them;
     * bindTitleAndKnowledge treats both as empty. Runs after initView because it uses the bound
     * views.
     */
    private void initData() {
        Intent intent = getIntent();
        String productId = "";
        String functionName = "";
        if (intent != null) {
            productId = intent.getStringExtra("productId");
            functionName = intent.getStringExtra("FunctionSource");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object object = bundle.get("faq");
                if (object instanceof RListInfo.RListData) {
                    listData = (RListInfo.RListData) object;
                }
                deviceName = bundle.getString("deviceName");
                knowledgeId = bundle.getString("knowledgeId");
            }
        }
        if (bindTitleAndKnowledge(productId, functionName)) {
            return;
        }

        try {
            // An IOException from the default settings is only logged and setup goes on.
            WebViewUtils.applyDefaultSettings(webView);
        } catch (IOException e) {
            LogUtils.d(TAG, "WebView show view exception");
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        setChromeClient();
        setWebClient();
        // Forced dark is set again after WebViewUtils.applyDefaultSettings, so it holds whatever
        // that call configured.
        if (isDarkMode && Build.VERSION.SDK_INT >= 29) {
            webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
        }

        // A knowledge id, from extras or the asset, takes precedence over the FAQ URL; with
        // neither, nothing is loaded.
        if (knowledgeId == null && listData != null) {
            loadUrlWithNetworkCheck(listData.getUrl());
        } else if (knowledgeId != null) {
            loadKnowledgeDetail(knowledgeId);
        } else {
            LogUtils.d(TAG, "knowledgeId is null");
        }
    }

    /**
     * Requests the detail from the base URL plus knowledgeDetailPath, and both callbacks switch to
     * the UI thread before touching views. Only the first rList entry's URL is loaded, through the
     * network check; a missing or empty list shows the empty layout, and a failure does the same
     * with a toast.
     */
    public void loadKnowledgeDetail(String knowledgeId) {
        HelpApiHelper.getKnowledgeDetail(GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT,
            GrsAddressKey.HWCCPC_SERVICE) + knowledgeDetailPath, knowledgeId, new CommonCallback<CallbackBean>() {
            @Override
            public void onSuccess(final CallbackBean response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.getResponseData() != null && response.getResponseData().getrList() != null
                            && response.getResponseData().getrList().size() > 0) {
                            loadUrlWithNetworkCheck(response.getResponseData().getrList().get(0)
                                .getUrl());
                        } else {
                            scrollView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showShortToast(WebViewActivity.this, getResources().getString(R.string.network_unavailable));
                    }
                });
            }
        });
    }

    @SuppressLint("RequiresFeature")
    public void initView() {
        webView = findViewById(R.id.wb_content);
        emptyLayout = findViewById(R.id.rl_null);
        scrollView = findViewById(R.id.scroll_view);
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        // 禁用地理位置定位
        webSetting.setGeolocationEnabled(false);
        // 禁用运行时访问各种文件数据
        webSetting.setAllowContentAccess(false);
        webSetting.setJavaScriptEnabled(true);

        webSetting.setAllowFileAccess(false);
        webSetting.setAllowFileAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= 29) {
            if (isDarkMode) {
                webView.setVisibility(View.INVISIBLE);
                webSetting.setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                webView.setVisibility(View.VISIBLE);
                webSetting.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
        View back = findViewById(R.id.iv_back);
        back.setOnClickListener(v -> goBackOrFinish());

        requestionTitle = findViewById(R.id.tv_requestion_title);
        backTitle = findViewById(R.id.tv_back_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mParallelSupportApi.setSupportParallel(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audiosdk_activity_web_view);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is null only if onCreate stopped before initView bound it.
        if (webView != null) {
            WebViewUtils.destroyWebView(webView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; repeats from a held key fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
