/*
 * Reads the cloud rate-limit config through the ConfigCloud plugin. Any failure, including a
 * missing plugin, ends as null.
 */
package com.huawei.audiodevicekit.cloudbase.config;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.cloudbase.compatible.ratelimitconfig.LimiterConfig;
import com.huawei.audiodevicekit.kitutils.config.ConfigCloud;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

/**
 * 云端配置读取
 */
public final class ConfigUtils {
    private static final String LIMITER_KEY = "cloudLimiter";

    private ConfigUtils() {
    }

    /**
     * 云端下发的限流配置
     *
     * @return 无配置或无配置插件时为null
     */
    @Nullable
    public static LimiterConfig getLimitConfigFromCloud() {
        try {
            ConfigCloud config = PluginAccess.loadPlugin(ConfigCloud.class);
            // Reads the global entry under cloudLimiter, mapped to LimiterConfig.
            return config == null ? null : config.getGlobal(LimiterConfig.class, null, null, LIMITER_KEY);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
