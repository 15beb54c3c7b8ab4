package com.huawei.audiodevicekit.datarouter.collector.observer.converter;

import com.huawei.audiodevicekit.datarouter.base.collector.converter.Converter;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.Objects;

/**
 * create an instance of the data type held by the router context.
 *
 */
@SuppressWarnings("unchecked")
public class AutoOneToOneConverter implements Converter<Object, Object> {

    /**
     * create an instance of the data type held by the router context.
     *
     * @param sources the source.
     * @return the new instance.
     */
    @Override
    public Object convert(Object sources, Object... params) {
        // The first param must be the router context; a null there fails at once with
        // NullPointerException.
        DataRouterContext routerContext = Objects.requireNonNull(ObjectUtils.getInArray(params, 0));
        // The source is ignored: the result is a fresh instance of the context's data type, and a
        // null instance is rejected.
        return Objects.requireNonNull(ClassUtils.newInstance(routerContext.dataType()));
    }
}
