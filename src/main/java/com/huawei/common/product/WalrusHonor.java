/*
 * Headset variant that differs from Walrus only in its walrus_honor_white icon; it also reports an
 * 8500 reconnect limit period.
 */
package com.huawei.common.product;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

/**
 * WalrusHonor
 *
 */
public class WalrusHonor extends Headset {

    private static final int LIMIT_TIME_WALRUS = 8500;

    @Override
    public int getProductIconId(String productId) {
        return R.mipmap.walrus_honor_white;
    }

    @Override
    public int getBTReconnectLimitPeriod() {
        return LIMIT_TIME_WALRUS;
    }
}
