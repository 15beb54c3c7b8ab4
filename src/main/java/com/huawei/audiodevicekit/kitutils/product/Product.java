/*
 * Pluggable lookup that turns a model id string into a product id.
 */
package com.huawei.audiodevicekit.kitutils.product;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

@Pluggable
public interface Product {

    String getProductIdByModelId(String modelId);

}
