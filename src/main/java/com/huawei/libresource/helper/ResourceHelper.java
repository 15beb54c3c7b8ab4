/*
 * Resolves where a device's resource file lives. getResourcePath prefers the resource management
 * service when it reports the device model available, and otherwise builds a path in the local
 * download folder, queuing a refresh request when the file is not there yet. The singleton is
 * created lazily by the holder class on the first getInstance call.
 */
package com.huawei.libresource.helper;

import android.text.TextUtils;

import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.common.DeviceManager;
import com.huawei.common.product.ProductHelper;
import com.huawei.libresource.cache.ResourceObservable;
import com.huawei.libresource.request.NetworkRequest;
import com.huawei.libresource.task.ResourceTaskType;

import java.io.File;
import java.io.IOException;
import router.core.service.api.ServiceLocator;

/**
 * ResourceHelper
 *
 */
public class ResourceHelper {
    /**
     * ResourceHelper 单例
     *
     * @return ResourceHelper
     */
    public static ResourceHelper getInstance() {
        return InstanceHolder.instance;
    }


    private static final class InstanceHolder {
        static ResourceHelper instance = new ResourceHelper();
    }

    /**
     * getResourcePath 获取指定文件路径
     *
     * @param deviceProductId deviceProductId
     * @param resourceType    resourceType
     * @param fileName        fileName
     * @return String
     */
    public String getResourcePath(String deviceProductId, String resourceType, String fileName) {
        // An empty product ID falls back to the one DeviceManager reports.
        if (TextUtils.isEmpty(deviceProductId)) {
            deviceProductId = DeviceManager.getInstance().getDeviceProductId();
        }

        String modelId = ProductHelper.getModelIdFromProductId(deviceProductId);
        ResourceManagementService service = ServiceLocator.getService(ResourceManagementService.class);
        // The service path is keyed by model ID; only when the service is missing or reports that
        // model unavailable does the normalized product ID name the local folder.
        if (service != null && service.isAvailable(modelId)) {
            return service.getResourcePath(modelId, resourceType, fileName);
        }
        deviceProductId = TypeUtils.normalizeType(deviceProductId);
        return getInstance().resolveLocalPath(deviceProductId, fileName);
    }

    /**
     * resolveLocalPath 获取存储路径
     *
     * @param resourceName resourceName
     * @param fileName     fileName
     * @return file path
     */
    public String resolveLocalPath(String resourceName, String fileName) {
        String absolutePath;
        boolean exists = FileUtils.checkFileIsExists(FileUtils.getMenuSaveMenuFilePath(resourceName), fileName);
        // A missing file only queues a refreshed check that runs elsewhere, so the path returned
        // below may not exist yet. An empty resource name queues nothing.
        if (!exists && !TextUtils.isEmpty(resourceName)) {
            NetworkRequest request = new NetworkRequest(
                    System.currentTimeMillis(), resourceName,
                    resourceName + "_res", ResourceTaskType.APP_RESOURCE_CHECK);
            request.setNeedsRefresh(true);
            ResourceObservable.getInstance().addRequestTask(request);
        }
        try {
            File file = new File(FileUtils.getMenuSaveMenuFilePath(resourceName), fileName);
            // The canonical form resolves relative parts; an IOException gives an empty string
            // instead of a path.
            absolutePath = file.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
            absolutePath = "";
        }
        return absolutePath;
    }

    /**
     * 检查本地资源文件是否存在
     * @param resourceName 对应资源名称
     * @param fileName 具体的文件名
     * @return 是否存在
     */
    public boolean isResourceExists(String resourceName, String fileName) {
        // Goes through resolveLocalPath, so asking about a missing file also queues a download
        // request.
        String path = resolveLocalPath(resourceName, fileName);
        return new File(path).exists();
    }

    /**
     * 获取搜耳接口返回的参数配置文件名
     * @return configName
     */
    public String getNearbyConfigName(){
        return "config_nearby_third_party";
    }

}
