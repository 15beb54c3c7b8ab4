package com.huawei.libappresource.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.commonutils.file.FileUtil;
import com.huawei.libappresource.bean.ResourceFileInfo;
import com.huawei.libappresource.common.NetworkType;
import com.huawei.libappresource.common.ResourceAboutException;
import com.huawei.libappresource.common.ResourceMode;
import com.huawei.libappresource.interfaces.ResourceCallback;
import com.huawei.libappresource.interfaces.ResourceConfig;
import com.huawei.libappresource.interfaces.ResourceListener;
import com.huawei.libappresource.interfaces.StorageConfig;

import java.io.File;
import java.io.InputStream;

/**
 * Base for resource adapters. Subclasses supply the tag, the resource config, the storage config
 * and how device-connect listeners are registered. The storage helper is created lazily from
 * createStorageConfig().
 */
public abstract class CommonResourceAdapter {
    private static final String TAG = "ResourceApi_CAdapter";
    protected Context context;
    private ResourceSaveHelper resourceSaveHelper;
    private ResourceListener externalListener;
    /**
     * Forwards device-connect events to the external listener current at event time. If none is
     * set, the event is only logged.
     */
    private ResourceListener deviceConnectListener = new ResourceListener() {
        @Override
        public final void onDeviceConnect(String tag, String returnCode) {
            Log.i(TAG, "deviceConnectExternalListener " + tag + " | " + returnCode);
            if (externalListener != null) {
                externalListener.onDeviceConnect(tag, returnCode);
            }
        }
    };

