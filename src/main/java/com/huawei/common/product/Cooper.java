/*
 * Headset model whose list image and product icon both come from one lookup table keyed by
 * sub-model code. "03" selects red and "04" silvery, while an empty, null or unknown code falls
 * back to the red image.
 */
package com.huawei.common.product;

import android.text.TextUtils;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

import java.util.HashMap;
import java.util.Map;

/**
 * 蓝牙耳机设备
 *
 */
public class Cooper extends Headset {
    /**
     * Only two codes are present, so any other key returns null and both methods fall back to the
     * red image.
     */
    private static final Map<String, Integer> IMG_ID_MAP = new HashMap<String, Integer>() {
        {
            put("03", R.mipmap.cooper_red);
            put("04", R.mipmap.cooper_silvery);
        }
    };

    @Override
    public int getImgResSrc(String subModelId) {
        if (TextUtils.isEmpty(subModelId)) {
            return R.mipmap.cooper_red;
        } else {
            Integer imgId = IMG_ID_MAP.get(subModelId);
            return imgId == null ? R.mipmap.cooper_red : imgId;
        }
    }

    @Override
    public int getProductIconId(String color) {
        if (TextUtils.isEmpty(color)) {
            return R.mipmap.cooper_red;
        } else {
            Integer imgId = IMG_ID_MAP.get(color);
            return imgId == null ? R.mipmap.cooper_red : imgId;
        }
    }

    @Override
    public int getTabDeviceImgResId() {
        // Shares the tab selector drawable with Hero.
        return R.drawable.icon_tab_device_hero_selector;
    }

}
