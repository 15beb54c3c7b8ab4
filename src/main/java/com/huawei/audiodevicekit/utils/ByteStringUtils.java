package com.huawei.audiodevicekit.utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Byte helpers of the headset protocol: TLV parsing, the frame CRC, and conversions between bytes,
 * ints and hex text. Every multi-byte field is big-endian.
 */
public final class ByteStringUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteStringUtils() {
    }

    /**
     * Receives the fields of a TLV run: T(1) L(1) V(L).
     */
    public interface ParseCallback {
        /**
         * One field.
         *
         * @param type   T
         * @param length L
         * @param value  V
         */
        void onValue(byte type, int length, byte[] value);

        /**
         * Called once after the last whole field.
         */
        void onEnd();
    }

    /**
     * One TLV field.
     */
    public static class Tlv {
        private final byte type;
        private final int length;
        private final byte[] value;

        public Tlv(byte type, int length, byte[] value) {
            this.type = type;
            this.length = length;
            this.value = value;
        }

        public byte getType() {
            return type;
        }

        public int getLength() {
            return length;
        }

        public byte[] getValue() {
            return value;
        }
    }

    /**
     * Walks the TLV fields of data from offset. A field whose length runs past the end stops the
     * walk; the fields before it are still reported.
     */
    public static void parseTlv(byte[] data, int offset, ParseCallback callback) {
        if (callback == null) {
            return;
        }
        for (Tlv tlv : parseTlvList(data, offset)) {
            callback.onValue(tlv.getType(), tlv.getLength(), tlv.getValue());
        }
        callback.onEnd();
    }

    /**
     * Same as {@link #parseTlv(byte[], int, ParseCallback)}.
     */
    public static void parse(byte[] data, int offset, ParseCallback callback) {
        parseTlv(data, offset, callback);
    }

    /**
     * The TLV fields of data from offset, as a list.
     */
    public static List<Tlv> parseTlvList(byte[] data, int offset) {
        List<Tlv> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        int i = Math.max(offset, 0);
        while (i + 2 <= data.length) {
            byte type = data[i];
            int length = data[i + 1] & 0xFF;
            if (i + 2 + length > data.length) {
                LogUtils.w("ByteStringUtils", "TLV length " + length + " runs past the end at " + i);
                break;
            }
            list.add(new Tlv(type, length, subBytes(data, i + 2, length)));
            i += 2 + length;
        }
        return list;
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] a = first == null ? new byte[0] : first;
        byte[] b = second == null ? new byte[0] : second;
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public static byte[] addBytes(byte[] first, byte[] second) {
        return concat(first, second);
    }

    /**
     * length bytes of data from start.
     */
    public static byte[] subBytes(byte[] data, int start, int length) {
        byte[] result = new byte[length];
        System.arraycopy(data, start, result, 0, length);
        return result;
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] intToTwoBytes(int value) {
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }

    public static byte[] shortToBytes(short value) {
        return intToTwoBytes(value);
    }

    public static short toShort(int value) {
        return (short) value;
    }

    public static int bytesToInt32(byte b0, byte b1, byte b2, byte b3) {
        return (b0 & 0xFF) << 24 | (b1 & 0xFF) << 16 | (b2 & 0xFF) << 8 | (b3 & 0xFF);
    }

    public static long bytesToUnsignedInt32(byte b0, byte b1, byte b2, byte b3) {
        return bytesToInt32(b0, b1, b2, b3) & 0xFFFFFFFFL;
    }

    public static int bytesToUnsignedInt16(byte high, byte low) {
        return bytesToUnsignedShort(high, low);
    }

    public static int bytesToUnsignedShort(byte high, byte low) {
        return (high & 0xFF) << 8 | (low & 0xFF);
    }

    public static short bytesToShort(byte high, byte low) {
        return (short) bytesToUnsignedShort(high, low);
    }

    public static int bytesToInt16(byte high, byte low) {
        return bytesToShort(high, low);
    }

    public static byte[] byteToBytes(byte value) {
        return new byte[]{value};
    }

    /**
     * CRC-16/XMODEM (polynomial 0x1021, initial value 0) over the first length bytes.
     */
    public static short crc16(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return (short) crc;
    }

    /**
     * The frame CRC over the first length bytes.
     */
    public static short calculateCrc(byte[] data, int length) {
        return crc16(data, length);
    }

    /**
     * True when the last two bytes of frame (high byte first) are the CRC of the bytes before.
     */
    public static boolean checkCrc(byte[] frame) {
        if (frame == null || frame.length < 2) {
            return false;
        }
        short crc = calculateCrc(frame, frame.length - 2);
        return frame[frame.length - 2] == (byte) (crc >>> 8) && frame[frame.length - 1] == (byte) crc;
    }

    public static String bytesToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * The hex text of data; a request and its reply are tagged with it.
     */
    public static String bytesToString(byte[] data) {
        return bytesToHexString(data);
    }

    public static String bytesToHex(byte[] data) {
        return bytesToHexString(data);
    }

    public static String toHexString(byte[] data) {
        return bytesToHexString(data);
    }

    public static String byteArrayToString(byte[] data) {
        return bytesToHexString(data);
    }

    /**
     * The bytes of hex text, the reverse of {@link #bytesToString(byte[])}.
     */
    public static byte[] stringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String text = hex.trim().toUpperCase(Locale.ROOT);
        byte[] result = new byte[text.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * UTF-8 text carried in a field.
     */
    public static String bytesToText(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }
}
