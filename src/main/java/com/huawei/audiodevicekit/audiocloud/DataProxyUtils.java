/*
 * Builds the HTTP stack behind a cloud data API: it resolves the server option from the API's
 * server annotation and assembles an ordered interceptor chain whose rate, user and retry limits
 * come from the entity's policy or else the server's. It then creates the client and the
 * base-URL-bound instance from that chain. It also finds an entity's CloudEntity annotation,
 * placed directly or on another annotation.
 */
package com.huawei.audiodevicekit.audiocloud;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.common.devkit.basic.inject.InstanceResolver;

import com.huawei.audiodevicekit.audiocloud.data.annotation.CloudEntity;
import com.huawei.audiodevicekit.audiocloud.data.definition.CloudData;
import com.huawei.audiodevicekit.cloudbase.ApiProxyUtils;
import com.huawei.audiodevicekit.cloudbase.http.CommonInterceptor;
import com.huawei.audiodevicekit.cloudbase.http.HttpContext;
import com.huawei.audiodevicekit.cloudbase.http.RequestLogInterceptor;
import com.huawei.audiodevicekit.cloudbase.http.annotation.ApiServer;
import com.huawei.audiodevicekit.cloudbase.http.annotation.RateLimit;
import com.huawei.audiodevicekit.cloudbase.http.annotation.Retry;
import com.huawei.audiodevicekit.cloudbase.http.annotation.UserLimit;
import com.huawei.audiodevicekit.cloudbase.server.ServerOption;
import com.huawei.audiodevicekit.cloudbase.server.ServerUtils;

import e.d0;

import g.u;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Data Proxy Utils
 */
public final class DataProxyUtils {
  private DataProxyUtils() {
  }

  @NonNull
  public static u buildRetrofit(HttpContext httpContext, CloudEntity entity,
                                Method[] methods) {
    ApiServer server = httpContext.getApiServer();
    List list = new ArrayList<>();

    ServerOption serverOption = ServerUtils.resolveOption(server);
    // The option is stored in the context before the authorization, resolved and limiter
    // interceptors are built from that context.
    httpContext.putContext(ServerOption.class, serverOption);

    // The order of these calls is the order of the list: common, authorization, server-resolved,
    // rate limit, user limit, retry, then request logging last.
    ApiProxyUtils.addInterceptor(list, new CommonInterceptor(serverOption));

    ApiProxyUtils.addInterceptor(list, ApiProxyUtils.buildAuthorizationInterceptor(httpContext,
        server.userAuthorization(), server.appAuthorization()));

    ApiProxyUtils.addInterceptors(list, ServerUtils.resolveInterceptors(httpContext));

    // Entity policies that are not enabled fall back to the server's policies
    RateLimit rateLimit = entity.policy().rateLimit();
    // An entity policy is used only when its enable flag is set; for example, an entity rateLimit
    // with enable false gets the server's rate limit instead, whatever that one's flag says.
    if (!rateLimit.enable()) {
      rateLimit = server.rateLimit();
    }
    ApiProxyUtils.addInterceptor(list, ApiProxyUtils
        .buildRateLimiterInterceptor(httpContext, rateLimit, methods));

    UserLimit userLimit = entity.policy().userLimit();
    if (!userLimit.enable()) {
      userLimit = server.userLimit();
    }
    ApiProxyUtils.addInterceptor(list, ApiProxyUtils
        .buildUserLimiterInterceptor(httpContext, userLimit, methods));

    Retry retry = entity.policy().retry();
    if (!retry.enable()) {
      retry = server.retry();
    }
    ApiProxyUtils.addInterceptor(list, ApiProxyUtils
        .buildRetryInterceptor(httpContext, retry, methods));

    ApiProxyUtils.addInterceptor(list, new RequestLogInterceptor());

    // The client and instance are resolved through InstanceResolver, each with a factory that
    // builds it, the second from the option's base URL and this client.
    d0 client = InstanceResolver.resolve(d0.class, () -> ApiProxyUtils.buildHttpClient(list));

    return InstanceResolver.resolve(u.class,
        () -> ApiProxyUtils.buildRetrofit(serverOption.getBaseUrl(), client));
  }

  @Nullable
  public static <T extends CloudData> CloudEntity resolveCloudEntity(Class<T> clz) {
    // The first annotation in getAnnotations order that is CloudEntity or carries it wins; only
    // one level of meta-annotation is searched, and null makes getDataApi throw.
    for (Annotation annotaion : clz.getAnnotations()) {
      Class<? extends Annotation> annotationType = annotaion.annotationType();
      if (annotationType == CloudEntity.class) {
        return (CloudEntity) annotaion;
      }

      if (annotationType.isAnnotationPresent(CloudEntity.class)) {
        return annotationType.getAnnotation(CloudEntity.class);
      }
    }

    return null;
  }
}
