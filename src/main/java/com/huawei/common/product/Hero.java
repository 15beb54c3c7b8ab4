/*
 * Headset model choosing list images and product icons from sub-model codes "00" white, "01"
 * silver and "02" red. The two methods use separate image sets, and white is the default in both.
 */
package com.huawei.common.product;

import android.text.TextUtils;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

/**
 * Hero型号设备
 *
 */
public class Hero extends Headset {

    @Override
    public int getImgResSrc(String subModelId) {
        // An empty or null code and an unknown code both give the white picture.
        if (TextUtils.isEmpty(subModelId)) {
            return R.mipmap.item_pic_hero_white;
        }
        switch (subModelId) {
            case "00":
                return R.mipmap.item_pic_hero_white;
            case "01":
                return R.mipmap.item_pic_hero_silver;
            case "02":
                return R.mipmap.item_pic_hero_red;
            default: return R.mipmap.item_pic_hero_white;
        }
    }

    @Override
    public int getTabDeviceImgResId() {
        return R.drawable.icon_tab_device_hero_selector;
    }

    /**
     * Applies the same code mapping as getImgResSrc but returns the icon set rather than the item
     * pictures.
     */
    @Override
    public int getProductIconId(String color) {
        if (TextUtils.isEmpty(color)) {
            return R.mipmap.hero_white;
        } else {
            switch (color) {
                case "00":
                    return R.mipmap.hero_white;
                case "01":
                    return R.mipmap.hero_silver;
                case "02":
                    return R.mipmap.hero_red;
                default: return R.mipmap.hero_white;
            }
        }
    }
}
