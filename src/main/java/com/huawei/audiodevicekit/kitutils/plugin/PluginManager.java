/*
 * Static wrappers: getService forwards to PluginAccess.loadPlugin for one implementation, and
 * getServices forwards to loadPlugins for a list.
 */
package com.huawei.audiodevicekit.kitutils.plugin;

import java.util.List;

/**
 * service-style names for {@link PluginAccess}
 */
public final class PluginManager {
    private PluginManager() {
    }

    public static <R> R getService(Class<R> clazz) {
        return PluginAccess.loadPlugin(clazz);
    }

    public static <R> List<R> getServices(Class<R> clazz) {
        return PluginAccess.loadPlugins(clazz);
    }
}
