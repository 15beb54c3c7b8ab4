/*
 * Type-value element that also carries an explicit length field as raw bytes, kept apart from the
 * value array. length() decodes that field instead of counting value bytes, so the two can differ.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.tlv;

import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbUtils;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tv.MbbTV;

/**
 * MBB type-length-value element.
 */
public class MbbTLV extends MbbTV {
    /**
     * Encoded length bytes, decoded by MbbUtils.parseLength from offset 0.
     */
    private final byte[] length;

    public MbbTLV(byte type, byte[] length, byte[] value) {
        super(type, value);
        this.length = length;
    }

    public static MbbTLV of(byte type, byte[] length, byte[] value) {
        return new MbbTLV(type, length, value);
    }

    public static MbbTLV of(byte type, byte[] value) {
        return new MbbTLV(type, value.length, value);
    }

    public static MbbTLV of(byte type, int length, byte[] value) {
        return new MbbTLV(type, length, value);
    }

    public static MbbTLV of(byte type, int length, byte value) {
        return new MbbTLV(type, length, new byte[] {value});
    }

    public static MbbTLV of(byte type, int length) {
        // Declares a length with an empty value, so length() can be nonzero while value() is
        // empty.
        return new MbbTLV(type, length, new byte[0]);
    }

    public MbbTLV(byte type, int length, byte[] value) {
        super(type, value);
        // Only the low eight bits survive; for example, 300 (0x12C) is stored as (byte) 44, so
        // lengths above 255 are lost in this form.
        this.length = new byte[]{(byte) length};
    }

    @Override
    public int length() {
        return MbbUtils.parseLength(length, 0);
    }

    public byte[] lengths() {
        return length;
    }
}
