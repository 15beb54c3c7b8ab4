package com.huawei.audiodevicekit.datarouter.base.annotations.manager;

import com.huawei.audiodevicekit.datarouter.base.annotations.Lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a data type is stored, and the lifecycle events it runs.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Manager {
    ManageBySp sp() default @ManageBySp;

    ManageByDatabase database() default @ManageByDatabase;

    Lifecycle lifecycle() default @Lifecycle;
}
