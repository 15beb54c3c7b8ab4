/*
 * Holds a one-byte type tag and a byte-array value. Its typed readers bounds-check through
 * ByteUtils.checkIndex before reading ints, longs, shorts or strings at an offset.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.tv;

import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * MBB type-value element.
 */
public class MbbTV {
    private final byte type;

    private final byte[] value;

    public MbbTV(byte type, byte[] value) {
        this.type = type;
        this.value = value;
    }

    public static MbbTV of(byte type, byte[] value) {
        return new MbbTV(type, value);
    }

    public static MbbTV of(byte type, byte singleValue) {
        return new MbbTV(type, new byte[] {singleValue});
    }

    public int getInt(int index) {
        int start = ByteUtils.checkIndex(value, index);
        // Checking index + 3 as well ensures that all four bytes exist before any of them is read.
        ByteUtils.checkIndex(value, index + 3);
        return ByteUtils.getIntFromBytes(value[start], value[start + 1], value[start + 2],
            value[start + 3]);
    }

    /**
     * Reads eight bytes from index, big-endian as getInt.
     */
    public long getLong(int index) {
        int start = ByteUtils.checkIndex(value, index);
        ByteUtils.checkIndex(value, index + 7);
        // Two four-byte reads are combined: the first becomes the high 32 bits, and masking the
        // second with 0xffffffffL stops its sign from filling the high half. For example, halves 1
        // and -1 give 0x00000001FFFFFFFF.
        return (long) getInt(start) << 32 | getInt(start + 4) & 0xffffffffL;
    }

    public short getShort(int index) {
        int start = ByteUtils.checkIndex(value, index);
        ByteUtils.checkIndex(value, index + 1);
        return ByteUtils.getShortFromBytes(value[start], value[start + 1]);
    }

    public String getString(int index) {
        return getString(index, StandardCharsets.UTF_8);
    }

    public String getString(int index, Charset charset) {
        // Index 0 decodes the whole array with no checkIndex call, so an empty value yields an
        // empty string.
        if (index == 0) {
            return new String(value, charset);
        }

        int start = ByteUtils.checkIndex(value, index);
        byte[] subValue = new byte[value.length - index];
        System.arraycopy(value, start, subValue, 0, subValue.length);

        return new String(subValue, charset);
    }

    public int length() {
        return value.length;
    }

    public byte type() {
        return type;
    }

    public byte[] value() {
        // Returns the internal array itself, so a caller's writes change this element.
        return value;
    }

    public byte valueAt(int index) {
        return value[ByteUtils.checkIndex(value, index)];
    }
}
