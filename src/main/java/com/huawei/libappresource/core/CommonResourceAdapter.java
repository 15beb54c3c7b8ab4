/*
 * Base class for resource adapters. Subclasses supply the storage parameters, the settings and the
 * way to register for device connects. This class sends path lookups, record lookups and stream
 * saves to a ResourceSaveHelper that it builds on first use. Every method backed by the helper
 * returns null, or does nothing, when the helper cannot be built. A device-connect callback given
 * to it is stored, and a fixed relay listener is registered with the subclass, which passes each
 * event on to that callback.
 */
package com.huawei.libappresource.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libappresource.bean.ResourceFileInfo;
import com.huawei.libappresource.api.ProgressListener;
import com.huawei.libappresource.api.ResourceParamSaver;
import com.huawei.libappresource.api.ResourceSettings;
import com.huawei.libappresource.api.ResultCallback;
import com.huawei.libappresource.common.DownloadPolicy;
import com.huawei.libappresource.common.EnvironmentType;
import com.huawei.libappresource.common.ResourceException;

import lombok.SneakyThrows;

import java.io.File;
import java.io.InputStream;

public abstract class CommonResourceAdapter {
    private static final String TAG = "ResourceApi_CAdapter";

    /**
     * Set once by the constructor, which rejects null. It is also passed to ResourceSaveHelper
     * when the helper is first built.
     */
    protected Context context;

    /**
     * Replaced on each non-null setDeviceConnectListener call and read by internalListener only
     * when an event arrives, so the latest callback receives events.
     */
    private ResultCallback deviceConnectListener;

    /**
     * Built and cached by getResourceSaveHelper. It stays null while construction keeps throwing
     * ResourceException, so each later call tries again.
     */
    private ResourceSaveHelper resourceSaveHelper;

    /**
     * 多个颜色子产品共用一个zip包时，复制一份非默认子产品资源到默认子产品目录下
     *
     * @param modelId          ModelId
     * @param nonDefaultSubId  非默认的SubModelId
     */
    final void copyToDefaultSubModel(String modelId, String nonDefaultSubId) {
        // A copy happens only when a sub-model other than "00" has a valid record whose file
        // exists. A null nonDefaultSubId passes the "00" check and is used as given.
        if (TextUtils.isEmpty(modelId)) {
            return;
        }
        if ("00".equals(nonDefaultSubId)) {
            return;
        }
        ResourceSaveHelper helper = getResourceSaveHelper();
        if (helper == null) {
            return;
        }
        // The record is looked up under the buildZipFileName name, e.g. modelId "A1" and sub-model
        // "02" give "A1_02.zip".
        ResourceFileInfo info = helper.getResourceInfo(modelId, nonDefaultSubId,
                buildZipFileName(modelId, nonDefaultSubId));
        if (info == null || !info.isValid()) {
            return;
        }
        File resourceFile = new File(info.getFilePath());
        if (!resourceFile.exists() || resourceFile.getParentFile() == null) {
            return;
        }
        // Goes two levels up from the file. For a file at base/A1/02/A1_02.zip the parent path is
        // base/A1, so the copy is written to base/A1/00/A1_02.zip under the same file name.
        String parentPath = resourceFile.getParentFile().getParent();
        // This reads the field directly. It is the same cached instance, because
        // getResourceSaveHelper returned non-null above.
        String defaultSubPath = resourceSaveHelper.ensureDirectory(parentPath +
                File.separator + "00");
        Log.i(TAG, "defaultColor share " + nonDefaultSubId + " to 00");
        FileUtils.copy(resourceFile, new File(defaultSubPath, resourceFile.getName()));
    }

    /**
     * 根据 ModelId, SubModelId, ResourceName 获取资源路径
     */
    String getResourcePath(String modelId, String subModelId, String resourceName) {
        ResourceSaveHelper helper = getResourceSaveHelper();
        // Returns null when the helper is unavailable. ResourceApi treats an empty result as a
        // missing file and queues a download.
        return helper != null ? helper.getResourcePath(modelId, subModelId, resourceName) : null;
    }

    Context getContext() {
        return context;
    }

