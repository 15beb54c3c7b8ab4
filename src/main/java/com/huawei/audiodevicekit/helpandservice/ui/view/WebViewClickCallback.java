/*
 * Handles the mobile-data dialog raised by WebViewActivity's WebClient: the negative button
 * dismisses it and finishes the activity, and the positive button dismisses it and, through a
 * javascript: URL, asks the first video on the page to play.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.DialogInterface;

import com.huawei.audiodevicekit.uikit.utils.MobileTrafficUtils;

class WebViewClickCallback implements MobileTrafficUtils.ClickCallback {
    final WebViewActivity.WebClient webClient;

    WebViewClickCallback(WebViewActivity.WebClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public void onNegativeButtonClick(DialogInterface dialog) {
        dialog.dismiss();
        webClient.activity.finish();
    }

    @Override
    public void onPositiveButtonClick(DialogInterface dialog) {
        dialog.dismiss();
        webClient.activity.binding.webView.loadUrl("javascript:" + "document.getElementsByTagName('video')[0].play()");
    }
}
