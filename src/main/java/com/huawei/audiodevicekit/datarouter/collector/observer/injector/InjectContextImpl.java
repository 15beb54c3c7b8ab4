package com.huawei.audiodevicekit.datarouter.collector.observer.injector;

import com.huawei.audiodevicekit.datarouter.base.collector.observe.InjectContext;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Objects;

/**
 * The inject context of one field: the routing context has already moved on to the target type,
 * so the source type is that of its last step.
 */
@SuppressWarnings("unchecked")
public class InjectContextImpl implements InjectContext {
    private final DataRouterContext<?, ?> context;

    private final Annotation annotation;

    private final Field field;

    public InjectContextImpl(DataRouterContext<?, ?> context, Annotation annotation, Field field) {
        this.context = context;
        this.annotation = annotation;
        this.field = field;
    }

    @Override
    public Annotation annotation() {
        return annotation;
    }

    @Override
    public Field field() {
        return field;
    }

    @Override
    public String mac() {
        return context.mac();
    }

    @Override
    public Class<?> sourceType() {
        return Objects.requireNonNull(context.last()).dataType();
    }
}
