package com.huawei.audiodevicekit.datarouter.base.annotations.manager.injector;

import com.huawei.audiodevicekit.datarouter.base.collector.converter.AutoOneToOneConverter;
import com.huawei.audiodevicekit.datarouter.base.collector.converter.Converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field of an observed data type filled by the ObservedSource field injector.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ObservedSource {
    /**
     * the converter that makes the field value when the source has no field of that name
     */
    Class<? extends Converter> value() default AutoOneToOneConverter.class;
}
