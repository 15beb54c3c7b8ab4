/*
 * Plugin that hands back the OkHttpClient it is given instead of building one, and reports the
 * largest int as its priority.
 */
package com.huawei.audiodevicekit.cloudbase.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.plugin.Plugin;

import okhttp3.OkHttpClient;

import java.util.Objects;

public class DefaultHttpClientProvider implements Plugin<OkHttpClient> {

    @Override
    public int priority() {
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public OkHttpClient provide(@Nullable OkHttpClient defaultImpl) {
        // A null defaultImpl throws NullPointerException here; otherwise the same instance is
        // returned unchanged.
        return Objects.requireNonNull(defaultImpl);
    }
}
