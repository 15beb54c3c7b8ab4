package com.huawei.audiodevicekit.datarouter.base.annotations.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A Room database of the data router: its file name and schema version.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DataRouterDatabase {
    String value() default "default_datarouter_inner.db";

    int version() default 1;
}
