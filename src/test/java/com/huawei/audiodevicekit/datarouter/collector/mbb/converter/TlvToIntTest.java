/*
 * Checks that TlvToInt reads a one-byte value as unsigned.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.converter;

import static org.junit.Assert.assertEquals;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tlv.MbbTLV;

import org.junit.Test;

/**
 * An int read from a one-byte TLV value.
 */
public class TlvToIntTest {
    @Test
    public void aOneByteValueIsUnsigned() throws Exception {
        // (byte) 200 holds -56 as a signed byte; the expected 200 shows the converter reads it in
        // the range 0 to 255.
        assertEquals(Integer.valueOf(200), new TlvToInt().convert(Mbb.UNKNOWN, MbbTLV.of((byte) 1, 1, (byte) 200)));
    }
}
