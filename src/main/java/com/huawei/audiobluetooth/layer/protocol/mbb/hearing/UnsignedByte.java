/*
 * Wraps a signed byte together with its 0–255 unsigned value; the constructor is private, so
 * instances come only from toUnsignedByte.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.hearing;

public class UnsignedByte {
    private short value;
    private byte rawValue;

    private UnsignedByte() {}

    public static UnsignedByte toUnsignedByte(byte rawValue) {
        UnsignedByte unsignedByte = new UnsignedByte();
        unsignedByte.rawValue = rawValue;
        // Masking with 0xFF removes sign extension, so raw byte -1 (0xFF) becomes 255.
        unsignedByte.value = (short) ((short) rawValue & 0xFF);
        return unsignedByte;
    }

    public static byte toByte(UnsignedByte unsignedByte) {
        return unsignedByte.rawValue;
    }

    /**
     * The narrowing cast keeps only the low 8 bits, so 200 becomes byte -56.
     */
    public static byte toByte(short value) {
        return (byte) value;
    }
}
