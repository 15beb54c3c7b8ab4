package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.BidiFormatter;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringUtils2 {
    public static byte[] getUtf8Bytes(String str) {
        return getBytes(str, "UTF-8");
    }

    public static byte[] getBytes(String str, String str2) {
        if (str == null || str2.isEmpty()) {
            return new byte[0];
        }
        try {
            return str.getBytes(str2);
        } catch (UnsupportedEncodingException e) {
            throw newEncodingException(str2, e);
        }
    }

    public static String padLeft(String str, int i, String str2) {
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        if (str.length() == i) {
            return str;
        }
        if (str.length() > i) {
            return str.substring(str.length() - i);
        }
        do {
            str = "0" + str;
        } while (str.length() < i);
        return str;
    }

    public static String getStringById(@StringRes int i) {
        return ContextUtils.getAppContext().getString(i);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean equalsNullable(String str, String str2) {
        return str == null ? str2 == null : TextUtils.equals(str, str2);
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static IllegalStateException newEncodingException(String str, UnsupportedEncodingException unsupportedEncodingException) {
        return new IllegalStateException(str + "UnsupportedEncodingException");
    }

    public static String parseString(Resources resources, String str) {
        if (resources == null || TextUtils.isEmpty(str)) {
            LogUtils.e("StringUtils", "parseString resources is null or config is empty");
            return "";
        }
        String noSpaces = str.replaceAll(" ", "");
        if (noSpaces.contains(",")) {
            String[] split = noSpaces.split(",");
            int stringId = ResourceUtils2.getStringId(split[0]);
            LogUtils.d("StringUtils", "parseString descId = " + stringId);
            if (stringId == -1) {
                return "";
            }
            if (split.length == 2) {
                return resources.getString(stringId, split[1]);
            }
            if (split.length == 3) {
                return resources.getString(stringId, split[1], split[2]);
            }
            if (split.length == 4) {
                return resources.getString(stringId, split[1], split[2], split[3]);
            }
            if (split.length == 5) {
                return resources.getString(stringId, split[1], split[2], split[3], split[4]);
            }
            LogUtils.e("StringUtils", "parseString: param is too mach");
            return "";
        } else {
            int stringId2 = ResourceUtils2.getStringId(noSpaces);
            if (stringId2 == -1) {
                return "";
            }
            LogUtils.d("StringUtils", "parseString descId2 = " + stringId2);
            return resources.getString(stringId2);
        }
    }

    public static String emptyIfNull(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return "" + str + "";
    }

    public static boolean isEqual(String str, String str2) {
        return equalsNullable(str, str2);
    }

    /**
     * Same as padLeft: cut or zero-padded on the left to length, emptyValue when str is empty.
     */
    public static String fixLength(String str, int length, String emptyValue) {
        return padLeft(str, length, emptyValue);
    }

    /**
     * Resolves a string-resource config such as "name" or "name,arg1,arg2", "" when unknown.
     */
    public static String getString(Context context, String config) {
        if (context == null) {
            return "";
        }
        return parseString(context.getResources(), config);
    }

    /**
     * A number standing for the text: its hash code.
     */
    public static int toCode(String str) {
        return str == null ? 0 : str.hashCode();
    }

    /**
     * Wraps the text so it keeps its own direction inside text of the other direction.
     */
    public static String formatForDisplay(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return BidiFormatter.getInstance().unicodeWrap(str);
    }
}
