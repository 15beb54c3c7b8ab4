/*
 * Describes a type derived from the source type through the converter, with implementer naming its
 * generated class; any of the three is null if absent.
 */
package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;

/**
 * A data type derived from another (source) through a converter.
 */
public final class ObserveToMeta {
    private Clazz source;

    private Clazz converter;

    private Clazz implementer;

    private ObserveToMeta() {
    }

    public Clazz getSource() {
        return source;
    }

    public Clazz getConverter() {
        return converter;
    }

    public Clazz getImplementer() {
        return implementer;
    }
}
