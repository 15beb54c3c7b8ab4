/*
 * Runtime annotation naming the CloudServerGroup an API talks to, together with its authorization,
 * rate limit, user limit, retry and extra interceptor settings. It is allowed on types and on
 * annotation types, so it can sit on a meta-annotation.
 */
package com.huawei.audiodevicekit.cloudbase.http.annotation;

import com.huawei.audiodevicekit.cloudbase.server.CloudServerGroup;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 云端接口所在服务器及其访问策略，标注在接口或接口的注解上
 */
@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiServer {
    String description() default "";

    // Required; ServerUtils instantiates it through its no-argument constructor.
    Class<? extends CloudServerGroup> target();

    Authorization userAuthorization() default @Authorization(enable = false);

    Authorization appAuthorization() default @Authorization(enable = false);

    RateLimit rateLimit() default @RateLimit;

    UserLimit userLimit() default @UserLimit;

    Retry retry() default @Retry;

    Interceptors interceptors() default @Interceptors;
}
