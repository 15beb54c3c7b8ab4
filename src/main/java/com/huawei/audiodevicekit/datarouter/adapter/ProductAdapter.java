package com.huawei.audiodevicekit.datarouter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.product.Product;
import com.huawei.common.product.ProductHelper;

/**
 * Serves itself as the Product plugin; model IDs are looked up in the app's product table.
 */
public class ProductAdapter implements Plugin<Product>, Product {
    @Override
    public String getProductIdByModelId(String modelId) {
        return ProductHelper.getProductIdByModelId(modelId);
    }

    @Override
    @NonNull
    public Product provide(@Nullable Product product) {
        return this;
    }
}
