/*
 * Model ID '05' selects the blue icon and everything else the default one; the tab image reuses
 * the Otter selector.
 */
package com.huawei.common.product;

import android.text.TextUtils;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

public class Puffer extends Headset {

    @Override
    public int getProductIconId(String modelId) {
        if (TextUtils.equals(modelId, "05")) {
            return R.mipmap.ic_blue_puffer;
        }
        return R.mipmap.ic_default_puffer;
    }

    @Override
    public int getTabDeviceImgResId() {
        return R.drawable.icon_tab_device_otter_selector;
    }

}
