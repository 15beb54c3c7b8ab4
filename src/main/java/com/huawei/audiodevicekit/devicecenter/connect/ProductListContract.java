/*
 * Model contract that returns the supported products; its view interface declares no callbacks.
 */
package com.huawei.audiodevicekit.devicecenter.connect;

import com.huawei.common.product.base.Product;
import com.huawei.mvp.model.MvpModel;

import java.util.List;

public interface ProductListContract extends MvpModel {
    interface ProductListView {

    }

    List<Product> getSupportedProducts();
}
