/*
 * A ProviderHook plugin whose callbacks do nothing: each one delegates to the empty static bodies
 * in ProviderHookDefaults, and its priority comes from PriorityDefaults. As a Plugin it provides
 * itself, whatever hook is offered.
 */
package com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PriorityDefaults;

/**
 * 空实现，什么都不做。
 * 
 */
public class EmptyProviderHook implements Plugin<ProviderHook>, ProviderHook {
    @Override
    public <T extends AbstractProvider> void onCreate(T provider) {
        ProviderHookDefaults.$default$onCreate(this, provider);
    }

    @Override
    public <T extends AbstractProvider> void onConfigurationChanged(T provider, @NonNull Configuration newConfig) {
        ProviderHookDefaults.$default$onConfigurationChanged(this, provider, newConfig);
    }

    @Override
    public <T extends AbstractProvider> void onLowMemory(T provider) {
        ProviderHookDefaults.$default$onLowMemory(this, provider);
    }

    @Override
    public <T extends AbstractProvider> void onTrimMemory(T provider, int level) {
        ProviderHookDefaults.$default$onTrimMemory(this, provider, level);
    }

    @Override
    public int priority() {
        return PriorityDefaults.$default$priority(this);
    }

    @NonNull
    @Override
    public ProviderHook provide(@Nullable ProviderHook plugin) {
        // The offered plugin, which may be null, is ignored and this no-op hook is returned.
        return this;
    }
}
