package com.huawei.audiodevicekit.datarouter.base.annotations.manager.injector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field of an observed data type filled by the ProductId field injector.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProductId {
    /**
     * the value used when the context has none
     */
    String value() default "";
}
