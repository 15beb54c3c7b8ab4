/*
 * Turns an ApiServer annotation into runtime parts by reflection. resolveOption instantiates the
 * target CloudServerGroup and takes the base URL of its server for the environment that
 * Environment.now() returns. resolveInterceptors builds the custom interceptors listed on the
 * annotation. Reflection failures are wrapped in CloudBaseException.
 */
package com.huawei.audiodevicekit.cloudbase.server;

import com.huawei.audiodevicekit.cloudbase.Environment;
import com.huawei.audiodevicekit.cloudbase.exception.CloudBaseException;
import com.huawei.audiodevicekit.cloudbase.http.HttpContext;
import com.huawei.audiodevicekit.cloudbase.http.annotation.ApiServer;
import com.huawei.audiodevicekit.cloudbase.http.annotation.Interceptor;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器注解解析
 */
public final class ServerUtils {
    private ServerUtils() {
    }

    /**
     * 当前环境下注解指向的服务器
     *
     * @param apiServer 注解
     * @return 服务器配置
     */
    public static ServerOption resolveOption(ApiServer apiServer) {
        CloudServerGroup group;
        try {
            // Each call creates a new group instance through its no-argument constructor.
            group = apiServer.target().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new CloudBaseException("server %s can not be created: %s", apiServer.target(), e);
        }
        // The environment is read at resolve time, so a later change of environment does not alter
        // an option already built.
        return new ServerOption(group.of(Environment.now()).getBaseUrl());
    }

    /**
     * 创建注解声明的服务器拦截器；有HttpContext参数构造函数的传入上下文
     *
     * @param httpContext 上下文
     * @return 拦截器
     */
    public static List<okhttp3.Interceptor> resolveInterceptors(HttpContext httpContext) {
        List<okhttp3.Interceptor> interceptors = new ArrayList<>();
        for (Interceptor annotation : httpContext.getApiServer().interceptors().value()) {
            Class<? extends okhttp3.Interceptor> type = annotation.value();
            try {
                okhttp3.Interceptor interceptor;
                try {
                    // A public constructor taking HttpContext is preferred, which gives the
                    // interceptor the shared context; getConstructor finds public constructors
                    // only.
                    Constructor<? extends okhttp3.Interceptor> withContext = type.getConstructor(HttpContext.class);
                    interceptor = withContext.newInstance(httpContext);
                } catch (NoSuchMethodException e) {
                    // Used when no such public constructor exists. A class with neither
                    // constructor ends in the ReflectiveOperationException branch.
                    interceptor = type.getDeclaredConstructor().newInstance();
                }
                interceptors.add(interceptor);
            } catch (ReflectiveOperationException e) {
                throw new CloudBaseException("interceptor %s can not be created: %s", type, e);
            }
        }
        return interceptors;
    }
}
