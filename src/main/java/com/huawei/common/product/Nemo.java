/*
 * Headset model mapping codes "0E" and "10" to dark and blue variants across its ID image, box
 * image and product icon. A null or any other code gives white.
 */
package com.huawei.common.product;

import android.text.TextUtils;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

/**
 * Nemo型号设备
 *
 */
public class Nemo extends Headset {
    @Override
    public int getIDImgResSrc(String subModelId) {
        // Null returns the same white image as the default branch, and an empty string also
        // reaches that default.
        if (subModelId == null) {
            return R.mipmap.id_icon_nemo_white;
        }
        switch (subModelId) {
            case "0E":
                return R.mipmap.id_icon_nemo_black;
            case "10":
                return R.mipmap.id_icon_nemo_blue;
            default:
                return R.mipmap.id_icon_nemo_white;
        }
    }

    @Override
    public int getImgResSrc(String subModelId) {
        if (subModelId == null) {
            return R.mipmap.icon_nemo_box_white;
        }
        switch (subModelId) {
            // "0E" gives the gray box image, while the ID image for the same code is black.
            case "0E":
                return R.mipmap.icon_nemo_box_gray;
            case "10":
                return R.mipmap.icon_nemo_box_blue;
            default:
                return R.mipmap.icon_nemo_box_white;
        }
    }

    @Override
    public int getTabDeviceImgResId() {
        return R.drawable.icon_tab_device_nemo_selector;
    }

    @Override
    public int getProductIconId(String color) {
        if (TextUtils.isEmpty(color)) {
            return R.mipmap.nemo_white;
        } else {
            switch (color) {
                case "0E":
                    return R.mipmap.nemo_gray;
                case "10":
                    return R.mipmap.nemo_blue;
                default:
                    return R.mipmap.nemo_white;
            }
        }
    }
}
