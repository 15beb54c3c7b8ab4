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
    private static final char[] EMPTY_CHARS = new char[0];

    private static String bytesToHexString(byte[] bArr) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bArr) {
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() == 1) {
                sb.append("0");
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bArr) {
        return toHexStringCase(bArr, true);
    }

    public static String toHexStringCase(byte[] bArr, boolean z) {
        if (bArr == null) {
            return "";
        }
        char[] cArr = z ? HEX_DIGITS : EMPTY_CHARS;
        int length = bArr.length;
        if (length <= 0) {
            return "";
        }
        char[] cArr2 = new char[length << 1];
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            cArr2[i] = cArr[(bArr[i2] >> 4) & 15];
            cArr2[i + 1] = cArr[bArr[i2] & 15];
            i += 2;
        }
        return new String(cArr2);
    }

    public static String getMacOrLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (BluetoothUtils.checkMac(str)) {
            return BluetoothUtils.convertMac(str);
        }
        return String.valueOf(str.length());
    }

    public static <T> T castTo(Object obj, Class<T> cls) {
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

    public static int floatToInt(float f) {
        return (int) f;
    }

    public static int getUtf8Length(CharSequence charSequence) {
        int i;
        String charSequence2 = charSequence.toString();
        if (TextUtils.isEmpty(charSequence2)) {
            return 0;
        }
        int length = charSequence2.length();
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            String substring = charSequence2.substring(i3, i3 + 1);
            try {
                if (substring.getBytes("utf-8").length == 3) {
                    i = i2 + 3;
                } else {
                    i = i2 + 1;
                }
                i2 = i;
            } catch (UnsupportedEncodingException unused) {
                LogUtils.w("ConvertUtils", "UnsupportedEncoding");
            }
        }
        return i2;
    }

    public static String getSimplifiedMac(String str) {
        if (TextUtils.isEmpty(str) || str.length() <= 5) {
            return "";
        }
        return (str.substring(0, 4) + str.substring(str.length() - 5)).replaceAll(":", "");
    }

    public static ByteArrayOutputStream readStream(InputStream inputStream) {
        if (inputStream == null) {
            return new ByteArrayOutputStream();
        }
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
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
        ArrayList arrayList = new ArrayList();
        if (obj instanceof List) {
            for (Object obj2 : (List) obj) {
                arrayList.add(cls.cast(obj2));
            }
        }
        return arrayList;
    }

    public static String sha256(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(bytes);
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
