package com.huawei.audiocardpage;

import android.content.Context;

import com.huawei.audiocardpage.card.CardFactory;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiocardpage.bean.AudioCardInfo;
import com.huawei.audiocardpage.view.basecard.BaseSwitchListCard;
import com.huawei.audiocardpage.view.basecard.BaseValueListCard;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * Builds the base cards of the card pages by their cardType: "switch_list" a title with a switch
 * row, "value_list" a row that opens another card page. Other kinds give no card.
 */
public class AudioPageCardFactory implements CardFactory {
    private static final String TAG = "AudioPageCardFactory";

    @Override
    public FeatureCard createCard(Context context, AudioCardInfo audioCardInfo) {
        if (context == null || audioCardInfo == null || audioCardInfo.getCardType() == null) {
            return null;
        }
        switch (audioCardInfo.getCardType()) {
            case "switch_list":
                return new BaseSwitchListCard(context);
            case "value_list":
                return new BaseValueListCard(context);
            default:
                LogUtils.w(TAG, "no card of type " + audioCardInfo.getCardType());
                return null;
        }
    }
}
