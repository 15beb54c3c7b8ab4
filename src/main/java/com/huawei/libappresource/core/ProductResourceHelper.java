/*
 * Entry point for requesting one sub-model's resource zip. It rejects bad input through the
 * listener and answers at once from a valid file the adapter already has. Otherwise it reports the
 * file as not found and hands the request to the shared download manager, which reports back later
 * through the same listener.
 */
package com.huawei.libappresource.core;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.libappresource.common.DefaultResourceListener;
import com.huawei.libappresource.common.ResourceException;
import com.huawei.libappresource.bean.ResourceFileInfo;
import com.huawei.libappresource.api.ResourceEventListener;

public class ProductResourceHelper {
    private static final String TAG = "ResourceApi_resHelper";

    public void requestResource(CommonResourceAdapter adapter, String modelId, String subModelId, String fileName,
                                ResourceEventListener listener) {
        // A default listener stands in for null so that each later path can call it without
        // checks.
        if (listener == null) {
            listener = new DefaultResourceListener();
        }
        if (adapter == null) {
            listener.onError("ADAPTER IS NULL");
            return;
        }
        if (!adapter.isModelSupported(modelId)) {
            listener.onError("MODEL ID NOT SUPPORT");
            return;
        }
        if (TextUtils.isEmpty(subModelId)) {
            listener.onError("SUB MODEL ID IS EMPTY");
            return;
        }
        final String zipFileName;
        // Example: modelId "M1" and subModelId "01", with an empty or forcible file name, look for
        // "M1_01.zip".
        if (TextUtils.isEmpty(fileName) || "FORCIBLE_DOWNLOAD_TASK".equals(fileName)) {
            zipFileName = modelId + "_" + subModelId + ".zip";
        } else {
            zipFileName = fileName;
        }
        final ResourceFileInfo resource = adapter.findResourceFileInfo(modelId, subModelId, zipFileName);
        if (resource != null && resource.isValid()) {
            listener.onFileReady(resource);
            return;
        }
        listener.onFileNotFound();
        ResourceApi resourceApi = null;
        try {
            resourceApi = ResourceApi.getInstance(adapter);
        } catch (ResourceException resourceAboutException) {
            Log.e(TAG, "ProductResourceHelper ResourceAboutException");
        }
        if (resourceApi == null) {
            return;
        }
        ResourceDownloadManager resourceManager = resourceApi.getUpdateManager();
        // The caller's fileName goes on rather than the derived zip name, so the forcible marker
        // still reaches the download manager.
        resourceManager.fetchResource(adapter, modelId, subModelId, fileName, listener);
    }
}
