/*
 * Answers the resource library's settings queries from a ServerEnvironment: the environment type
 * and per-model support come from it, and downloads are allowed over Wi-Fi or mobile data.
 */
package com.huawei.audiodevicekit.resourcemanagement.adapter;

import android.content.Context;

import com.huawei.audiodevicekit.resourcemanagement.env.ServerEnvironment;
import com.huawei.libappresource.api.ResourceSettings;
import com.huawei.libappresource.common.DownloadPolicy;
import com.huawei.libappresource.common.EnvironmentType;

/**
 * 资源中心的服务配置提供器
 *
 */
public class ResourceConfigProvider implements ResourceSettings {
    private final ServerEnvironment environment;

    public ResourceConfigProvider(ServerEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public EnvironmentType getEnvironmentType(Context context) {
        return environment.getEnvironmentType();
    }

    @Override
    public boolean isModelIdSupported(String key) {
        // A model ID counts as supported when a non-empty asset named after it with ".json" exists
        // locally.
        return environment.isConfigAvailable(key);
    }

    @Override
    public DownloadPolicy getDownloadPolicy() {
        return DownloadPolicy.WIFI_OR_DATA;
    }
}
