/*
 * Converts between byte arrays, hex text, integer lists, charset strings and comma-separated
 * numbers, with hexCharToInt backing hexToBytes. Each public method answers null or unusable input
 * with an empty result instead of throwing, and toMacAddress builds on bytesToHex. The class keeps
 * no state.
 */
package com.huawei.audiodevicekit.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ByteConvertUtil {
    /**
     * Only a six-byte array gives a MAC; it is hex-encoded in lowercase and split into pairs, so
     * {0x00,0x1A,0x2B,0x3C,0x4D,0xFF} becomes "00:1a:2b:3c:4d:ff".
     */
    public static String toMacAddress(byte[] bytes) {
        if (bytes == null || bytes.length != 6) {
            return "";
        }
        String bytesToHex = bytesToHex(bytes);
        return bytesToHex.substring(0, 2) + ":" + bytesToHex.substring(2, 4) + ":" + bytesToHex.substring(4, 6) + ":" + bytesToHex.substring(6, 8) + ":" + bytesToHex.substring(8, 10) + ":" + bytesToHex.substring(10, 12);
    }

    public static List<Integer> toIntegerList(byte[] bytes) {
        ArrayList values = new ArrayList();
        if (bytes != null) {
            for (byte b : bytes) {
                // Bytes are signed, so 0xFF is stored as -1, not 255.
                values.add(Integer.valueOf(b));
            }
        }
        return values;
    }

    public static String byteToHex(byte b) {
        // Masking with 255 turns the signed byte into 0..255, so -1 gives "ff"; one-digit results
        // get a leading zero and are then uppercased, e.g. 10 gives "0A".
        String hexString = Integer.toHexString(b & 255);
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        return (hexString + "").toUpperCase(Locale.getDefault());
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] charArray = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, using lowercase digits; the shift keeps sign bits, which the mask
            // of 15 removes.
            sb.append(charArray[(b >> 4) & 15]);
            sb.append(charArray[b & 15]);
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // Pairs of characters form bytes, high digit first, so "0aFf" gives {0x0A, 0xFF};
        // characters that are not hex digits count as 0.
        if (hex == null || hex.length() <= 1) {
            return new byte[0];
        }
        int length = hex.length();
        int byteCount = length / 2;
        byte[] bytes = new byte[byteCount];
        int index = 0;
        while (index < length) {
            if (length % 2 == 1 && index == length - 1) {
                bytes[byteCount - 1] = (byte) (hexCharToInt(hex.charAt(index)) << 4);
            } else {
                bytes[index / 2] = (byte) ((hexCharToInt(hex.charAt(index)) << 4) | hexCharToInt(hex.charAt(index + 1)));
            }
            index += 2;
        }
        return bytes;
    }

    public static byte[] integerListToBytes(List<Integer> list) {
        if (list == null || list.size() <= 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Only the low eight bits survive, so 256 becomes 0 and 255 becomes -1.
            bytes[i] = (byte) (list.get(i).intValue() & 255);
        }
        return bytes;
    }

    public static String bytesToString(byte[] bytes, String charsetName) {
        if (bytes == null || TextUtils.isEmpty(charsetName)) {
            return "";
        }
        try {
            // An unknown charset name is logged and yields an empty string rather than an
            // exception.
            return new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("StringUtils", e.toString());
            return "";
        }
    }

    public static String bytesToUtf8String(byte[] bytes) {
        return bytesToString(bytes, "UTF-8");
    }

    public static int[] stringToIntArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return new int[0];
        }
        String[] split = text.split(",");
        int[] values = new int[split.length];
        int i = 0;
        while (i < split.length) {
            try {
                // An entry that fails to parse is logged and left as 0, so "1,x,3" gives {1,0,3};
                // the result has one slot per split piece.
                values[i] = Integer.parseInt(split[i]);
            } catch (NumberFormatException unused) {
                LogUtils.d("ByteConvertUtil", "stringToArray exception==");
            }
            i++;
        }
        return values;
    }

    public static boolean stringToBoolean(String value) {
        boolean result;
        try {
            // parseBoolean is true only for "true" in any letter case; null and every other text
            // give false.
            result = Boolean.parseBoolean(value);
        } catch (ClassCastException unused) {
            LogUtils.e("ByteConvertUtil", "data  exception -----> Check whether the value is true or false.");
            result = false;
        }
        return result;
    }

    private static int hexCharToInt(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'F') {
            return (c - 'A') + 10;
        }
        if (c < 'a' || c > 'f') {
            return 0;
        }
        return (c - 'a') + 10;
    }
}
