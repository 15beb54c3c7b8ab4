/*
 * Defines the callbacks a card receives from its host activity: creation with a bundle, lifecycle
 * and configuration events, and device connection changes.
 */
package com.huawei.audiocardpage.card;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 卡片接口
 *
 */
public interface FeatureCard {

    void onCreate(Bundle bundle);

    /**
     * 设置发生变化时候的操作
     *
     * @param newConfig 横竖屏或者字体变化时候的config
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * 页面销毁
     */
    void onDestroy();

    /**
     * 页面恢复
     */
    void onResume();

    /**
     * 页面暂停
     */
    void onPause();

    /**
     * 连接状态发生变化的时候
     */
    void onConnectStateChanged(boolean connectState);
}
