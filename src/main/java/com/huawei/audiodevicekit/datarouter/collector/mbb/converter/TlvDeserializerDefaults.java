/*
 * Turns received DataBytes into a typed value. It reads the Mbb from the data, parses one TLV from
 * the current position with MbbUtils.parseTLV, and hands both, together with the extra arguments,
 * to the deserializer's own convert.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.converter;

import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbErrorCode;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbUtils;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tlv.MbbTLV;

/**
 * Default implementation of {@link TlvDeserializer#convert(DataBytes, Object...)}.
 */
class TlvDeserializerDefaults {

    static <V> V convert(TlvDeserializer<V> deserializer, DataBytes data, Object... ts)
            throws MbbTransportException {
        Mbb mbb = Mbb.of(data.get());
        if (mbb == null) {
            throw new MbbTransportException("mbb is null", MbbErrorCode.ERROR_TLV);
        }
        // skip the two command bytes when reading from the start
        if (data.startIndex() == 0) {
            // Data whose start index is already past zero is parsed from where it stands, without
            // this skip.
            data.move(2);
        }
        MbbTLV tlv = MbbUtils.parseTLV(data);
        if (tlv == null) {
            throw new MbbTransportException("tlv is null", MbbErrorCode.ERROR_TLV);
        }

        return deserializer.convert(mbb, tlv, ts);
    }
}
