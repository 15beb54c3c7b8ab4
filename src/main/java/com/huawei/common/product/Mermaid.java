/*
 * Headset model choosing list pictures and product icons from codes "00" silver, "01" white, "02"
 * black and "0F" panda, with a reconnect limit of 0. The two methods handle a missing code
 * differently.
 */
package com.huawei.common.product;

import android.text.TextUtils;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

/**
 * Mermaid型号耳机设备
 *
 */
public class Mermaid extends Headset {
    private static final int LIMIT_TIME_MERMAID = 0;

    @Override
    public int getImgResSrc(String subModelId) {
        // Only null is checked here and returns silver. An empty string reaches the switch and
        // falls to the default, which gives white.
        if (subModelId == null) {
            return R.mipmap.item_pic_mermaid_silver;
        }
        switch (subModelId) {
            case "00":
                return R.mipmap.item_pic_mermaid_silver;
            case "02":
                return R.mipmap.item_pic_mermaid_black;
            case "01":
                return R.mipmap.item_pic_mermaid_white;
            case "0F":
                return R.mipmap.item_pic_mermaid_panda;
            default: return R.mipmap.item_pic_mermaid_white;
        }
    }

    @Override
    public int getTabDeviceImgResId() {
        return R.drawable.icon_tab_device_nemo_selector;
    }

    @Override
    public int getProductIconId(String color) {
        // Here both empty and null give white, unlike getImgResSrc, where null gives silver.
        if (TextUtils.isEmpty(color)) {
            return R.mipmap.m1_white;
        } else {
            switch (color) {
                case "00":
                    return R.mipmap.m1_silver;
                case "01":
                    return R.mipmap.m1_white;
                case "02":
                    return R.mipmap.m1_black;
                case "0F":
                    return R.mipmap.m1_panda;
                default: return R.mipmap.m1_white;
            }
        }
    }

    @Override
    public int getBTReconnectLimitPeriod() {
        return LIMIT_TIME_MERMAID;
    }
}
