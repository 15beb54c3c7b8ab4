/*
 * Headset model mapping "0C" to black, "07" to blue and everything else to white across its ID
 * image, box image and product icon. The ID image and the product icon return identical resources.
 */
package com.huawei.common.product;

import android.text.TextUtils;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

/**
 * Orange型号设备
 *
 */
public class Orange extends Headset {

    @Override
    public int getIDImgResSrc(String subModelId) {
        // An empty or null code gives the same white image as an unknown code.
        if (TextUtils.isEmpty(subModelId)) {
            return R.mipmap.orange_white;
        } else {
            switch (subModelId) {
                case "0C":
                    return R.mipmap.orange_black;
                case "07":
                    return R.mipmap.orange_blue;
                default:
                    return R.mipmap.orange_white;
            }
        }
    }

    @Override
    public int getImgResSrc(String subModelId) {
        // The same code mapping as getIDImgResSrc, but drawn from the box image set.
        if (TextUtils.isEmpty(subModelId)) {
            return R.mipmap.icon_orange_box_white;
        } else {
            switch (subModelId) {
                case "0C":
                    return R.mipmap.icon_orange_box_black;
                case "07":
                    return R.mipmap.icon_orange_box_blue;
                default:
                    return R.mipmap.icon_orange_box_white;
            }
        }
    }

    @Override
    public int getTabDeviceImgResId() {
        return R.drawable.icon_tab_device_orange_selector;
    }

    /**
     * Returns exactly the resources of getIDImgResSrc for every code, so the two stay
     * interchangeable.
     */
    @Override
    public int getProductIconId(String color) {
        if (TextUtils.isEmpty(color)) {
            return R.mipmap.orange_white;
        } else {
            switch (color) {
                case "0C":
                    return R.mipmap.orange_black;
                case "07":
                    return R.mipmap.orange_blue;
                default:
                    return R.mipmap.orange_white;
            }
        }
    }

}
