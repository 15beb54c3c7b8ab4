package com.huawei.audiodevicekit.datarouter.base.annotations.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stores a data type in the data router shared preferences under a key.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ManageBySp {
    String key() default "";
}
