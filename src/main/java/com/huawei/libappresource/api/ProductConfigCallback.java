/*
 * Single callback that hands over a product configuration once it can be used.
 */
package com.huawei.libappresource.api;

import com.huawei.libappresource.bean.ProductConfig;

/**
 * 产品配置就绪的回调（下载的或本地的配置）
 */
public interface ProductConfigCallback {
    void onConfigReady(ProductConfig config);
}
