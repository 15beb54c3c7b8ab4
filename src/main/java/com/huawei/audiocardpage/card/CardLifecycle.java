package com.huawei.audiocardpage.card;

import android.content.res.Configuration;

/**
 * 卡片生命周期
 *
 */
public final class CardLifecycle {

    /**
     * 卡片创建
     *
     * @param featureCard 卡片
     */
    public static void dispatchCreate(FeatureCard featureCard) {

    }

    /**
     * 卡片可见
     *
     * @param featureCard 卡片
     */
    public static void dispatchResume(FeatureCard featureCard) {

    }

    /**
     * 卡片不可见
     *
     * @param featureCard 卡片
     */
    public static void dispatchPause(FeatureCard featureCard) {

    }

    /**
     * 卡片销毁
     *
     * @param featureCard 卡片
     */
    public static void dispatchDestroy(FeatureCard featureCard) {

    }

    /**
     * 配置发生变化
     *
     * @param featureCard 卡片
     */
    public static void dispatchConfigurationChanged(FeatureCard featureCard, Configuration config) {

    }

    /**
     * 连接状态发生变化
     *
     * @param featureCard 卡片
     */
    public static void dispatchConnectState(FeatureCard featureCard, boolean isConnect) {

    }

    /**
     * 连接状态发生变化（dispatchConnectState的另一名称）
     *
     * @param featureCard 卡片
     */
    public static void dispatchConnectStateChanged(FeatureCard featureCard, boolean isConnect) {
        dispatchConnectState(featureCard, isConnect);
    }
}
