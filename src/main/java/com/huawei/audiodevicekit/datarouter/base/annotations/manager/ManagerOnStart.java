package com.huawei.audiodevicekit.datarouter.base.annotations.manager;

import com.huawei.audiodevicekit.datarouter.base.annotations.DataRouterEvent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runs the annotated lifecycle event at the Start of every data type on the manager bus.
 */
@DataRouterEvent
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ManagerOnStart {
}
