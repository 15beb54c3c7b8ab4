/*
 * Reads a TLV value as a Short from either one or two bytes, and any other length raises
 * MbbTransportException with ERROR_TLV.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.converter;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbErrorCode;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tlv.MbbTLV;

/**
 * ShortTlvToShortConverter.
 */
public class TlvToShort implements TlvDeserializer<Short> {
    @Override
    public Short convert(@NonNull Mbb mbb, @NonNull MbbTLV tlv, Object... args) throws MbbTransportException {
        if (tlv.length() == 1) {
            // Unlike in TlvToInt, the single byte is sign-extended here, so 0xFF gives -1, not
            // 255.
            return (short) tlv.valueAt(0);
        }
        if (tlv.length() != 2) {
            throw new MbbTransportException("tlv length is illegal for ToShort converter:" + tlv.length(),
                    MbbErrorCode.ERROR_TLV);
        }
        // A two-byte value is read starting at offset 0 through MbbTLV.getShort.
        return tlv.getShort(0);
    }
}
