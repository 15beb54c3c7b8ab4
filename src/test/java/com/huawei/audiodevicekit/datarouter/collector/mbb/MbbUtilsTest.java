/*
 * Checks parseTLVs on MBB payloads whose first two bytes are the service and command ids, followed
 * by entries of type, length and value.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb;

import static org.junit.Assert.assertEquals;

import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tlv.MbbTLV;

import org.junit.Test;

import java.util.List;

/**
 * TLV entries read from an MBB payload after its service and command ids.
 */
public class MbbUtilsTest {
    @Test
    public void anEmptyEntryAtTheEndIsRead() {
        // After 0x2B 0x0A come type 1 with length 1 and value 5, then type 2 with length 0 as the
        // final two bytes; the zero-length entry still counts as an entry.
        List<MbbTLV> tlvs = MbbUtils.parseTLVs(new DataBytes(new byte[] {0x2B, 0x0A, 0x01, 0x01, 0x05, 0x02, 0x00}));

        assertEquals(2, tlvs.size());
        assertEquals(0x02, tlvs.get(1).type());
        assertEquals(0, tlvs.get(1).length());
    }

    @Test
    public void aLongIsReadFromAllEightBytes() {
        // Type 1 with length 8, then eight value bytes read most significant first.
        List<MbbTLV> tlvs = MbbUtils.parseTLVs(new DataBytes(new byte[] {0x2B, 0x0A, 0x01, 0x08,
            0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x02}));

        assertEquals(0x0000000100000002L, tlvs.get(0).getLong(0));
    }
}
