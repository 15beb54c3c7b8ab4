/*
 * Collects conversions between bytes, hex text, streams, lists and typed objects, plus MAC
 * shortening and SHA-256 hashing. getMacKey, getSalt and deriveKey all return getSimplifiedMac's
 * result, and readBytes drains a stream through readStream. Methods share no state apart from the
 * two hex digit tables.
 */
package com.huawei.audiodevicekit.utils;

import android.text.TextUtils;

import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] HEX_DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Lowercase with a zero pad, so the 32 bytes of a SHA-256 digest give 64 characters.
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() == 1) {
                sb.append("0");
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes) {
        return toHexStringCase(bytes, true);
    }

    public static String toHexStringCase(byte[] bytes, boolean upperCase) {
        if (bytes == null) {
            return "";
        }
        char[] digits = upperCase ? HEX_DIGITS : HEX_DIGITS_LOWER;
        int length = bytes.length;
        if (length <= 0) {
            return "";
        }
        // Two characters per byte, so {0x0A, 0xFF} gives "0AFF" in upper case or "0aff" in lower;
        // an empty array gives an empty string.
        char[] hexChars = new char[length << 1];
        int charIndex = 0;
        for (int byteIndex = 0; byteIndex < length; byteIndex++) {
            hexChars[charIndex] = digits[(bytes[byteIndex] >> 4) & 15];
            hexChars[charIndex + 1] = digits[bytes[byteIndex] & 15];
            charIndex += 2;
        }
        return new String(hexChars);
    }

    public static String getMacOrLength(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        // A MAC that passes checkMac is passed through convertMac; other text is reduced to its
        // length, so a seven-character string gives "7".
        if (BluetoothUtils.checkMac(mac)) {
            return BluetoothUtils.convertMac(mac);
        }
        return String.valueOf(mac.length());
    }

    public static <T> T castTo(Object obj, Class<T> cls) {
        // The isInstance check makes null objects and mismatched types return null rather than
        // throw.
        if (cls == null || !cls.isInstance(obj)) {
            return null;
        }
        try {
            return cls.cast(obj);
        } catch (ClassCastException unused) {
            LogUtils.e("ConvertUtils", "ClassCastException convert excep");
            return null;
        }
    }

    public static int floatToInt(float value) {
        // The cast truncates toward zero, so 2.9f gives 2 and -2.9f gives -2; NaN gives 0.
        return (int) value;
    }

    public static int getUtf8Length(CharSequence charSequence) {
        int nextLength;
        String text = charSequence.toString();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int length = text.length();
        int utf8Length = 0;
        for (int index = 0; index < length; index++) {
            // Each char is encoded on its own and its byte count summed, so "aé" counts 1 + 2 = 3.
            String substring = text.substring(index, index + 1);
            try {
                nextLength = utf8Length + substring.getBytes("utf-8").length;
                utf8Length = nextLength;
            } catch (UnsupportedEncodingException unused) {
                LogUtils.w("ConvertUtils", "UnsupportedEncoding");
            }
        }
        return utf8Length;
    }

    public static String getSimplifiedMac(String mac) {
        if (TextUtils.isEmpty(mac) || mac.length() <= 5) {
            return "";
        }
        // Keeps the first four and last five characters and drops colons, so "AA:BB:CC:DD:EE:FF"
        // gives "AA:B" + "EE:FF" = "AABEEFF".
        return (mac.substring(0, 4) + mac.substring(mac.length() - 5)).replaceAll(":", "");
    }

    public static ByteArrayOutputStream readStream(InputStream inputStream) {
        if (inputStream == null) {
            return new ByteArrayOutputStream();
        }
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Copies in 8 KiB chunks until read returns -1; the finally block closes the stream on
            // every path, and an IOException discards what was read and returns an empty stream.
            byte[] buffer = new byte[8192];
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                if (read == -1) {
                    return outputStream;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ByteArrayOutputStream();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static byte[] readBytes(InputStream inputStream) {
        if (inputStream == null) {
            return new byte[0];
        }
        return readStream(inputStream).toByteArray();
    }

    public static <T> List<T> castList(Object obj, Class<T> cls) {
        ArrayList result = new ArrayList();
        if (obj instanceof List) {
            for (Object item : (List) obj) {
                // A non-null item of another type makes cls.cast throw ClassCastException; an obj
                // that is not a List gives an empty list.
                result.add(cls.cast(item));
            }
        }
        return result;
    }

    public static String sha256(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(bytes);
            // Hashes the UTF-8 bytes and returns 64 lowercase hex characters; null input or a
            // missing algorithm gives an empty string.
            return bytesToHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException unused) {
            return "";
        }
    }

    /**
     * The key the MAC's own preference entries are hashed with: its simplified form.
     */
    public static String getMacKey(String mac) {
        return getSimplifiedMac(mac);
    }

    public static String getSalt(String mac) {
        return getSimplifiedMac(mac);
    }

    public static String deriveKey(String mac) {
        return getSimplifiedMac(mac);
    }
}
