/*
 * Speaker model with one fixed icon, an empty product image array, image resource 0 and a
 * Bluetooth reconnect limit period of 60000.
 */
package com.huawei.common.product;

import com.huawei.commom.R;
import com.huawei.common.product.base.Speaker;

/**
 * CM530音箱设备
 *
 */
public class CM530 extends Speaker {
    private static final int LIMIT_TIME_CM530 = 60000;

    @Override
    public int getProductIconId(String color) {
        return R.mipmap.cm530;
    }

    @Override
    public int[] getProductImgSrc(String color) {
        // An empty array rather than null, so callers get zero images.
        return new int[0];
    }

    @Override
    public int getBTReconnectLimitPeriod() {
        return LIMIT_TIME_CM530;
    }

    @Override
    public int getImgResSrc(String color) {
        return 0;
    }
}
