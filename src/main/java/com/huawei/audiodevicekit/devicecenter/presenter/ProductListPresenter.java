/*
 * Presenter for the list of supported products. It creates its model from the connect package and
 * passes the view's product request straight through to it. The model receives this presenter as
 * its ProductListView.
 */
package com.huawei.audiodevicekit.devicecenter.presenter;

import com.huawei.audiodevicekit.devicecenter.connect.ProductListContract;
import com.huawei.audiodevicekit.devicecenter.contract.ScanBaseView;
import com.huawei.audiodevicekit.devicecenter.contract.SupportedProductsView;
import com.huawei.common.product.base.Product;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.List;

/**
 * 扫描产品列表的Presenter
 *
 * @see com.huawei.mvp.presenter.ViewAwarePresenter
 * @see ScanBaseView
 * @see SupportedProductsView
 * @see ProductListContract
 */
public class ProductListPresenter extends ViewAwarePresenter<ScanBaseView, ProductListContract> implements
        SupportedProductsView, ProductListContract.ProductListView {

    @Override
    public List<Product> getSupportedProducts() {
        return getModel().getSupportedProducts();
    }

    @Override
    public ProductListContract createModel() {
        // Fully qualified because the model class has the same simple name as this presenter.
        return new com.huawei.audiodevicekit.devicecenter.connect.ProductListPresenter(this);
    }
}
