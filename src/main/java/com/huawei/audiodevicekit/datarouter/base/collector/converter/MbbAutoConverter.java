package com.huawei.audiodevicekit.datarouter.base.collector.converter;

import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;

/**
 * Marks "convert MBB bytes by the protocol's own type"; the MBB protocol pool swaps it for the
 * converter the protocol class declares.
 */
public final class MbbAutoConverter implements Converter<DataBytes, DataBytes> {
    public static final Clazz TYPE = Clazz.of(MbbAutoConverter.class);

    @Override
    public DataBytes convert(DataBytes input, Object... parameters) {
        throw new UnsupportedOperationException("MbbAutoConverter is a marker");
    }
}
