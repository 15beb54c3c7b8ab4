/*
 * Headset model with one fixed product icon for any colour and the same tab selector as Nemo and
 * Mermaid.
 */
package com.huawei.common.product;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

/**
 * 蓝牙耳机设备
 *
 */
public class NemoHealthy extends Headset {

    @Override
    public int getProductIconId(String color) {
        return R.mipmap.nemohealthy_golden;
    }

    @Override
    public int getTabDeviceImgResId() {
        return R.drawable.icon_tab_device_nemo_selector;
    }
}
