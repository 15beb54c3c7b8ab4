/*
 * Headset variant that swaps in the walrus_white icon and an 8500 reconnect limit period;
 * everything else is inherited from Headset.
 */
package com.huawei.common.product;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

/**
 * Walrus
 *
 */
public class Walrus extends Headset {

    private static final int LIMIT_TIME_WALRUS = 8500;

    @Override
    public int getProductIconId(String productId) {
        return R.mipmap.walrus_white;
    }

    @Override
    public int getBTReconnectLimitPeriod() {
        return LIMIT_TIME_WALRUS;
    }
}
