/*
 * Provides the d0 plugin by passing y() of the supplied default to RetrofitHelper.buildHttpClient
 * and returning the built result.
 */
package com.huawei.audiodevicekit.audiocloud.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.core.kit.cloud.plugin.PluginProvider;
import base.core.kit.cloud.plugin.Plugins;

import com.huawei.audiodevicekit.net.retrofit.RetrofitHelper;

import e.d0;

import java.util.Objects;

/**
 * http client实现
 */
public class HttpClientImpl implements PluginProvider<d0> {
    @Override
    public int priority() {
        return Plugins.defaultPriority(this);
    }

    @NonNull
    @Override
    public d0 provide(@Nullable d0 httpClient) {
        // Objects.requireNonNull throws NullPointerException when no default is supplied, instead
        // of falling back.
        return RetrofitHelper.buildHttpClient(Objects.requireNonNull(httpClient).y());
    }
}
