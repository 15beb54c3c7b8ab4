/*
 * Nested-only list of HTTP status codes; an empty list makes MatcherUtils return no matcher.
 */
package com.huawei.audiodevicekit.cloudbase.http.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * HTTP状态码列表
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface Code {
    int[] value() default {};
}
