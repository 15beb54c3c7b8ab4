/*
 * Adapts the generic Converter call to annotation-driven injection. convert casts its first
 * argument to an InjectContext, then routes on the first element of args: a List goes to injects
 * and anything else goes to inject(data, context). Unless overridden, both of those fall back to
 * inject(context), which yields null.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.observe;

import com.huawei.audiodevicekit.datarouter.base.collector.converter.Converter;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Objects;

/**
 * FieldInjector
 *
 */
public interface FieldInjector<T extends Annotation, R> extends Converter {
    default R inject(InjectContext<T> injectContext) {
        return null;
    }

    default R inject(Object data, InjectContext<T> injectContext) {
        return inject(injectContext);
    }

    default R injects(List<Object> data, InjectContext<T> injectContext) {
        return inject(injectContext);
    }

    default R convert(InjectContext<T> injectContext, Object... args) {
        // An empty args array or a null first element makes requireNonNull throw
        // NullPointerException.
        Object first = Objects.requireNonNull(ObjectUtils.getInArray(args, 0));
        if (first instanceof List) {
            return injects((List<Object>) first, injectContext);
        } else {
            return inject(first, injectContext);
        }
    }

    /**
     * convert
     *
     * @param obj  inject context
     * @param args args
     * @return o
     */
    @Override
    default Object convert(Object obj, Object[] args) {
        return convert((InjectContext<T>) obj, args);
    }
}
