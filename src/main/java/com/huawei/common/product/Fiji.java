/*
 * Eyeglasses model that overrides only the product icon and returns the same image for any colour.
 */
package com.huawei.common.product;

import com.huawei.commom.R;
import com.huawei.common.product.base.EyeGlasses;

/**
 * Fiji眼镜设备
 *
 */
public class Fiji extends EyeGlasses {
    @Override
    public int getProductIconId(String color) {
        return R.mipmap.ic_default_fiji;
    }
}
