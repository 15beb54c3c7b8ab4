/*
 * Holds per-API state: the interface class, its ApiServer annotation and a thread-safe map where
 * interceptors share parsed options. Entries use either a string key or a class's name, so
 * putContext(Foo.class, v) and getContext(Foo.class.getName()) address the same entry.
 */
package com.huawei.audiodevicekit.cloudbase.http;

import com.huawei.audiodevicekit.cloudbase.http.annotation.ApiServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个云端接口的上下文：接口类、服务器注解及各拦截器共享的数据
 */
public class HttpContext {
    private final Class<?> api;

    private final ApiServer apiServer;

    /**
     * ConcurrentHashMap rejects null values, which is why putContext turns a null into a removal.
     */
    private final Map<String, Object> context = new ConcurrentHashMap<>();

    public HttpContext(Class<?> api, ApiServer apiServer) {
        this.api = api;
        this.apiServer = apiServer;
    }

    public Class<?> getApi() {
        return api;
    }

    public ApiServer getApiServer() {
        return apiServer;
    }

    /**
     * 保存数据，null值不保存
     *
     * @param key 键
     * @param value 值
     */
    public void putContext(String key, Object value) {
        // Removing, rather than skipping, means a later get returns null instead of an earlier
        // value.
        if (value == null) {
            context.remove(key);
        } else {
            context.put(key, value);
        }
    }

    /**
     * 以类型为键保存数据
     *
     * @param key 类型
     * @param value 值
     * @param <T> 类型
     */
    public <T> void putContext(Class<T> key, T value) {
        putContext(key.getName(), value);
    }

    public Object getContext(String key) {
        return context.get(key);
    }

    public <T> T getContext(Class<T> key) {
        // cast throws ClassCastException when the entry under the class name holds another type. A
        // missing entry gives null.
        return key.cast(context.get(key.getName()));
    }
}
