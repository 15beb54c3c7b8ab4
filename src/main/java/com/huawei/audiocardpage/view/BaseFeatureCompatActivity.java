/*
 * Keeps the page's cards in a tag-keyed map and relays the activity's configuration, pause, resume
 * and destroy events, plus connection changes, to each card. Subclasses add cards with
 * addFeatureCard, which also calls the card's onCreate. Because the map is a HashMap, the order in
 * which cards receive callbacks is not defined.
 */
package com.huawei.audiocardpage.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;

import java.util.HashMap;
import java.util.Map;

/**
 * base activity
 *
  */
public abstract class BaseFeatureCompatActivity<P extends Presenter, U extends UiView> extends MyBaseAppCompatActivity<P, U> {

    protected final Map<String, FeatureCard> featureCards = new HashMap<>();


    /**
     * 移出featureCard
     *
     * @param tag key
     */
    protected void removeFeatureCard(String tag) {
        // Removal only drops the card from the map; the card gets no onDestroy and no later
        // callbacks.
        featureCards.remove(tag);
    }

    /**
     * 以tag为key，添加featureCard
     *
     * @param tag key
     * @param featureCard featureCard
     * @param bundle bundle data
     */
    protected void addFeatureCard(String tag, FeatureCard featureCard, Bundle bundle) {
        // A null card or an empty tag is logged and dropped without calling onCreate; a repeated
        // tag replaces the stored card.
        if (featureCard == null || TextUtils.isEmpty(tag)) {
            LogUtils.e("BaseFeatureCompatActivity", "featureCard is null or has exists:" + featureCard);
            return;
        }
        featureCards.put(tag, featureCard);
        featureCard.onCreate(bundle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (FeatureCard featureCard : featureCards.values()) {
            featureCard.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        // Cards are destroyed and the map is cleared before the activity itself is destroyed.
        for (FeatureCard featureCard : featureCards.values()) {
            featureCard.onDestroy();
        }
        featureCards.clear();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cards pause before the activity does and resume after it, mirroring the usual nesting of
        // lifecycle calls.
        for (FeatureCard featureCard : featureCards.values()) {
            featureCard.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (FeatureCard featureCard : featureCards.values()) {
            featureCard.onResume();
        }
    }

    /**
     * 连接状态发生变化
     *
     * @param isConnected isConnected
     */
    protected void notifyConnectState(boolean isConnected) {
        for (FeatureCard featureCard : featureCards.values()) {
            featureCard.onConnectStateChanged(isConnected);
        }
    }

}
