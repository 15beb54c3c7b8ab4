/*
 * Static entry points that forward plugin lookups to PluginLoader and supply the comparison behind
 * Plugin.PLUGIN_COMPARATOR.
 */
package com.huawei.audiodevicekit.kitutils.plugin;

import java.util.List;

public final class PluginAccess {

    /**
     * load 单个插件
     */
    public static <R> R loadPlugin(Class<R> clazz) {
        return PluginLoader.load(clazz);
    }

    /**
     * load 多个插件
     */
    public static <R> List<R> loadPlugins(Class<R> clazz) {
        return PluginLoader.loads(clazz);
    }

    /**
     * 按优先级比较两个插件，优先级相同时返回-1
     */
    public static int comparePriority(Plugin plugin0, Plugin plugin1) {
        if (plugin0.priority() == plugin1.priority()) {
            return -1;
        }
        // Ascending order: priority 5 sorts before Integer.MAX_VALUE, so the smaller value is the
        // one PluginLoader ranks first.
        return Integer.compare(plugin0.priority(), plugin1.priority());
    }
}
