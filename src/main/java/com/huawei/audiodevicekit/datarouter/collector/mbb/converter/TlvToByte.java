/*
 * Reads a TLV whose value is exactly one byte and returns that byte as a signed Byte, so 0xFF
 * comes back as -1.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.converter;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbErrorCode;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tlv.MbbTLV;

/**
 * ToByteConverter.
 */
public class TlvToByte implements TlvDeserializer<Byte> {
    @Override
    public Byte convert(@NonNull Mbb mbb, @NonNull MbbTLV tlv, Object... args) throws MbbTransportException {
        // Any other length, an empty value included, raises ERROR_TLV.
        if (tlv.length() != 1) {
            throw new MbbTransportException("tlv length is illegal ToByte converter:" + tlv.length(),
                    MbbErrorCode.ERROR_TLV);
        }
        return tlv.valueAt(0);
    }
}
