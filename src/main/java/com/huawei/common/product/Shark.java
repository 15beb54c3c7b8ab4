/*
 * Returns a fixed white product icon whatever the model ID, and a reconnect limit period of 60 *
 * 1000, which is 60000.
 */
package com.huawei.common.product;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

public class Shark extends Headset {
    private static final int LIMIT_TIME_SHARK = 60 * 1000;

    @Override
    public int getProductIconId(String modelId) {
        return R.mipmap.shark_white;
    }

    @Override
    public int getBTReconnectLimitPeriod() {
        return LIMIT_TIME_SHARK;
    }
}
