/*
 * Routed service that exposes ResourceManager to other modules: fetches, path lookups and
 * availability checks go to the singleton, and init does nothing.
 */
package com.huawei.audiodevicekit.resourcemanagement.manager;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.libappresource.bean.ResourceFileInfo;
import com.huawei.libappresource.common.ResourceCallbackAdapter;

/**
 * 资源中心的资源管理服务的实现类
 *
 */
@Route(path = "/resourcemanagement/service/AppResourceApi")
public class AppResourceApi implements ResourceManagementService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void fetchResource(String modelId, String subModelId, String file, final ResourceCallback callback) {
        ResourceManager.getInstance().fetchResource(modelId, subModelId, file, new ResourceCallbackAdapter() {
            @Override
            public void onFileReady(ResourceFileInfo info) {
                // Only onFileReady is forwarded, and only when both info and callback are
                // non-null; the caller then receives the model ID and whether the file is valid.
                if (info != null && callback != null) {
                    callback.onResult(info.getModelId(), info.isValid());
                }
            }
        });
    }

    @Override
    public String getResourcePath(String modelId, String subModelId, String file) {
        return ResourceManager.getInstance().getFilePath(modelId, subModelId, file);
    }

    @Override
    public boolean isAvailable(String configFile) {
        return ResourceManager.getInstance().isResourceAvailable(configFile);
    }
}
