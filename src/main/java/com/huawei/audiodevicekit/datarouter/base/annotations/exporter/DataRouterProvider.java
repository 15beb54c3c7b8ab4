package com.huawei.audiodevicekit.datarouter.base.annotations.exporter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A content provider that exports data router types.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DataRouterProvider {
    /**
     * All elements default to empty, so leaving one out gives an empty name, an empty package or
     * no entities.
     */
    String value() default "";

    String packageName() default "";

    Class<?>[] entities() default {};
}
