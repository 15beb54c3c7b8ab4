/*
 * Nested-only annotation (empty target) setting whether a token is attached, which response codes
 * or messages trigger a refresh, and whether to wait for the token with a timeout.
 */
package com.huawei.audiodevicekit.cloudbase.http.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 鉴权配置：是否携带token，何时刷新token
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface Authorization {
    boolean enable() default true;

    boolean enableRefresh() default true;

    Code refreshWithCode() default @Code;

    Message refreshWithMessage() default @Message;

    boolean waitUntilReady() default true;

    long readyTimeout() default 10_000L;
}
