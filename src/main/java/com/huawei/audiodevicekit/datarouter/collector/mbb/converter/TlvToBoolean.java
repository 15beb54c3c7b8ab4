/*
 * Reads a one-byte TLV value as a Boolean, and any nonzero byte, such as 0x02 or 0xFF, gives true.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.converter;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbErrorCode;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tlv.MbbTLV;

/**
 * BooleanTlvToBooleanConverter.
 */
public class TlvToBoolean implements TlvDeserializer<Boolean> {
    @Override
    public Boolean convert(@NonNull Mbb mbb, @NonNull MbbTLV tlv, Object... args) throws MbbTransportException {
        // Any length other than exactly one, zero included, is rejected with ERROR_TLV.
        if (tlv.length() != 1) {
            throw new MbbTransportException("tlv length is illegal ToBoolean converter:" + tlv.length(),
                    MbbErrorCode.ERROR_TLV);
        }
        return tlv.valueAt(0) != 0;
    }
}
