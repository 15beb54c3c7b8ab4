/*
 * Nested-only list of Interceptor annotations; ServerUtils creates one okhttp interceptor per
 * entry, in array order.
 */
package com.huawei.audiodevicekit.cloudbase.http.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务器自定义拦截器列表
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface Interceptors {
    Interceptor[] value() default {};
}
