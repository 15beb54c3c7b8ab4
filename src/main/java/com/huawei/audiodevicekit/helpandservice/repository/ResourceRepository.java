package com.huawei.audiodevicekit.helpandservice.repository;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * ResourceRepository
 */
public class ResourceRepository {

    private OperationServiceRepository service;

    private ResourceRepository() {
        service = new OperationServiceRepository();
    }

    /**
     * The holder class loads on the first call, so creation is lazy and happens once without
     * explicit locking.
     */
    public static ResourceRepository getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * fetch resources, the page size is limited to 100
     *
     * @param materialSlotCode materialSlotCode
     * @param pageIndex        pageIndex
     * @param pageSize         pageSize
     * @param fileType         fileType
     * @param callback         callback
     */
    public void fetchResources(final String materialSlotCode, final int pageIndex, final int pageSize,
        final int fileType, OperationServiceCallback callback) {

        // Only the upper bound is enforced. For example, 250 becomes 100, 20 stays 20, and zero or
        // negative values pass through unchanged.
        int pageSizeMin = Math.min(pageSize, 100);

        service.fetchEffectiveResources(materialSlotCode, pageIndex, pageSizeMin, fileType, callback);
    }

    /**
     * get resources, the size is limited to 100
     *
     * @param spotId spotId
     * @param page   page
     * @param size   size
     * @param getResourcesCallback callback
     */
    public void getResources(final String spotId, final int page, final int size,
                             OperationServiceCallback getResourcesCallback) {
        LogUtils.i("OperationServiceManager", "getResources spotId = " + spotId);

        // Same cap as fetchResources: any size above 100 is sent as 100.
        int sizeMin = Math.min(size, 100);

        service.fetchResources(spotId, page, sizeMin, getResourcesCallback);
    }

    private static class SingletonHolder {
        private static ResourceRepository instance = new ResourceRepository();
    }
}
