/*
 * Handles the two buttons of the mobile-data warning dialog for FaqWebViewActivity: the positive
 * button dismisses it and runs a javascript: URL in the activity's WebView that plays the page's
 * first video element, and the negative button dismisses it and closes the activity.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.DialogInterface;

import com.huawei.audiodevicekit.uikit.utils.MobileTrafficUtils;

class FaqWebViewClickCallback implements MobileTrafficUtils.ClickCallback {
    final FaqWebViewActivity activity;

    FaqWebViewClickCallback(FaqWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveButtonClick(DialogInterface dialog) {
        dialog.dismiss();
        activity.webView.loadUrl("javascript:" + "document.getElementsByTagName('video')[0].play()");
    }

    @Override
    public void onNegativeButtonClick(DialogInterface dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
