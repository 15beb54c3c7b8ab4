/*
 * Adds to Presenter a single call that returns the list of supported Product entries.
 */
package com.huawei.audiodevicekit.devicecenter.contract;

import com.huawei.common.product.base.Product;
import com.huawei.mvp.presenter.Presenter;

import java.util.List;

public interface SupportedProductsView extends Presenter {

    List<Product> getSupportedProducts();
}
