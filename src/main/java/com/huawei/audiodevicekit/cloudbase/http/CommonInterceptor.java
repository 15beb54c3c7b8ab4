/*
 * Fails a call locally with a 503 response when the Network plugin reports no connection.
 * Otherwise it moves the request onto the scheme, host and port of the base URL held by the
 * ServerOption given at construction, then passes it down the chain. The base URL is parsed again
 * on every call.
 */
package com.huawei.audiodevicekit.cloudbase.http;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.cloudbase.compatible.network.Network;
import com.huawei.audiodevicekit.cloudbase.server.ServerOption;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共拦截器：无网络时直接失败，请求发往当前环境的服务器
 */
public class CommonInterceptor implements Interceptor {
    private static final int HTTP_UNAVAILABLE = 503;

    private final ServerOption serverOption;

    public CommonInterceptor(ServerOption serverOption) {
        this.serverOption = serverOption;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // The second argument supplies a Network whose isConnected returns true, for use as the
        // default.
        Network network = PluginLoader.load(Network.class, () -> () -> true);
        if (!network.isConnected()) {
            return HttpUtils.fail(request, HTTP_UNAVAILABLE, "network is not connected");
        }
        HttpUrl base = HttpUrl.parse(serverOption.getBaseUrl());
        // Only the host is compared, so a request already on the base host keeps its own scheme
        // and port even if they differ. A base URL that does not parse gives null and leaves the
        // request untouched.
        if (base != null && !base.host().equals(request.url().host())) {
            // Path, query and fragment are kept, and only scheme, host and port are replaced.
            HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
