/*
 * Shows a legal or privacy text in a WebView, picked from intent extras. onCreate must look up the
 * views first, then set up the WebView, then run initData. initData loads an explicit urlAddress
 * extra if there is one. Otherwise textType picks one of several sources: a helper URL, inline
 * HTML, a locale-aware built URL, or a network-fetched agreement URL with a local fallback.
 * Several branches overwrite the shared title field before it is pushed to the title bar. The
 * custom client keeps navigation inside the WebView except for one URL pattern, and finish walks
 * back through page history before closing.
 */
package com.huawei.audiodevicekit.privacystatement.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.dorymarlin.DoryMarlinService;
import com.huawei.audiodevicekit.core.help.SslWebViewClient;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.privacystatement.R;
import com.huawei.audiodevicekit.privacystatement.helper.PrivacyDialogHelper;
import com.huawei.audiodevicekit.privacystatement.helper.PrivacyStatementHelper;
import com.huawei.audiodevicekit.privacystatement.js.PrivacyJsBridge;
import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.WebViewUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.BaseActivity;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;

import router.core.service.api.ServiceLocator;

import java.io.IOException;
import java.util.Locale;

/**
 * Registered under this router path, so other modules open the page by path rather than by class.
 */
@Route(path = "/privacystatement/activity/UserPrivacyStatementActivity")
public class UserPrivacyStatementActivity extends BaseActivity {
    private static final String TAG = "UserPrivacyStatementActivity";

    /**
     * Joined in shouldOverrideUrlLoading with a lowercased literal to form the substring that
     * sends a link out of the WebView.
     */
    private static final String ID1_CLOUD = "id1.cloud.";

    private WebView mWebView;

    private String title;

    private HmTitleBar titleBar;

    private HwColumnLinearLayout mClStopService;

    private HwButton mBtnStopService;

    /**
     * Set from the nps_site_code extra in initData and only read by the textType 8 branch;
     * getStringExtra makes it null when the extra is absent.
     */
    private String siteCode = "";

