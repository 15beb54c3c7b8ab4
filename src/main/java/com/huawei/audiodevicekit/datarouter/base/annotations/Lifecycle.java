package com.huawei.audiodevicekit.datarouter.base.annotations;

import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEvent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lifecycle event classes that run when a managed data type starts, is processed and ends.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Lifecycle {
    Class<? extends LifecycleEvent>[] onStart() default {};

    Class<? extends LifecycleEvent>[] onProcessing() default {};

    Class<? extends LifecycleEvent>[] onEnd() default {};
}
