/*
 * Supplies the Retrofit plugin by passing a builder made from the given instance to
 * RetrofitHelper.buildRetrofit.
 */
package com.huawei.audiodevicekit.datarouter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.net.retrofit.RetrofitHelper;

import retrofit2.Retrofit;

import java.util.Objects;

/**
 * Retrofit实例定义
 */
public class RetrofitAdapter implements Plugin<Retrofit> {

    @Override
    public @NonNull Retrofit provide(@Nullable Retrofit retrofit) {
        // A null argument makes requireNonNull throw NullPointerException.
        return RetrofitHelper.buildRetrofit(Objects.requireNonNull(retrofit).newBuilder());
    }
}
