/*
 * Supplies the ConfigSource plugin by filling the caller's default source with content read from
 * the app's config resources, looked up by that source's own config name and key. A null default
 * yields ConfigSource.empty() instead.
 */
package com.huawei.audiodevicekit.audiocloud.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.core.kit.cloud.plugin.PluginProvider;
import base.core.kit.cloud.plugin.Plugins;

import com.huawei.audiodevicekit.cloudbase.config.ConfigSource;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.libresource.config.ConfigResourceReader;

/**
 * 特性配置
 */
public class FeatureConfigImpl implements PluginProvider<ConfigSource> {
    @Override
    public int priority() {
        return Plugins.defaultPriority(this);
    }

    @NonNull
    @Override
    public ConfigSource provide(@Nullable ConfigSource defaultObj) {
        if (defaultObj == null) {
            return ConfigSource.empty();
        }

        // Mutates the passed source in place, reading under ConfigType.CONFIG_0 with the
        // application context, and returns that same object.
        defaultObj.setConfigContent(
                ConfigResourceReader.readConfig(ContextUtils.getAppContext(), ConfigResourceReader.ConfigType.CONFIG_0,
                        defaultObj.getConfigName(), defaultObj.getConfigKey()));
        return defaultObj;
    }
}
