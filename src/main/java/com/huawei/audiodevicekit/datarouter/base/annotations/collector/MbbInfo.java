/*
 * Runtime-visible annotation describing an Mbb entry: its type bytes with matching lengths, and
 * the converter classes for reading and writing DataBytes, both MbbAutoConverter unless set.
 */
package com.huawei.audiodevicekit.datarouter.base.annotations.collector;

import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.base.collector.converter.Converter;
import com.huawei.audiodevicekit.datarouter.base.collector.converter.MbbAutoConverter;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MbbInfo {
    byte[] type();

    /**
     * The default is the single-element array {1}; entry i pairs with type entry i.
     */
    int[] length() default 1;

    Mbb mbb();

    boolean enable() default true;

    Class<? extends Converter<DataBytes, ?>> deserializer() default MbbAutoConverter.class;

    Class<? extends Converter<?, DataBytes>> serializer() default MbbAutoConverter.class;
}
