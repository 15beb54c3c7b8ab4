/*
 * Contract for a provider ranked by Priority: provide maps an optional input to a non-null value,
 * and PLUGIN_COMPARATOR orders providers.
 */
package com.huawei.audiodevicekit.kitutils.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Comparator;

/**
 * 插件基接口
 *
 */
public interface Plugin<T> extends Priority {

    @NonNull
    T provide(@Nullable T arg);

    Comparator<Plugin<?>> PLUGIN_COMPARATOR = PluginAccess::comparePriority;

}
