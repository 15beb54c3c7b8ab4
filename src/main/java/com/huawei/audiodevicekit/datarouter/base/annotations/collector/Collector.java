/*
 * This annotation describes how a data type is collected. It has CLASS retention, so runtime
 * reflection cannot read it. Manual reporting is off unless the type turns it on.
 */
package com.huawei.audiodevicekit.datarouter.base.annotations.collector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a data type is collected.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Collector {
    Manual manual() default @Manual(enable = false);
}
