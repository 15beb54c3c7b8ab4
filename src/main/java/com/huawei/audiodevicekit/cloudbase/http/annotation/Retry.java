/*
 * Method-level retry policy: attempt count, delay, expected status patterns such as "2xx", and
 * extra retry triggers by code or message.
 */
package com.huawei.audiodevicekit.cloudbase.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 重试策略
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Retry {
    boolean enable() default true;

    int times() default 3;

    long delay() default 500L;

    // Patterns in the form checked by MatcherUtils.checkStatusPattern, where x stands for any
    // digit.
    String[] expectCode() default {"2xx"};

    Code retryWithCode() default @Code;

    Message retryWithMessage() default @Message;
}
