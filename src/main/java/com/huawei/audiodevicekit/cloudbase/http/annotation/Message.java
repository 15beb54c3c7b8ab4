/*
 * Nested-only keyword list searched in a response's message and body; ignoreCase lower-cases both
 * sides with the root locale.
 */
package com.huawei.audiodevicekit.cloudbase.http.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 响应消息中包含的关键字
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface Message {
    String[] value() default {};

    boolean ignoreCase() default false;
}
