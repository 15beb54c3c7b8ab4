/*
 * Hands out the shared plugin callback; null disables every plugin hook.
 */
package com.huawei.mvp.compat;

/**
 * Registry for plugin
 */
public class PluginRegistry {
    private static PluginCallback callback;

    public static PluginCallback getCallback() {
        return callback;
    }
}
