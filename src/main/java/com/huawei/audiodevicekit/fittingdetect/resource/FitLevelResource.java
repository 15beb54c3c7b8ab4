/*
 * Maps a product ID to the names of the left and right earphone icons for the fit level screen.
 * Mermaid, Nemo and Nemo common share the mermaid icons, Orange and Saga have their own, and any
 * other ID gets the generic find icons. Both methods check the products in the same order.
 */
package com.huawei.audiodevicekit.fittingdetect.resource;

import android.text.TextUtils;

import com.huawei.common.product.base.Product;

/**
 * 佩戴检测资源文件辅助类
 *
 */
public class FitLevelResource {
    /**
     * 获取耳机左耳的icon名称
     *
     * @param productId 产品ID
     * @return 左耳icon名称
     */
    public static String getLeftIconName(String productId) {
        // TextUtils.equals compares the IDs without throwing when productId is null.
        if (TextUtils.equals(Product.ORANGE.getProductId(), productId)) {
            return "orange_fitlevel_left_earphone";
        } else if (TextUtils.equals(Product.MERMAID.getProductId(), productId)) {
            return "mermaid_fitlevel_left_earphone";
        } else if (TextUtils.equals(Product.NEMO.getProductId(), productId)) {
            return "mermaid_fitlevel_left_earphone";
        } else if (TextUtils.equals(Product.NEMO_COMMON.getProductId(), productId)) {
            return "mermaid_fitlevel_left_earphone";
        } else if (TextUtils.equals(Product.SAGA.getProductId(), productId)) {
            return "saga_fitlevel_left_earphone";
        } else {
            // Any ID that matches none of the products above gets the generic left icon.
            return "find_left_icon";
        }
    }

    /**
     * 获取耳机右耳的icon名称
     *
     * @param productId 产品ID
     * @return 右耳icon名称
     */
    public static String getRightIconName(String productId) {
        if (TextUtils.equals(Product.ORANGE.getProductId(), productId)) {
            return "orange_fitlevel_right_earphone";
        } else if (TextUtils.equals(Product.MERMAID.getProductId(), productId)) {
            return "mermaid_fitlevel_right_earphone";
        } else if (TextUtils.equals(Product.NEMO.getProductId(), productId)) {
            return "mermaid_fitlevel_right_earphone";
        } else if (TextUtils.equals(Product.NEMO_COMMON.getProductId(), productId)) {
            return "mermaid_fitlevel_right_earphone";
        } else if (TextUtils.equals(Product.SAGA.getProductId(), productId)) {
            return "saga_fitlevel_right_earphone";
        } else {
            // Same fallback as the left icon: the generic right icon.
            return "find_right_icon";
        }
    }
    
}
