/*
 * Lists the products the presenter reports as supported and opens ConfigurationGuideActivity for
 * the tapped one, passing its id as "productId". The base class drives the lifecycle hooks:
 * initData needs productsList from initView, and setOnclick needs the adapter from initData. The
 * products list is shared with the adapter, so refreshProducts changes it in place and then
 * notifies the adapter.
 */
package com.huawei.audiodevicekit.devicecenter.view;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.devicecenter.R;
import com.huawei.audiodevicekit.devicecenter.contract.SupportedProductsView;
import com.huawei.audiodevicekit.devicecenter.contract.ScanBaseView;
import com.huawei.audiodevicekit.devicecenter.adapter.SupportedProductsAdapter;
import com.huawei.audiodevicekit.devicecenter.presenter.ProductListPresenter;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.product.base.Product;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

import java.util.ArrayList;
import java.util.List;

/**
 * Show the list of supported products to user
 *
 */
public class SupportedProductsActivity extends MyBaseAppCompatActivity implements
        ScanBaseView {
    private static final String TAG = SupportedProductsActivity.class.getSimpleName();

    private HmTitleBar titleBar;

    private RecyclerView productsList;

    private SupportedProductsAdapter adapter;

    private List<Product> products;

    /**
     * Casts the presenter to SupportedProductsView, which createPresenter supplies as a
     * ProductListPresenter. Clearing and refilling the list, rather than reassigning it, keeps the
     * adapter pointing at the same list.
     */
    private void refreshProducts() {
        List<Product> list = ((SupportedProductsView) getPresenter()).getSupportedProducts();
        products.clear();
        products.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getResId() {
        return R.layout.activity_supported_products;
    }

    @Override
    public UiView getUiImplement() {
        getProductsView();
        return this;
    }

    @Override
    protected void initData() {
        LogUtils.d(TAG, "initData-start");
        // Created before the adapter so that both share one list instance.
        products = new ArrayList<>();
        adapter = new SupportedProductsAdapter(SupportedProductsActivity.this, products);
        productsList.setLayoutManager(new LinearLayoutManager(SupportedProductsActivity.this));
        productsList.setAdapter(adapter);
        refreshProducts();
        LogUtils.d(TAG, "initData-end");
    }

    @Override
    protected void initView() {
        LogUtils.d(TAG, "initView-start");
        titleBar = findViewById(R.id.title_bar);
        productsList = findViewById(R.id.supported_products_list);
        titleBar.setOnIvAppBarNavigateClickListener(v -> onBackPressed());
        titleBar.setMenuIconVisibility(false);
        LogUtils.d(TAG, "initView-end");
    }

    @Override
    protected void setOnclick() {
        adapter.setOnItemClickListener(position -> {
            // Ignores positions past the end, such as position 3 with three products, so a stale
            // click cannot index out of bounds.
            if (products.size() <= position) {
                return;
            }
            Intent intent = new Intent(SupportedProductsActivity.this,
                    ConfigurationGuideActivity.class);
            intent.putExtra("productId", products.get(position).getProductId());
            startActivity(intent);
        });
    }

    @Override
    public SupportedProductsView createPresenter() {
        return new ProductListPresenter();
    }

    public ScanBaseView getProductsView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
