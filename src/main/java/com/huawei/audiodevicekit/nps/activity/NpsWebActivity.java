/*
 * Shows a web page whose address arrives in the "urlAddress" intent extra, inside a WebView under
 * a title bar. onCreate finds the views, hands the WebView and the client defined here to
 * WebViewUtils for setup, then loads the address. The client keeps navigation inside the same
 * WebView, except for account pages, which go to an external viewer, and it cancels any page with
 * a certificate error. finish walks back through the WebView history first and closes the screen
 * only when there is nothing left to go back to.
 */
package com.huawei.audiodevicekit.nps.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ClientCertRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.huawei.audiodevicekit.nps.R;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.WebViewUtils;
import com.huawei.mvp.base.activity.BaseActivity;

public class NpsWebActivity extends BaseActivity {

    private static final String TAG = "UserPrivacyStatementActivity";

    private HmTitleBar mTitleBar;

    private WebView mWebView;

    /**
     * Client passed to WebViewUtils.initWebView in onCreate; most of its callbacks only log and
     * defer to the default behavior.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d(TAG, "onPageFinished = " );
        }

        @Override
        public void onReceivedClientCertRequest (WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            LogUtils.e(TAG, "onReceivedClientCertRequest");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.e(TAG, "onReceivedError:" + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtils.e(TAG, "onReceivedSslError");
            // Cancelling aborts the load, so pages whose certificate fails validation are not
            // shown.
            handler.cancel();
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            LogUtils.e(TAG, "The WebView rendering process crashed!");
            // Returning true tells the system the app has dealt with the dead renderer, so the app
            // process is not killed with it. super.finish bypasses the overridden finish, which
            // would try to step back through the history of the crashed WebView.
            NpsWebActivity.super.finish();
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A null address returns false, which lets the WebView apply its own default handling.
            if (request.getUrl() == null) {
                LogUtils.e(TAG, "shouldOverrideUrlLoading:request.getUrl() is null");
                return false;
            }
            String url = request.getUrl().toString();
            // Addresses containing the account host built here leave the app as an ACTION_VIEW
            // intent, and all others load into the same WebView. Returning true in both cases
            // stops the WebView from loading the request itself.
            if (!TextUtils.isEmpty(url) && url.contains("id1.cloud." + "Huawei".toLowerCase())) { // 帐号页面交由外部应用打开
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.e(TAG, "onReceivedError = " + error);
        }
    };

    private void initData() {
        // The key matches the one NpsWelcomeActivity uses when it starts this screen; a missing
        // extra yields null.
        String urlAddress = getIntent().getStringExtra("urlAddress");
        LogUtils.d(TAG, "urlAddress = " + urlAddress);
        mWebView.loadUrl(urlAddress);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.hm_title);
        mTitleBar.setMenuIconVisibility(false);
        // The navigate icon goes through the overridden finish, so it steps back in the page
        // history before closing.
        mTitleBar.setOnIvAppBarNavigateClickListener(view -> finish());
        mWebView = findViewById(R.id.webview);
        mWebView.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
    }

    @Override
    public void finish() {
        // The null check covers calls made before initView has found the WebView.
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
        // Order matters: the views must exist before WebViewUtils configures the WebView, and the
        // client must be attached before initData starts loading.
        setContentView(R.layout.layout_nps_web);
        initView();
        WebViewUtils.initWebView(mWebView, mWebViewClient);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