    /**
     * Installed on mWebView by initWebView through WebViewUtils.initWebView, so these overrides
     * govern every navigation and load error of the page.
     */
    private WebViewClient privacyWebViewClient = new SslWebViewClient() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A null Uri returns false, leaving the WebView to handle the load itself.
            if (request.getUrl() == null) {
                LogUtils.e(TAG, "shouldOverrideUrlLoading:request.getUrl() is null");
                return false;
            }
            String url = request.getUrl().toString();
            if (!TextUtils.isEmpty(url)) {
                String appIdCloud = ID1_CLOUD + "Example".toLowerCase();
                // Matching links leave the app: they go to whichever activity handles ACTION_VIEW
                // for that Uri, and true stops the WebView from loading them too.
                if (url.contains(appIdCloud)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }
            }
            // Every other URL, including an empty one, reloads in this same WebView, and true
            // tells the system not to handle it as well.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d(TAG, "onPageFinished = ");
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            LogUtils.e(TAG, "onReceivedClientCertRequest");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.e(TAG, "onReceivedError = " + error);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.e(TAG, "onReceivedError:" + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtils.e(TAG, "onReceivedSslError");
            // Any certificate error cancels the load instead of proceeding, so the page stays
            // blank and only the log line records why.
            handler.cancel();
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            LogUtils.e(TAG, "The WebView rendering process crashed!");
            // Calls the base finish directly, skipping this class's override, which would try
            // goBack on a WebView whose renderer is gone; returning true reports the crash as
            // handled.
            UserPrivacyStatementActivity.super.finish();
            return true;
        }
    };

    @Override
    public void finish() {
        // The title bar's navigate icon and the stop-service dialog both end here, so each call
        // steps back one page in WebView history and only closes the activity when none is left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.finish();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // initView must come first because initWebView and initData use mWebView and titleBar,
        // which stay null until findViewById runs.
        initView();
        initWebView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView through the shared helper once the base teardown has run.
        WebViewUtils.destroyWebView(mWebView);
    }

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        siteCode = intent.getStringExtra("nps_site_code");
        // A non-empty urlAddress extra skips the whole textType switch and is loaded directly
        // under the title extra.
        String urlAddress = intent.getStringExtra("urlAddress");
        PrivacyJsBridge privacyJsBridge = new PrivacyJsBridge();
        // One bridge object is exposed under two JavaScript names before any page loads, so the
        // first page can already reach it by either name.
        mWebView.addJavascriptInterface(privacyJsBridge, "checkMore");
        mWebView.addJavascriptInterface(privacyJsBridge, "agrattr");
        // A missing extra gives 0, which selects the protocol address branch.
        int textType = intent.getIntExtra("textType", 0);

        if (TextUtils.isEmpty(urlAddress)) {
            // Cases that break set urlAddress and usually title for the shared loadUrl at the end;
            // cases that return either load inline HTML or start a network fetch; default loads an
            // empty URL.
            switch (textType) {
                case 12:
                    urlAddress = PrivacyStatementHelper.getInstance().getAudioAppUserAddress(isDarkMode);
                    title = getString(R.string.user_protocol_title);
                    break;
                case 13:
                    urlAddress = PrivacyStatementHelper.getInstance().getAudioAppPrivacyAddressAddress(isDarkMode);
                    title = getString(R.string.privacy_statement_title);
                    break;
                case 6:
                case 7:
                case 14:
                case 15:
                case 16:
                case 17:
                    // 通过Tms更新处理
                    loadNetStatement(textType);
                    return;
                case 9:
                    String cervicalPrivacyAddress = PrivacyStatementHelper.getInstance().
                            getCervicalHealthPrivacyAddress(this, isDarkMode);
                    // The helper returns HTML content rather than an address, so it is loaded as
                    // data with no base URL and keeps the title extra.
                    mWebView.loadDataWithBaseURL(null, cervicalPrivacyAddress, "text/html", "utf-8", null);
                    titleBar.setTitleText(title);
                    return;
                case 2:
                    // When isSmartLife is true, the open-source text comes as HTML from the
                    // context overload; otherwise the URL overload feeds the shared loadUrl, still
                    // with the title extra.
                    if (ProductInfo.getInstance().isSmartLife()) {
                        String audioOpenSource = PrivacyStatementHelper.getInstance().getOpenSourceAddress(this, isDarkMode);
                        mWebView.loadDataWithBaseURL(null, audioOpenSource, "text/html", "utf-8", null);
                        titleBar.setTitleText(title);
                        return;
                    }
                    urlAddress = PrivacyStatementHelper.getInstance().getOpenSourceAddress(isDarkMode);
                    break;
                case 8:
                    String npsRemoteDetectionAddress = PrivacyStatementHelper.getInstance()
                        .getNpsRemoteDetectionPrivacyAddress(this, siteCode, isDarkMode);
                    mWebView.loadDataWithBaseURL(null, npsRemoteDetectionAddress, "text/html", "utf-8", null);
                    titleBar.setTitleText(title);
                    return;
                //  荣耀隐私政策和协议
                case 4:
                case 5:
                    // The builder also pushes the current title to the title bar, and the shared
                    // tail sets the same title again.
                    urlAddress = buildHonorUrlAddress(textType);
                    break;
                case 18:
                    DoryMarlinService service = (DoryMarlinService) ServiceLocator
                            .getService("/dorymarlin/service/DoryMarlinServiceApi");
                    // The stop-service panel shows when the service is enabled or cannot be
                    // located, and hides only when a located service reports it is disabled.
                    if (service == null || service.isEnabled()) {
                        mClStopService.setVisibility(View.VISIBLE);
                    } else {
                        mClStopService.setVisibility(View.GONE);
                    }
                    ViewClickUtils.setClickListener(mBtnStopService,
                            () -> PrivacyDialogHelper.stopHealthCareDialog(this, this::finish));
                    loadNetStatement(textType);
                    return;
                case 1:
                    urlAddress = PrivacyStatementHelper.getInstance().
                            getPrivacyAddress(isDarkMode);
                    title = getString(R.string.privacy_statement_title);
                    break;
                case 0:
                    urlAddress = PrivacyStatementHelper.getInstance().
                            getProtocolAddress(isDarkMode);
                    title = getString(R.string.user_protocol_title);
                    break;

                default:
                    // Unknown types clear urlAddress, so an empty URL is loaded under the title
                    // extra.
                    urlAddress = "";
                    break;
            }
        }

        LogUtils.d(TAG, "urlAddress = " + urlAddress);
        mWebView.loadUrl(urlAddress);
        titleBar.setTitleText(title);
    }

    /**
     * Shows the current title, then asks ProtocolUploadApi for the agreement URL. Both callbacks
     * post to the UI thread, because the WebView and views must be touched there. On failure, type
     * 18 loads HTML from the helper with its own title; every other type takes both URL and title
     * from getUrl.
     */
    private void loadNetStatement(int textType) {
        titleBar.setTitleText(title);
        ProtocolUploadApi.getInstance().getAgreements(textType, new CommonCallback<String>() {
            @Override
            public void onSuccess(String url) {
                runOnUiThread(() -> mWebView.loadUrl(url));
            }

            @Override
            public void onFail(String errorCode) {
                runOnUiThread(() -> {
                    if (18 == textType) {
                        // 获取健康数据隐私声明方式不同
                        String healthCarePrivacyAddress = PrivacyStatementHelper.getInstance().
                                getHealthCarePrivacyAddress(UserPrivacyStatementActivity.this, isDarkMode);
                        title = getString(R.string.health_care_statement_privacy);
                        mWebView.loadDataWithBaseURL(null, healthCarePrivacyAddress, "text/html", "utf-8", null);
                        titleBar.setTitleText(title);
                    } else {
                        // getUrl sets the title field as a side effect, so the title bar update
                        // must follow this call.
                        String url = getUrl(textType);
                        mWebView.loadUrl(url);
                        titleBar.setTitleText(title);
                    }
                });
            }
        });
    }

    /**
     * Maps each network-backed type to a local address and sets the title. For example, 14 gives
     * the audio app user address and a title built by formatting audio_user_statement with
     * genesis_app_name. Type 18 never reaches this method, and unmatched types log an error and
     * return an empty string.
     */
    private String getUrl(int type) {
        String addressUrl;
        switch (type) {
            case 6:
                addressUrl = PrivacyStatementHelper.getInstance().getProtocolAddress(isDarkMode);
                title = getString(R.string.user_protocol_title);
                break;
            case 7:
                addressUrl = PrivacyStatementHelper.getInstance().getPrivacyAddress(isDarkMode);
                title = getString(R.string.privacy_statement_title);
                break;
            case 14:
                addressUrl = PrivacyStatementHelper.getInstance().getAudioAppUserAddress(isDarkMode);
                title = String.format(Locale.ROOT, getString(R.string.audio_user_statement), getString(R.string.genesis_app_name));
                break;
            case 15:
                addressUrl = PrivacyStatementHelper.getInstance().getAudioAppPrivacyAddressAddress(isDarkMode);
                title = String.format(Locale.ROOT, getString(R.string.audio_privacy_statement), getString(R.string.genesis_app_name));
                break;
            case 16:
                addressUrl = PrivacyStatementHelper.getInstance().getInfoCollectionAddress(isDarkMode);
                title = getString(R.string.open_personal_information_collection);
                break;
            case 17:
                addressUrl = PrivacyStatementHelper.getInstance().getThirdPartiesInfoAddress(isDarkMode);
                title = getString(R.string.open_third_parties_info);
                break;
            default:
                LogUtils.e(TAG, "loadNetStatement:onFail type not fit");
                addressUrl = "";
                break;
        }
        return addressUrl;
    }

    /**
     * Joins the GRS base URL, a page path and a query. For example, textType 4 with country code
     * DE and locale language de ends in privacy-statement.htm?country=DE&language=de-DE. A null
     * locale or empty code falls back to country=CN&language=zh_cn.
     */
    private String buildHonorUrlAddress(int textType) {
        StringBuilder urlAddress = new StringBuilder();
        urlAddress.append(GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.HONOR_OTTER_PRIVACY));
        if (textType == 4) {
            urlAddress.append("minisite/cloudservice/honor-audioassistant/privacy-statement.htm?");
        } else {
            // Any type other than 4 gets the agreement page; only 5 reaches here from initData.
            urlAddress.append("minisite/cloudservice/earbuds-useragreement/protocol-statement.htm?");
        }
        Locale locale = LocaleUtils.getOverrideLocale();
        String code = LocaleUtils.getCountryCode();
        if (locale == null || TextUtils.isEmpty(code)) {
            urlAddress.append("country=CN&language=zh_cn");
        } else {
            urlAddress.append("country=")
                    .append(code)
                    .append("&language=")
                    .append(locale.getLanguage())
                    .append("-")
                    .append(code);
        }
        String result = urlAddress.toString();
        // Side effect: shows whatever title is current, here still the intent extra.
        titleBar.setTitleText(title);
        return result;
    }

    private void initView() {
        titleBar = findViewById(R.id.hm_title);
        mClStopService = findViewById(R.id.cl_stop_service);
        mBtnStopService = findViewById(R.id.btn_stop_service);
        titleBar.setMenuIconVisibility(false);
        // The navigate icon goes through the finish override, so it also walks back WebView
        // history first.
        titleBar.setOnIvAppBarNavigateClickListener((v) -> finish());
        mWebView = findViewById(R.id.webview);
        // Paints the WebView with the theme's sub-background colour, which shows wherever page
        // content has not drawn.
        mWebView.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
    }

    private void initWebView() {
        try {
            // A failure here is only logged; the client is still installed below, so the page
            // loads with whatever settings were applied.
            WebViewUtils.applyDefaultSettings(mWebView);
        } catch (IOException e) {
            LogUtils.d(TAG, "init webView failed");
        }
        WebViewUtils.initWebView(mWebView, privacyWebViewClient);
    }
}
