package com.huawei.audiodevicekit.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ByteConvertUtil {
    public static String toMacAddress(byte[] bArr) {
        if (bArr == null || bArr.length != 6) {
            return "";
        }
        String bytesToHex = bytesToHex(bArr);
        return bytesToHex.substring(0, 2) + ":" + bytesToHex.substring(2, 4) + ":" + bytesToHex.substring(4, 6) + ":" + bytesToHex.substring(6, 8) + ":" + bytesToHex.substring(8, 10) + ":" + bytesToHex.substring(10, 12);
    }

    public static List<Integer> toIntegerList(byte[] bArr) {
        ArrayList arrayList = new ArrayList();
        if (bArr != null) {
            for (byte b : bArr) {
                arrayList.add(Integer.valueOf(b));
            }
        }
        return arrayList;
    }

    public static String byteToHex(byte b) {
        String hexString = Integer.toHexString(b & 255);
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        return (hexString + "").toUpperCase(Locale.getDefault());
    }

    public static String bytesToHex(byte[] bArr) {
        if (bArr == null) {
            return "";
        }
        char[] charArray = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (byte b : bArr) {
            sb.append(charArray[(b >> 4) & 15]);
            sb.append(charArray[b & 15]);
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String str) {
        if (str == null || str.length() <= 1) {
            return new byte[0];
        }
        int length = str.length();
        int i = length / 2;
        byte[] bArr = new byte[i];
        int i2 = 0;
        while (i2 < length) {
            if (length % 2 == 1 && i2 == length - 1) {
                bArr[i - 1] = (byte) (hexCharToInt(str.charAt(i2)) << 4);
            } else {
                bArr[i2 / 2] = (byte) ((hexCharToInt(str.charAt(i2)) << 4) | hexCharToInt(str.charAt(i2 + 1)));
            }
            i2 += 2;
        }
        return bArr;
    }

    public static byte[] integerListToBytes(List<Integer> list) {
        if (list == null || list.size() <= 0) {
            return new byte[0];
        }
        byte[] bArr = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            bArr[i] = (byte) (list.get(i).intValue() & 255);
        }
        return bArr;
    }

    public static String bytesToString(byte[] bArr, String str) {
        if (bArr == null || TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return new String(bArr, str);
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("StringUtils", e.toString());
            return "";
        }
    }

    public static String bytesToUtf8String(byte[] bArr) {
        return bytesToString(bArr, "UTF-8");
    }

    public static int[] stringToIntArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return new int[0];
        }
        String[] split = str.split(",");
        int[] iArr = new int[split.length];
        int i = 0;
        while (i < split.length) {
            try {
                iArr[i] = Integer.parseInt(split[i]);
            } catch (NumberFormatException unused) {
                LogUtils.d("ByteConvertUtil", "stringToArray exception==");
            }
            i++;
        }
        return iArr;
    }

    public static boolean stringToBoolean(String str) {
        boolean z;
        try {
            z = Boolean.parseBoolean(str);
        } catch (ClassCastException unused) {
            LogUtils.e("ByteConvertUtil", "data  exception -----> Check whether the value is true or false.");
            z = false;
        }
        return z;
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
