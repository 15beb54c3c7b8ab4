package com.huawei.audiocardpage.card;

import android.content.Context;

import com.huawei.audiocardpage.bean.AudioCardInfo;

/**
 * 卡片工厂
 *
 */
public interface CardFactory {
    /**
     * 获取每个卡片控制类
     *
     * @param context 上下文
     * @param audioCardInfo 卡片基本信息
     * @return controller
     */
    FeatureCard createCard(Context context, AudioCardInfo audioCardInfo);
}
