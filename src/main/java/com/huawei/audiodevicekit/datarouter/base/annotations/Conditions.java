/*
 * Runtime-visible annotation on types that declares when they apply: flags for device connection
 * and user login, a Condition class, and package names.
 */
package com.huawei.audiodevicekit.datarouter.base.annotations;

import com.huawei.audiodevicekit.datarouter.base.condition.Condition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Conditions {
    /**
     * Default of packageName, so an unset packageName holds only this marker.
     */
    String ANY_PACKAGE = "[any]";
    boolean onDeviceConnected() default false;
    boolean onUserLogin() default false;
    Class<? extends Condition> value() default Condition.class;
    String[] packageName() default {ANY_PACKAGE};
}