    public CommonResourceAdapter(Context context) {
        // A null context is rejected with ResourceAboutException. sneakyThrow rethrows it
        // unchecked, so the constructor declares no exception.
        try {
            if (context == null) {
                throw new ResourceAboutException("context is null at CommonResourceAdapter");
            }
            Log.i(TAG, "ResourceAdapter" + " constructed named " + this.getClass().getSimpleName());
            this.context = context;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 获取资源管理代理实类
     * @return 资源管理代理类实例
     */
    private ResourceSaveHelper getResourceSaveHelper() {
        // The helper is cached after the first successful creation. If creation throws
        // ResourceAboutException, it is rethrown unchecked and the next call tries again.
        if (resourceSaveHelper != null) {
            return resourceSaveHelper;
        }
        try {
            resourceSaveHelper = new ResourceSaveHelper(context, createStorageConfig());
        } catch (ResourceAboutException e) {
            Log.w(TAG, "getResourceSaveHelper ResourceAboutException");
            throw sneakyThrow(e);
        }
        return resourceSaveHelper;
    }

    /**
     * 获取资源标签
     * @return 标签
     */
    protected abstract String getResourceTag();

    /**
     * 获取资源配置
     *
     * @return resource config
     */
    protected abstract ResourceConfig getResourceConfig();

    /**
     * 创建本地保存远程文件的存储配置
     *
     * @return storage config
     */
    protected abstract StorageConfig createStorageConfig();

    /**
     * 注册设备信息变更的监听
     *
     * @param externalListener listener
     */
    protected abstract void registerDeviceConnectListener(ResourceListener externalListener);

    /**
     * Copies the zip found for a colour into the "00" folder beside the colour's folder. An empty
     * tag returns early, and so does colour "00", because its source and target would be the same.
     */
    final void shareToDefaultColor(String tag, String colour) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if ("00".equals(colour)) {
            return;
        }
        String zipFileName = buildZipName(tag, colour);
        ResourceFileInfo info = getResourceSaveHelper().findResourceInfo(tag, colour, zipFileName);
        if (info != null && info.isValid()) {
            File sharedFile = new File(info.getFilePath());
            if (sharedFile.exists() && sharedFile.getParentFile() != null) {
                // Grandparent of the zip. For example, "/r/icon/01/icon_01.zip" gives "/r/icon",
                // so the target is built from "/r/icon/00".
                String sharedParentPath = sharedFile.getParentFile().getParent();
                String targetPath = resourceSaveHelper.getResourceFilePath(sharedParentPath + File.separator + "00");
                Log.i(TAG, "defaultColor share " + colour + " to 00");
                FileUtil.copyFile(sharedFile, targetPath);
            }
        }
    }

    /**
     * 根据Tag和颜色等资源参数查找资源
     *
     * @param tag   资源标签
     * @param colour 颜色取值
     * @param md5   MD5
     * @return 查找结果
     */
    String findResource(String tag, String colour, String md5) {
        return getResourceSaveHelper().findResource(tag, colour, md5);
    }

    /**
     * 获取context
     * @return context
     */
    Context getContext() {
        return context;
    }

    /**
     * 下载策略
     *
     * @return downloadpolicy下载策略
     */
    NetworkType getDownloadPolicy() {
        // With no config, downloads fall back to WIFI_OR_DATA.
        ResourceConfig resourceConfig = getResourceConfig();
        if (resourceConfig != null) {
            return resourceConfig.getNetworkType();
        }
        return NetworkType.WIFI_OR_DATA;
    }

    /**
     * 根据ResourceConfig获取ResourceMode
     *
     * @param context context
     * @return ResourceMode 未配置时为BETA
     */
    ResourceMode getResourceMode(Context context) {
        ResourceConfig resourceConfig = getResourceConfig();
        if (resourceConfig != null) {
            return resourceConfig.getResourceMode(context);
        }
        return ResourceMode.BETA;
    }

    /**
     * 资源寻址
     *
     * @param tag 资源标签
     * @return ResourceFileInfo return resource Info
     */
    ResourceFileInfo getResourceInfo(String tag) {
        return getResourceSaveHelper().getResourceInfo(tag);
    }

    /**
     * 根据Tag和颜色等资源参数查找对应的资源信息
     *
     * @param tag   资源标签
     * @param colour 颜色取值
     * @param zipFileName 资源包文件名
     * @return ResourceFileInfo 根据Tag和颜色等资源参数查找对应的资源信息
     */
    ResourceFileInfo findResourceInfo(String tag, String colour, String zipFileName) {
        return getResourceSaveHelper().findResourceInfo(tag, colour, zipFileName);
    }

    /**
     * Example: tag "icon" and colour "01" give "icon_01.zip".
     */
    final String buildZipName(String tag, String colour) {
        return tag + "_" + colour + ".zip";
    }

    /**
     * 外部define的资源是否允许更新的规则
     *
     * @param tag 资源标签
     * @return boolean
     */
    boolean isResourceAllowed(String tag) {
        // With no config, no externally defined resource may be updated.
        ResourceConfig resourceConfig = getResourceConfig();
        if (resourceConfig != null) {
            return resourceConfig.isResourceAllowed(tag);
        }
        return false;
    }

    /**
     * 注册外部的listener
     *
     * @param externalListener ResourceListener
     */
    void setExternalListener(ResourceListener externalListener) {
        // A null listener is ignored and the previous one is kept. Each non-null call registers
        // deviceConnectListener with the subclass again.
        if (externalListener != null) {
            this.externalListener = externalListener;
            registerDeviceConnectListener(deviceConnectListener);
        }
    }

    /**
     * 根据Tag保存资源输入流,并返回资源文件信息
     *
     * @param tag          资源标签
     * @param inputStream 资源输入流
     * @return ResourceFileInfo return resource File Info
     */
    ResourceFileInfo saveResource(String tag, InputStream inputStream) {
        return getResourceSaveHelper().saveResource(tag, inputStream);
    }

    ResourceFileInfo saveResourceWithCallback(ResourceKey resourceKey, InputStream inputStream,
                                                     ResourceCallback resourceCallback) {
        return getResourceSaveHelper().saveResourceWithCallback(resourceKey, inputStream, resourceCallback);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Never returns normally. The RuntimeException return type lets callers write "throw
        // sneakyThrow(t)", so the compiler treats that path as ending.
        throw (T) throwable;
    }
}
