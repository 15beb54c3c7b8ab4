package com.huawei.audiodevicekit.datarouter.base.annotations.lifecycle;

import com.huawei.audiodevicekit.datarouter.base.annotations.DataRouterEvent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runs the annotated lifecycle event at the End of every data type on the lifecycle bus.
 */
@DataRouterEvent
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LifecycleOnEnd {
}
