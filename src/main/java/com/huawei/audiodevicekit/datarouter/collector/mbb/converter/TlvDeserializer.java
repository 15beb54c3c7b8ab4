package com.huawei.audiodevicekit.datarouter.collector.mbb.converter;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.base.collector.converter.Converter;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tlv.MbbTLV;

/**
 * Deserialize tlv to object
 * When data is received through mbb, this converter converts the tlv data to an object.
 * <p>
 *     MbbTLV反序列化接口
 * </p>
 */
public interface TlvDeserializer<T> extends Converter<DataBytes, T> {

    /**
     * <p>convert.</p>
     *
     * @param mbb  a {@link Mbb} object
     * @param tlv  a {@link MbbTLV} object
     * @param args an array of {@link Object} objects
     * @return a {@link T} object
     * @throws MbbTransportException if any.
     */
    T convert(@NonNull Mbb mbb, @NonNull MbbTLV tlv, Object... args) throws MbbTransportException;

    /**
     * <p>convert.</p>
     *
     * @param data a {@link DataBytes} object
     * @param args an array of {@link Object} objects
     * @return a T object
     * @throws MbbTransportException if any.
     */
    default T convert(DataBytes data, Object... args) throws MbbTransportException {
        // Reads the Mbb and one TLV from data, then passes both to the three-argument convert.
        // args are forwarded unchanged.
        return TlvDeserializerDefaults.convert(this, data, args);
    }
}
