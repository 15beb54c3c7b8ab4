/*
 * Provides the u plugin by passing d() of the supplied default to RetrofitHelper.buildRetrofit. A
 * null default makes Objects.requireNonNull throw NullPointerException rather than fall back.
 */
package com.huawei.audiodevicekit.audiocloud.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.core.kit.cloud.plugin.PluginProvider;
import base.core.kit.cloud.plugin.Plugins;

import com.huawei.audiodevicekit.net.retrofit.RetrofitHelper;

import g.u;

import java.util.Objects;

/**
 * retrofit的实现类
 */
public class RetrofitImpl implements PluginProvider<u> {
    @Override
    public int priority() {
        return Plugins.defaultPriority(this);
    }

    @NonNull
    @Override
    public u provide(@Nullable u retrofit) {
        return RetrofitHelper.buildRetrofit(Objects.requireNonNull(retrofit).d());
    }
}
