package com.huawei.audiodevicekit.datarouter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.cloudbase.compatible.httpclient.HttpClientBuilder;
import com.huawei.audiodevicekit.cloudbase.http.HttpContext;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.net.retrofit.RetrofitHelper;

import okhttp3.OkHttpClient;

import java.util.Objects;

/**
 * The type Http client adapter.
 *
 */
public class HttpClientAdapter implements Plugin<HttpClientBuilder>, HttpClientBuilder {
    @Override
    public OkHttpClient build(@NonNull HttpContext context, @Nullable OkHttpClient client) {
        // client must not be null despite the annotation, because requireNonNull throws
        // NullPointerException. The new client is built by RetrofitHelper from client.newBuilder().
        return RetrofitHelper.buildHttpClient(Objects.requireNonNull(client).newBuilder());
    }

    @Override
    @NonNull
    public HttpClientBuilder provide(@Nullable HttpClientBuilder builder) {
        return this;
    }
}
