/*
 * Returns one fixed product icon for every model ID, including null.
 */
package com.huawei.common.product;

import com.huawei.commom.R;
import com.huawei.common.product.base.Headset;

public class OtterHonor extends Headset {

    @Override
    public int getProductIconId(String modelId) {
        return R.mipmap.ic_default_otter;
    }

}
