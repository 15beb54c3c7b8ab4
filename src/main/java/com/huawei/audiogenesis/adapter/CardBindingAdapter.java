package com.huawei.audiogenesis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;
import com.huawei.audiodevicekit.helpandservice.bean.BannerCardBean;
import com.huawei.audiodevicekit.helpandservice.ui.view.WebViewActivity;

/**
 * What a click on a bound banner or activity card does: opens the card's article page
 */
public class CardBindingAdapter {
    private CardBindingAdapter() {
    }

    /**
     * A click on an activity card of the activity list
     */
    public static void bindCard(View view, ActivityCardBean card) {
        onActivityCardClick(view, card);
    }

    /**
     * A click on one of the top activities
     */
    public static void onActivityCardClick(View view, ActivityCardBean card) {
        if (card != null) {
            openArticle(view, card.getTitle(), card.getUrl());
        }
    }

    /**
     * A click on a banner
     */
    public static void onBannerCardClick(View view, BannerCardBean banner) {
        if (banner != null) {
            openArticle(view, banner.getTitle(), banner.getUrl());
        }
    }

    private static void openArticle(View view, String title, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Context context = view.getContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_title", title == null ? "" : title);
        intent.putExtra("web_url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
