/*
 * Static no-op bodies for the ProviderHook callbacks. Each one takes the hook instance as _this,
 * followed by the callback's own arguments, and ignores them all.
 */
package com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server;

import android.content.res.Configuration;

/**
 * ProviderHook 的默认实现
 * 
 */
public final class ProviderHookDefaults {
    public static void $default$onCreate(ProviderHook _this, AbstractProvider provider) {
    }

    public static void $default$onConfigurationChanged(ProviderHook _this, AbstractProvider provider,
                                                      Configuration newConfig) {
    }

    public static void $default$onLowMemory(ProviderHook _this, AbstractProvider provider) {
    }

    public static void $default$onTrimMemory(ProviderHook _this, AbstractProvider provider, int level) {
    }
}
