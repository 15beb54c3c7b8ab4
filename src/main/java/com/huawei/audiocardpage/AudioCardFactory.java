/*
 * Offers one static entry point that turns an AudioCardInfo into a FeatureCard by delegating to a
 * statically held AudioPageCardFactory. When no factory is held, it logs an error and returns
 * null.
 */
package com.huawei.audiocardpage;

import android.content.Context;

import com.huawei.audiocardpage.card.CardFactory;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiocardpage.bean.AudioCardInfo;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 *  AudioCardFactory
 *
 */
public class AudioCardFactory {
    /**
     * Builds the app's base cards.
     */
    private static CardFactory cardFactory = new AudioPageCardFactory();

    public static FeatureCard createCard(Context context, AudioCardInfo audioCardInfo) {
        if (cardFactory == null) {
            LogUtils.e("AudioCardFactory", "createCard: has not registerCardFactory!");
            return null;
        }
        return cardFactory.createCard(context, audioCardInfo);
    }

}
