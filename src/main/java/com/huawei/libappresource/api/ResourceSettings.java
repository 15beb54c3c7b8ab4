/*
 * The host app supplies these settings. They decide which networks may be used for downloads,
 * which server environment a given context uses, and whether a model ID is handled at all.
 */
package com.huawei.libappresource.api;

import android.content.Context;

import com.huawei.libappresource.common.DownloadPolicy;
import com.huawei.libappresource.common.EnvironmentType;

/**
 * 资源库的应用设置：下载网络策略、服务器环境、支持的机型
 */
public interface ResourceSettings {
    DownloadPolicy getDownloadPolicy();

    EnvironmentType getEnvironmentType(Context context);

    boolean isModelIdSupported(String modelId);
}
