package com.huawei.libresource;

/**
 * Answers the nearby code's questions about downloaded resources from what CloudResourceManager
 * records.
 */
public class LibResourceManager {
    private static final LibResourceManager INSTANCE = new LibResourceManager();

    private LibResourceManager() {
    }

    public static LibResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The version part of a product's nearby resource name ("nearby" or "nearby_v2"), as
     * CloudResourceManager names the download folder AudioAppRes{id}_{subModelId}_{version}.
     *
     * @param productId productId
     * @return the resource version of the product
     */
    public String getResourceVersion(String productId) {
        return CloudResourceManager.getInstance().getFieldName(productId);
    }
}
