package com.huawei.audiodevicekit.cloudbase;

import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.cloudbase.exception.CloudBaseException;
import com.huawei.audiodevicekit.cloudbase.http.HttpContext;
import com.huawei.audiodevicekit.cloudbase.http.annotation.ApiServer;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfo;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;

import retrofit2.Retrofit;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * API代理类
 *
 */
public final class ApiProxy {
    /**
     * Cache holding one built instance per API interface; all access goes through the synchronized
     * static methods.
     */
    private static final Map<Class<?>, Object> API_MAP = new HashMap<>();

    private static final Map<Class<?>, Map<?, Object>> CONTEXT_MAP = new HashMap<>();

    private ApiProxy() {
    }

    /**
     * 获取API对象
     *
     * @param apiClass API类
     * @return API对象
     * @param <T> API
     */
    public static synchronized <T extends CloudApi> T getApi(Class<T> apiClass) {
        // The cast selects the Map overload, because a bare null would be ambiguous with the
        // DeviceInfo overload.
        return getApi(apiClass, (Map<?, Object>) null);
    }

    /**
     * 获取API对象
     *
     * @param apiClass API类
     * @param deviceInfo DeviceInfo对象
     * @return API对象
     * @param <T> API
     */
    public static synchronized <T extends CloudApi> T getApi(Class<T> apiClass, DeviceInfo deviceInfo) {
        return getApi(apiClass, Collections.singletonMap(DeviceInfo.class, deviceInfo));
    }

    /**
     * 获取API对象
     *
     * @param apiClass API类
     * @param context HTTP请求上下文集合
     * @return API对象
     * @param <T> API 类
     */
    public static synchronized <T extends CloudApi> T getApi(Class<T> apiClass, Map<?, Object> context) {
        // A cached instance is returned only when it was built with an equal context; otherwise it
        // is rebuilt with the given context.
        if (API_MAP.containsKey(apiClass) && Objects.equals(CONTEXT_MAP.get(apiClass), context)) {
            return (T) API_MAP.get(apiClass);
        }

        ApiServer apiServer = ApiProxyUtils.resolveApiServer(apiClass);
        // The annotation may sit on the class itself or on one of its annotations; see
        // resolveApiServer.
        if (apiServer == null) {
            throw new CloudBaseException("Api[%s] is not annotated with @ApiServer", apiClass);
        }

        HttpContext httpContext = new HttpContext(apiClass, apiServer);
        if (context != null) {
            Streams.forEach(context, (key, value) -> {
                // Only String and Class keys are copied; entries with other key types are dropped
                // without error.
                if (key instanceof String) {
                    httpContext.putContext((String) key, value);
                }
                if (key instanceof Class) {
                    httpContext.putContext((Class) key, value);
                }
            });
        }

        Method[] methods = apiClass.getMethods();
        Retrofit retrofit = ApiProxyUtils.buildRetrofit(httpContext, methods);
        API_MAP.put(apiClass, retrofit.create(apiClass));
        CONTEXT_MAP.put(apiClass, context);

        return (T) API_MAP.get(apiClass);
    }

    static synchronized void reset() {
        // After clearing, the next getApi call rebuilds the instance with the context it is given.
        API_MAP.clear();
        CONTEXT_MAP.clear();
    }
}
