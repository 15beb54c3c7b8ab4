/*
 * Reads a TLV value as an Integer, accepting a one-byte or four-byte value and rejecting every
 * other length with ERROR_TLV.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.converter;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbErrorCode;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tlv.MbbTLV;

/**
 * IntTlvToIntegerConverter.
 */
public class TlvToInt implements TlvDeserializer<Integer> {
    @Override
    public Integer convert(@NonNull Mbb mbb, @NonNull MbbTLV tlv, Object... args) throws MbbTransportException {
        if (tlv.length() == 1) {
            // The mask treats the byte as unsigned, so 0xFF yields 255 rather than -1.
            return tlv.valueAt(0) & 0xFF;
        }
        if (tlv.length() == 4) {
            // A four-byte value is read starting at offset 0 through MbbTLV.getInt.
            return tlv.getInt(0);
        }
        throw new MbbTransportException("tlv length is illegal ToInt converter:" + tlv.length(),
                MbbErrorCode.ERROR_TLV);
    }
}
