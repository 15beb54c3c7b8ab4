/*
 * Collects the request keys of an API's methods when rate limiting is enabled, giving the kind of
 * set that RateLimiterInterceptor reads from the context under OPTION_KEY.
 */
package com.huawei.audiodevicekit.cloudbase.http.ratelimit;

import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;
import com.huawei.audiodevicekit.cloudbase.http.RequestKey;
import com.huawei.audiodevicekit.cloudbase.http.annotation.RateLimit;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * 限流配置解析
 */
public final class RateLimitUtils {
    private RateLimitUtils() {
    }

    /**
     * 需要记录访问的接口
     *
     * @param rateLimit 注解
     * @param methods 接口方法
     * @return 未启用时为空
     */
    public static Set<RequestKey> resolveRateOption(RateLimit rateLimit, Method[] methods) {
        Set<RequestKey> keys = new HashSet<>();
        // Returns an empty mutable set, never null, so callers can store it without a null check.
        if (rateLimit == null || !rateLimit.enable()) {
            return keys;
        }
        for (Method method : methods) {
            RequestKey key = HttpUtils.resolveRequestKey(method);
            // Methods for which HttpUtils resolves no key are skipped.
            if (key != null) {
                keys.add(key);
            }
        }
        return keys;
    }
}
