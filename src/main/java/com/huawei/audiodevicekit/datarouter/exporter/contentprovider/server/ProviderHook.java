package com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server;

import android.content.res.Configuration;

import androidx.annotation.NonNull;

/**
 * Provider 生命周期回调插件
 */
public interface ProviderHook {
    <T extends AbstractProvider> void onCreate(T provider);

    /**
     * Called by the system when the device configuration changes while your
     * component is running.  Note that, unlike activities, other components
     * are never restarted when a configuration changes: they must always deal
     * with the results of the change, by content negotiation or by reacting
     * to it themselves.
     */
    <T extends AbstractProvider> void onConfigurationChanged(T provider, @NonNull Configuration newConfig);

    <T extends AbstractProvider> void onLowMemory(T provider);

    <T extends AbstractProvider> void onTrimMemory(T provider, int level);
}
