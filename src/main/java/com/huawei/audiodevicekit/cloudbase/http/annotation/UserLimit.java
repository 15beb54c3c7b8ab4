/*
 * Nested-only annotation for letting through a percentage of users plus a whitelist. It is
 * disabled by default, with a default percentage of 100.
 */
package com.huawei.audiodevicekit.cloudbase.http.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按用户比例放行
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface UserLimit {
    boolean enable() default false;

    int percentage() default 100;

    String[] whitelist() default {};

    boolean enableConfigFromCloud() default false;
}
