/*
 * Headset model whose ID image, list image and product icon all come from one private lookup, so
 * the three always match for a given code. Its Bluetooth reconnect limit period is 0.
 */
package com.huawei.common.product;

import android.text.TextUtils;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

/**
 * 蓝牙耳机设备
 *
 */
public class Honey extends Headset {
    private static final int LIMIT_TIME_MERMAID = 0;
    private static final String SUB_MODEL_SILVER = "00";
    private static final String SUB_MODEL_WHITE = "01";
    private static final String SUB_MODEL_ORANGE = "09";

    /**
     * Maps "00" to silver, "01" to white and "09" to orange; an empty, null or other code gives
     * white.
     */
    private int getResSrcBySubModelId(String subModelId) {
        if (TextUtils.isEmpty(subModelId)) {
            return R.mipmap.honey_ota_device_icon_white;
        } else {
            switch (subModelId) {
                case SUB_MODEL_SILVER:
                    return R.mipmap.honey_ota_device_icon_silver;
                case SUB_MODEL_WHITE:
                    return R.mipmap.honey_ota_device_icon_white;
                case SUB_MODEL_ORANGE:
                    return R.mipmap.honey_ota_device_icon_orange;
                default: return R.mipmap.honey_ota_device_icon_white;
            }
        }
    }

    @Override
    public int getIDImgResSrc(String subModelId) {
        return getResSrcBySubModelId(subModelId);
    }

    @Override
    public int getImgResSrc(String subModelId) {
        return getResSrcBySubModelId(subModelId);
    }

    @Override
    public int getTabDeviceImgResId() {
        return R.drawable.icon_tab_device_honey_selector;
    }

    @Override
    public int getProductIconId(String color) {
        // The colour argument is treated as a sub-model code, so the icon equals the ID and list
        // images.
        return getResSrcBySubModelId(color);
    }

    @Override
    public int getBTReconnectLimitPeriod() {
        return LIMIT_TIME_MERMAID;
    }
}
