package com.huawei.audiodevicekit.helpandservice.databinding;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.audiodevicekit.helpandservice.ui.view.WebViewActivity;

/**
 * What a click on a bound banner or activity card does: opens its article page
 */
final class CardClicks {
    private CardClicks() {
    }

    static void open(View view, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(view.getContext(), WebViewActivity.class);
        intent.putExtra("web_title", title == null ? "" : title);
        intent.putExtra("web_url", url);
        if (!(view.getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        view.getContext().startActivity(intent);
    }
}
