/*
 * Picks Otter headset images by color model ID. The cover image and the notification icon use
 * separate tables with different defaults. An empty ID gives item_pic_otter_white for the cover
 * but otter_white for the icon, and IDs outside each table fall back to a white picture.
 */
package com.huawei.common.product;

import android.text.TextUtils;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

public class Otter extends Headset {

    @Override
    public int getImgResSrc(String modelId) {
        if (TextUtils.isEmpty(modelId)) {
            return R.mipmap.item_pic_otter_white;
        }
        switch (modelId) {
            // Only '02' and '00' have their own box pictures; any other non-empty ID, including
            // '01', gets the white box.
            case "02":
                return R.mipmap.icon_otter_box_black;
            case "00":
                return R.mipmap.icon_otter_box_red;
            default:
                return R.mipmap.icon_otter_box_white;
        }
    }

    @Override
    public int getProductIconId(String modelId) {
        if (TextUtils.isEmpty(modelId)) {
            return R.mipmap.otter_white;
        }
        switch (modelId) {
            // Both '00' and '05' map to the silver icon.
            case "00":
                return R.mipmap.otter_silver;
            case "05":
                return R.mipmap.otter_silver;
            case "01":
                return R.mipmap.otter_white;
            case "02":
                return R.mipmap.otter_black;
            case "03":
                return R.mipmap.otter_red;
            default:
                return R.mipmap.otter_white;
        }
    }

    @Override
    public int getTabDeviceImgResId() {
        return R.drawable.icon_tab_device_otter_selector;
    }

}
