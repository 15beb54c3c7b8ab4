/*
 * Fills @ObservedSource fields of a data object from the observed source in one-to-one mappings;
 * many-to-many and many-to-one mappings are rejected.
 */
package com.huawei.audiodevicekit.datarouter.collector.observer.injector;

import com.huawei.audiodevicekit.datarouter.base.annotations.manager.injector.ObservedSource;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.FieldInjector;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.InjectContext;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

/**
 * observed source injector.
 *
 */
@SuppressWarnings("unused")
public class ObservedSourceInjector implements FieldInjector<ObservedSource, Object> {

    /**
     * inject 1:1 field. @ObservedSource only support OneToOneMapping.
     *
     * @param source  source
     * @param context context
     * @return result
     */
    @Override
    public Object inject(Object source, InjectContext<ObservedSource> context) {
        Field field = context.field();
        Class<?> sampleClass = context.sourceType();
        Class<?> fieldType = field.getType();

        // If the field's type can hold the source type, the whole source object is injected.
        if (fieldType.isAssignableFrom(sampleClass)) {
            return source;
        } else {
            // Otherwise the source type's field with the same name is read through its getter,
            // e.g. a target field named level takes the value of the source's getter for level.
            try {
                Field sourceField = ClassUtils.findField(sampleClass, field.getName());
                Method getter = ClassUtils.findGetter(sampleClass, sourceField);
                return ClassUtils.invoke(getter, source);
            } catch (RuntimeException e) {
                return Objects.requireNonNull(ClassUtils.newInstance(context.annotation().value())).convert(context);
            }
        }
    }

    /**
     * inject m:m mapping field. ManyToMany and ManyToOne is not support @ObservedSource.
     *
     * @param sources source
     * @param context context
     * @return result
     */
    @Override
    public Object injects(List<Object> sources, InjectContext<ObservedSource> context) {
        throw new UnsupportedOperationException("@ObservedSource is not support in ManyToMany/ManyToOne Mapping");
    }
}
