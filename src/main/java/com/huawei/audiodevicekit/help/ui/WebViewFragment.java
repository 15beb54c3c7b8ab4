/*
 * Shows one help article inside a fragment. onCreateView inflates the layout, initWebView sets up
 * the WebView and its client, loadArguments maps zh-cn ids to en-us on devices not set to
 * simplified Chinese and starts fetchKnowledge, and setRefreshListener wires the retry button.
 * Three views, the WebView, the network error view and the empty layout, are switched so that one
 * of them is in front. FragmentWebViewClient keeps per-load flags so a failed load is not revealed
 * when the page later reports finishing.
 */
package com.huawei.audiodevicekit.help.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.help.R;
import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.help.net.HelpApiHelper;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.NetworkErrorView;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.WebViewUtils;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Help content page WebView fragment.
 *
 */
public class WebViewFragment extends Fragment {
    private static final String TAG = "WebViewFragment";

    private NetworkErrorView networkErrorView;

    private LinearLayout emptyLayout;

    /**
     * Kept so the retry button can request the same id, after its locale rewrite, again.
     */
    private String knowledgeId;

    private WebView webView;

    /**
     * A retry requests again only when the network is available; otherwise a toast appears and the
     * error view stays.
     */
    private void setRefreshListener() {
        networkErrorView.setOnRefreshClickListener(v -> {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                networkErrorView.setVisibility(View.GONE);
                fetchKnowledge(knowledgeId);
            } else {
                ToastUtils.showShortToast(getActivity(), getResources().getString(R.string.network_unavailable));
            }
        });
    }

    /**
     * With no bundle or an empty id nothing is requested, and the three views keep their layout
     * defaults.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        knowledgeId = bundle.getString("knowledgeId");
        if (TextUtils.isEmpty(knowledgeId)) {
            return;
        }
        if (knowledgeId.startsWith("zh-cn") && !LocaleUtils.isSimplifiedChinese(getActivity())) {
            knowledgeId = knowledgeId.replace("zh-cn", "en-us");
        }
        fetchKnowledge(knowledgeId);
    }

    /**
     * Must run before loadArguments, since fetch callbacks use these views. DOM storage is on,
     * network images are allowed, mixed content is blocked from Lollipop, and forced dark from API
     * 29 follows the activity's dark mode.
     */
    private void initWebView(View contentView) {
        webView = contentView.findViewById(R.id.web_view);
        networkErrorView = contentView.findViewById(R.id.view_network_error);
        emptyLayout = contentView.findViewById(R.id.rl_null);
        try {
            WebViewUtils.applyDefaultSettings(webView);
        } catch (IOException e) {
            LogUtils.d(TAG, "init webView failed");
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            if (AppUtils.isDarkModeEnabledWithContext(getActivity())) {
                webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new FragmentWebViewClient());
    }

    /**
     * Untrusted or unparsable URLs are not loaded, and no view is changed, so the screen keeps its
     * previous state.
     */
    private void loadKnowledgeUrl(String knowledgeUrl) {
        try {
            if (WebViewUtils.isTrustedDomain(knowledgeUrl)) {
                webView.loadUrl(knowledgeUrl);
            }
        } catch (URISyntaxException e) {
            LogUtils.d(TAG, "knowledgeUrl unknown!");
        }
    }

    /**
     * loadFailed and pageFinished are reset in onPageStarted and read by onPageFinished and
     * onReceivedError. WebView reports the page finished even after a failed load, and loadFailed
     * stops that report from hiding the retry view.
     */
    private class FragmentWebViewClient extends WebViewClient {
        private boolean loadFailed;

        private boolean pageFinished;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageFinished = true;
            LogUtils.i(TAG, "onPageFinished");
            if (!loadFailed) {
                webView.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadFailed = false;
            pageFinished = false;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.i(TAG, "onReceivedError ErrorCode = " + error.getErrorCode());
            // Sub-resource errors, errors after the page finished, and ERROR_UNKNOWN, leave the
            // content visible. Any other error during the load switches to the retry view.
            if (request.isForMainFrame() && !pageFinished && error.getErrorCode() != ERROR_UNKNOWN) {
                loadFailed = true;
                webView.setVisibility(View.INVISIBLE);
                networkErrorView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Non-http schemes are handed to other apps as a browsable VIEW intent; http and https
         * load in the WebView only for trusted domains; everything else is blocked by returning
         * true.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Below Lollipop the request is left to the WebView unchecked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return false;
            }
            Uri uri = request.getUrl();
            if (uri == null) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            String scheme = uri.getScheme();
            // startsWith("http") also matches "https", so both stay in the WebView path.
            if (!TextUtils.isEmpty(scheme) && !scheme.startsWith("http")) {
                try {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Component and selector are cleared so the intent is matched only by action,
                    // category and data.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.e(TAG, "ActivityNotFoundException");
                }
                return true;
            }
            try {
                if (WebViewUtils.isTrustedDomain(uri.toString())) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            } catch (URISyntaxException e) {
                LogUtils.d(TAG, "WebView checkDomain exception");
            }
            return true;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without a container no view is made, and nothing is set up or fetched.
        if (container == null) {
            return null;
        }
        View contentView = inflater.inflate(R.layout.layout_audio_webview_fragment, container, false);
        initWebView(contentView);
        loadArguments();
        setRefreshListener();
        return contentView;
    }

    /**
     * Callbacks are posted to the UI thread. Only the first rList entry is loaded; an empty result
     * shows the empty layout, and a failure shows the retry view with a toast while the fragment
     * is still attached.
     */
    public void fetchKnowledge(String knowledgeId) {
        // Same endpoint path as the activity's detail request, appended to the base URL from
        // GrsManager.
        HelpApiHelper.getKnowledgeDetail(GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT,
            GrsAddressKey.HWCCPC_SERVICE)
            + "/ccpcmd/services/dispatch/secured/CCPC/EN/tkb/findAppKnowlegeDetails/1", knowledgeId,
            new CommonCallback<CallbackBean>() {
                @Override
                public void onSuccess(final CallbackBean response) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (response != null
                            && response.getResponseData() != null
                            && response.getResponseData().getrList() != null
                            && response.getResponseData().getrList().size() > 0) {
                            loadKnowledgeUrl(response.getResponseData()
                                .getrList().get(0)
                                .getUrl());
                        } else {
                            // The error view is hidden too, since a valid but empty answer is not
                            // a network problem.
                            webView.setVisibility(View.GONE);
                            networkErrorView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onFail(String errorMsg) {
                    ThreadUtils.runOnUiThread(() -> {
                        webView.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // A fragment the user has left has no resources to read the text from.
                        if (isAdded()) {
                            ToastUtils.showShortToast(getActivity(),
                                getResources().getString(R.string.network_unavailable));
                        }
                    });
                }
            });

    }
}
