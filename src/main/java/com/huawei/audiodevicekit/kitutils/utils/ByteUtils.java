/*
 * Static helpers for byte arrays: bounds-checked access, equality, hex formatting, big-endian
 * conversion between int or short values and bytes, and bit-flag packing. Hex formatting masks
 * each byte with 0xFF so that negative bytes print as two digits instead of a sign-extended int.
 */
package com.huawei.audiodevicekit.kitutils.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused", "RedundantSuppression"})
public final class ByteUtils {
    /**
     * 0xFF [255]
     */
    private static final int VALUES_OX_256 = 0xFF;

    // Returns the index unchanged when it is valid, so the call can be used inline; otherwise it
    // throws with both the index and the length.
    public static int checkIndex(@NonNull byte[] bytes, int index) {
        if (index >= 0 && index < bytes.length) {
            return index;
        }

        throw new IndexOutOfBoundsException(String.format(Locale.ENGLISH, "index(%d) is exceed, length=%d",
            index, bytes.length));
    }

    // Null on either side counts as unequal, even when both are null; arrays of equal length are
    // compared element by element.
    public static boolean compare(byte[] bytes1, byte[] bytes2) {
        if (bytes1 == null || bytes2 == null || bytes1.length != bytes2.length) {
            return false;
        }
        int i = 0;
        while (i < bytes1.length) {
            if (bytes1[i] != bytes2[i]) {
                return false;
            }
            i++;
        }
        return true;
    }

    // Unlike checkIndex, an out-of-range index yields null instead of throwing.
    public static Byte get(@NonNull byte[] bytes, int index) {
        if (index < 0 || index >= bytes.length) {
            return null;
        }
        return bytes[index];
    }

    // Letters are lowercase and short values are zero-padded, so -1 gives "0xff" and 5 gives
    // "0x05".
    public static String toHexString(byte b) {
        if (Integer.toHexString(b & VALUES_OX_256).length() == 1) {
            return "0x0" + Integer.toHexString(b & VALUES_OX_256);
        }
        return "0x" + Integer.toHexString(b & VALUES_OX_256);
    }

    // Concatenates two lowercase hex digits per byte with no prefix or separator, so {1, -1} gives
    // "01ff".
    public static String toHexValue(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & VALUES_OX_256);
            if (hex.length() == 1) {
                buf.append("0");
            }
            buf.append(hex);
        }
        return buf.toString();
    }

    @SuppressWarnings("ConstantConditions")
    public static String toHexString(byte[] bytes) {
        return toHexString(bytes, false);
    }

    public static String toHexString(byte[] bytes, boolean mask) {
        List<String> list = new ArrayList<>();

        // Only the first 100 bytes are rendered. With mask set, indices 0 to 4 are always shown;
        // after that, (i - 1) / 4 being odd hides a block, so indices 5 to 8 become "*", 9 to 12
        // are shown, 13 to 16 are hidden, and so on.
        for (int i = 0, length = Math.min(100, bytes.length); i < length; i++) {
            if (i < 5) {
                list.add(toHexString(bytes[i]));
            } else {
                if (mask) {
                    if ((i - 1) / 4 % 2 != 0) {
                        // 每隔一组4个byte数据使用*脱敏
                        list.add("*");
                    } else {
                        list.add(toHexString(bytes[i]));
                    }
                } else {
                    list.add(toHexString(bytes[i]));
                }
            }
        }

        return StringUtils.join(",", list);
    }

    // Two uppercase digits with no prefix, so 10 gives "0A"; uppercasing uses the default locale.
    public static String toHexValue(byte b) {
        String hex = Integer.toHexString(b & VALUES_OX_256);
        String padded = "" + (hex.length() == 1 ? "0" + hex : hex);
        return padded.toUpperCase(Locale.getDefault());
    }

    // Big-endian: index 0 holds the most significant byte, so 0x01020304 gives {1, 2, 3, 4}.
    // getIntFromBytes reverses this.
    public static byte[] getBytesFromInt(int value) {
        byte[] res = new byte[4];
        res[3] = (byte) (value & 0xff);
        res[2] = (byte) ((0xff00 & value) >> 8);
        res[1] = (byte) ((0xff0000 & value) >> 16);
        res[0] = (byte) ((0xff000000 & value) >> 24);
        return res;
    }

    public static byte[] getBytesFromShort(short s) {
        byte[] res = new byte[2];
        res[1] = (byte) (s & 0xff);
        res[0] = (byte) ((0xff00 & s) >> 8);
        return res;
    }

    // Each byte is masked with 0xff before shifting so that a negative byte does not sign-extend
    // into the higher bits.
    public static int getIntFromBytes(byte first, byte second, byte third, byte fourth) {
        return (first & 0xff) << 24 | (second & 0xff) << 16 | (third & 0xff) << 8 | fourth & 0xff;
    }

    public static short getShortFromBytes(byte first, byte second) {
        return (short) ((first & 0xff) << 8 | second & 0xff);
    }

    /**
     * The eight bits of a byte, index i = bit i (lowest first).
     */
    public static boolean[] byteToBooleanArray(byte b) {
        boolean[] bits = new boolean[8];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = (b >> i & 1) == 1;
        }
        return bits;
    }

    /**
     * Packs the flags into a byte, flag i into bit i (lowest first).
     */
    public static byte booleanArrayToByte(boolean[] bits) {
        int b = 0;
        for (int i = 0; i < bits.length && i < 8; i++) {
            if (bits[i]) {
                b |= 1 << i;
            }
        }
        return (byte) b;
    }
}
