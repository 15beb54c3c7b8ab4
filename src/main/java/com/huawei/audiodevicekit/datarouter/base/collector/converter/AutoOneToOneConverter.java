package com.huawei.audiodevicekit.datarouter.base.collector.converter;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;

/**
 * Marks "convert one source item into a new instance of the target type"; the observer manager
 * swaps it for its own implementation.
 */
public final class AutoOneToOneConverter implements Converter<Object, Object> {
    public static final Clazz TYPE = Clazz.of(AutoOneToOneConverter.class);

    @Override
    public Object convert(Object input, Object... parameters) {
        throw new UnsupportedOperationException("AutoOneToOneConverter is a marker");
    }
}
