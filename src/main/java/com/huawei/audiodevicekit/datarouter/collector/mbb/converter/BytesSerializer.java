package com.huawei.audiodevicekit.datarouter.collector.mbb.converter;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.base.collector.converter.Converter;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;

/**
 * Serializer interface.
 * When data is transmitted through mbb, this converter converts the data to a byte array.
 * <br>
 * 序列化接口
 */
public interface BytesSerializer<T> extends Converter<T, DataBytes>, MetaProcessor {

    /**
     * <p>convert.</p>
     *
     * @param obj a T object
     * @return an array of {@link byte[]} objects
     */
    byte[] convert(@NonNull T obj);

    /**
     * <p>convert.</p>
     *
     * @param obj a T object
     * @param ts  arguments, the first one being the class collected by @MbbProtocol
     * @return a {@link DataBytes} object
     * @throws MbbTransportException if any.
     */
    default DataBytes convert(T obj, Object... ts) throws MbbTransportException {
        // Wraps the raw bytes with the Mbb, type and length declared for the class in ts[0]. ts
        // must not be empty, and ts[0] must be a Class.
        return BytesSerializerDefaults.convert(this, obj, ts);
    }
}