    DownloadPolicy getNetworkPolicy() {
        ResourceSettings resourceSettings = getSettings();
        // Falls back to WIFI_OR_DATA when the subclass returns no settings; getEnvironmentType
        // falls back to BETA in the same case.
        return resourceSettings != null ? resourceSettings.getDownloadPolicy() : DownloadPolicy.WIFI_OR_DATA;
    }

    EnvironmentType getEnvironmentType(Context context) {
        ResourceSettings resourceSettings = getSettings();
        return resourceSettings != null ? resourceSettings.getEnvironmentType(context) : EnvironmentType.BETA;
    }

    /**
     * Looks up by file name alone through the helper's config record. FrequencyChecker passes a
     * model id here.
     */
    ResourceFileInfo getResourceFileInfo(String fileName) {
        ResourceSaveHelper helper = getResourceSaveHelper();
        return helper != null ? helper.getConfig(fileName) : null;
    }

    ResourceFileInfo findResourceFileInfo(String modelId, String subModelId, String fileName) {
        ResourceSaveHelper helper = getResourceSaveHelper();
        return helper != null ? helper.getResourceInfo(modelId, subModelId, fileName) : null;
    }

    /**
     * 构造资源文件名称
     */
    final String buildZipFileName(String modelId, String subModelId) {
        // Example: "A1" and "02" give "A1_02.zip". FrequencyChecker builds the same name inline,
        // so both must keep the same format.
        return modelId + "_" + subModelId + ".zip";
    }

    /**
     * 获取资源存储辅助类所需参数
     */
    protected abstract ResourceParamSaver getUrlProvider();

    /**
     * 获取资源文件设置
     */
    protected abstract ResourceSettings getSettings();

    /**
     * 获取adapter名称
     */
    protected abstract String getAdapterName();

    /**
     * modelId是否受本adapter支持
     */
    boolean isModelSupported(String modelId) {
        ResourceSettings settings = getSettings();
        // Returns false when settings are absent, so an adapter without settings supports no
        // model.
        return settings != null && settings.isModelIdSupported(modelId);
    }

    void setDeviceConnectListener(ResultCallback callback) {
        // A null callback is ignored and any earlier one stays in place. Each non-null call
        // registers internalListener with the subclass again.
        if (callback != null) {
            deviceConnectListener = callback;
            registerDeviceConnectListener(internalListener);
        }
    }

    /**
     * 注册设备连接监听器
     */
    protected abstract void registerDeviceConnectListener(ResultCallback callback);

    /**
     * Fixed relay handed to the subclass. Because it reads deviceConnectListener at event time, a
     * null field simply drops the event.
     */
    private ResultCallback internalListener = new ResultCallback() {
        @Override
        public void onResult(String modelId, String subModelId) {
            Log.i(TAG, "deviceConnectExternalListener " + modelId + " | " + subModelId);
            if (deviceConnectListener != null) {
                deviceConnectListener.onResult(modelId, subModelId);
            }
        }
    };

    /**
     * Used by DownloadTask for .json files. saveDownloadStream handles every other file and
     * reports progress.
     */
    ResourceFileInfo saveResourceStream(String modelId, InputStream stream) {
        ResourceSaveHelper helper = getResourceSaveHelper();
        return helper != null ? helper.saveConfig(modelId, stream) : null;
    }

    ResourceFileInfo saveDownloadStream(DownloadTask task, InputStream stream,
                                        ProgressListener progressListener) {
        ResourceSaveHelper helper = getResourceSaveHelper();
        return helper != null ? helper.saveResource(task, stream, progressListener) : null;
    }

    /**
     * Creation is lazy and not synchronized. On ResourceException a warning is logged and null is
     * returned, and the next call tries again.
     */
    private ResourceSaveHelper getResourceSaveHelper() {
        if (resourceSaveHelper != null) {
            return resourceSaveHelper;
        }
        try {
            resourceSaveHelper = new ResourceSaveHelper(context, getUrlProvider());
        } catch (ResourceException e) {
            Log.w(TAG, "getResourceSaveHelper ResourceAboutException");
        }
        return resourceSaveHelper;
    }

    @SneakyThrows
    public CommonResourceAdapter(Context context) {
        if (context == null) {
            throw new ResourceException("context is null at CommonResourceAdapter");
        }
        Log.i(TAG, "ResourceAdapter constructed named " + getClass().getSimpleName());
        this.context = context;
    }
}
