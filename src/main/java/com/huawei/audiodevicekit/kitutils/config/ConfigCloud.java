package com.huawei.audiodevicekit.kitutils.config;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

/**
 * feature configuration values, served as a plugin
 */
@Pluggable
public interface ConfigCloud {
    <T> T get(String feature, Class<T> type, String versionKey, String versionChoice, String key);

    <T> T getGlobal(Class<T> type, String versionKey, String versionChoice, String key);
}
