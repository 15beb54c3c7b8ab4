package com.huawei.audiodevicekit.helpandservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.uikit.widget.NetworkErrorView;

/**
 * View binding of activity_web_view (a web page with a title and a refresh view)
 */
public final class ActivityWebViewBinding implements ViewBinding {
    public final WebView webView;

    public final NetworkErrorView refreshView;

    public final ImageView backButton;

    public final TextView titleView;

    private final View root;

    private ActivityWebViewBinding(View root) {
        this.root = root;
        webView = root.findViewById(R.id.web_view);
        refreshView = root.findViewById(R.id.error_view);
        backButton = root.findViewById(R.id.image_view_back);
        titleView = root.findViewById(R.id.title);
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        return new ActivityWebViewBinding(inflater.inflate(R.layout.activity_web_view, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
