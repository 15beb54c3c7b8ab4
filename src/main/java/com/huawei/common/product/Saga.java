/*
 * Uses the shared placeholder picture for both the cover image and the product icon whatever the
 * model ID, and a zero Bluetooth reconnect limit period.
 */
package com.huawei.common.product;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

public class Saga extends Headset {
    private static final int LIMIT_TIME_MERMAID = 0;

    @Override
    public int getBTReconnectLimitPeriod() {
        return LIMIT_TIME_MERMAID;
    }

    @Override
    public int getImgResSrc(String modelId) {
        return R.mipmap.item_pic_secret;
    }

    @Override
    public int getProductIconId(String modelId) {
        return R.mipmap.item_pic_secret;
    }
}
