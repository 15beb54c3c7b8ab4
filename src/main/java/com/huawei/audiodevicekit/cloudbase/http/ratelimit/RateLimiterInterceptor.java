/*
 * Records an access when a request's key matches one of the rate-limited keys in the current
 * HttpContext, then forwards the request. It never blocks or delays a call. The context comes from
 * the supplier on each call, and each access is written through the ApiAccessor plugin.
 */
package com.huawei.audiodevicekit.cloudbase.http.ratelimit;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.cloudbase.TimeUtils;
import com.huawei.audiodevicekit.cloudbase.http.HttpContext;
import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;
import com.huawei.audiodevicekit.cloudbase.http.RequestKey;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;

import java.io.IOException;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 限流拦截器：记录启用限流接口的每次访问
 */
public class RateLimiterInterceptor implements Interceptor {
    /**
     * 上下文中限流配置的键
     */
    public static final String OPTION_KEY = "RateLimiterOption";

    private final Supplier<HttpContext> contextSupplier;

    public RateLimiterInterceptor(Supplier<HttpContext> contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // Unchecked cast: the entry under OPTION_KEY must be a Set of RequestKey, and a missing
        // entry skips recording.
        Set<RequestKey> keys = (Set<RequestKey>) contextSupplier.get().getContext(OPTION_KEY);
        RequestKey key = new RequestKey(request);
        if (keys != null) {
            for (RequestKey limited : keys) {
                // Keys are compared through HttpUtils.matchRequestKey rather than a set lookup, so
                // each limited key is tried in turn and only the first match is recorded.
                if (HttpUtils.matchRequestKey(key, limited)) {
                    ApiAccessor accessor = PluginLoader.load(ApiAccessor.class);
                    if (accessor != null) {
                        // The stored id is the limited key's text, not the live request's, so all
                        // requests matching one key are counted together. Without the plugin,
                        // recording is skipped.
                        accessor.insert(limited.toString(), TimeUtils.now());
                    }
                    break;
                }
            }
        }
        return chain.proceed(request);
    }
}
