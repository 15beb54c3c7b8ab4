/*
 * Singleton that owns one ResourceAdapter and the library's ResourceApi built from it, offering
 * resource download, path lookup, reset and feature checks. Both are created on the first
 * getInstance call through the holder class, using the application context available at that
 * moment.
 */
package com.huawei.audiodevicekit.resourcemanagement.manager;

import android.text.TextUtils;

import com.huawei.audiodevicekit.resourcemanagement.adapter.ResourceAdapter;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.libappresource.api.ResourceRequestCallback;
import com.huawei.libappresource.core.ResourceApi;

/**
 * 资源管理类
 *
 */
public class ResourceManager {
    private final ResourceAdapter adapter;
    private final ResourceApi appResource;

    public static ResourceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ResourceManager() {
        adapter = new ResourceAdapter(ContextUtils.getAppContext());
        appResource = ResourceApi.getInstance(adapter);
    }

    public String getFilePath(String modelId, String subModelId, String file) {
        return appResource.getResourceFilePath(modelId, subModelId, file);
    }

    /**
     * 下载资源文件
     *
     * @param modelId 机型ID
     * @param subModelId 子型号ID
     * @param file 下载资源文件的文件名
     * @param callback 下载回调函数
     */
    public void fetchResource(String modelId, String subModelId, String file, ResourceRequestCallback callback) {
        // An empty or null sub-model ID defaults to "00", the same two-character form the adapter
        // reports.
        String subId = TextUtils.isEmpty(subModelId) ? "00" : subModelId;
        appResource.requestProductResource(modelId, subId, file, callback);
    }

    public void clear() {
        // Reinitialises the library instance; the adapter and its environment stay as they were
        // created.
        appResource.init();
    }

    /**
     * 判断是否支持该项功能，判断条件为：本地是否存在其对应的配置文件
     *
     * @param key 功能所对应的配置文件
     * @return true：支持，false：不支持
     */
    public boolean isResourceAvailable(String key) {
        // Availability is decided only by the local assets checked through the environment, not by
        // the server.
        return adapter.getEnvironment().isConfigAvailable(key);
    }

    private static class InstanceHolder {
        static ResourceManager INSTANCE = new ResourceManager();
    }
}
