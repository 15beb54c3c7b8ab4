/*
 * Builds the supported product list by matching each Product's ID against the base types; the view
 * passed to the constructor is not stored.
 */
package com.huawei.audiodevicekit.devicecenter.connect;

import android.text.TextUtils;

import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.common.product.base.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductListPresenter implements ProductListContract {

    public ProductListPresenter(ProductListView view){

    }
    @Override
    public List<Product> getSupportedProducts() {
        List<Product> supportedProducts = new ArrayList<>();
        // The result follows the order of TypeUtils.BASE_TYPES, not Product.values(). A type that
        // matches no product adds nothing, and a type listed twice adds its product twice.
        for (String supportedType : TypeUtils.BASE_TYPES) {
            for (Product product : Product.values()) {
                if (TextUtils.equals(product.getProductId(), supportedType)) {
                    supportedProducts.add(product);
                }
            }
        }
        return supportedProducts;
    }
}
