package com.huawei.audiodevicekit.datarouter.base.collector.observe;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * What a field injector knows while it fills a field of derived data: the field, its annotation,
 * the type the data was derived from and the device it came from.
 */
public interface InjectContext<T extends Annotation> {
    T annotation();

    Field field();

    String mac();

    Class<?> sourceType();
}
