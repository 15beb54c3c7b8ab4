/*
 * Nested-only switch; when enabled, RateLimitUtils collects the request key of each API method.
 */
package com.huawei.audiodevicekit.cloudbase.http.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口限流
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface RateLimit {
    boolean enable() default false;
}
