/*
 * Gathers stateless string helpers: byte encoding with a named charset, left zero-padding or
 * cutting to a fixed length, null-tolerant checks and comparison, and resolving string resources.
 * The resource path takes a config text and strips its spaces. It looks up the first comma part
 * through ResourceUtils2.getStringId and passes up to four more parts as format arguments. A -1
 * id, a null input or an unhandled number of parts yields an empty string.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.BidiFormatter;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringUtils {
    public static byte[] getUtf8Bytes(String text) {
        return getBytes(text, "UTF-8");
    }

    public static byte[] getBytes(String text, String charsetName) {
        // An empty array stands for null text or an empty charset name.
        if (text == null || charsetName.isEmpty()) {
            return new byte[0];
        }
        try {
            return text.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes an IllegalStateException whose message starts with
            // that name. Every Java runtime supports UTF-8, so getUtf8Bytes does not reach this
            // branch.
            throw newEncodingException(charsetName, e);
        }
    }

    /**
     * Examples: ("7", 3) gives "007", ("12345", 3) keeps the last three chars "345", and null or
     * "" gives emptyValue. A length of 0 cuts any text to an empty string.
     */
    public static String padLeft(String text, int length, String emptyValue) {
        if (TextUtils.isEmpty(text)) {
            return emptyValue;
        }
        if (text.length() == length) {
            return text;
        }
        if (text.length() > length) {
            return text.substring(text.length() - length);
        }
        // Reached only when the text is shorter than length, so at least one "0" is always needed
        // and the do-while cannot overshoot.
        do {
            text = "0" + text;
        } while (text.length() < length);
        return text;
    }

    public static String getStringById(@StringRes int resId) {
        return ContextUtils.getAppContext().getString(resId);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean equalsNullable(String text, String other) {
        // Both null counts as equal and exactly one null as unequal; otherwise the characters are
        // compared.
        return text == null ? other == null : TextUtils.equals(text, other);
    }

    /**
     * Uses Character.isWhitespace, so tabs and line breaks count as blank as well as spaces, and
     * "" is blank.
     */
    public static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }
        int length = text.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static IllegalStateException newEncodingException(String charsetName, UnsupportedEncodingException unsupportedEncodingException) {
        return new IllegalStateException(charsetName + "UnsupportedEncodingException");
    }

    public static String parseString(Resources resources, String text) {
        if (resources == null || TextUtils.isEmpty(text)) {
            LogUtils.e("StringUtils", "parseString resources is null or config is empty");
            return "";
        }
        // Only the space character is removed, and from the arguments too: "name, a b" becomes
        // name with the single argument "ab".
        String noSpaces = text.replaceAll(" ", "");
        if (noSpaces.contains(",")) {
            // split drops trailing empty parts, so "name," leaves a single part, matches none of
            // the counts below and returns an empty string.
            String[] split = noSpaces.split(",");
            int stringId = ResourceUtils2.getStringId(split[0]);
            LogUtils.d("StringUtils", "parseString descId = " + stringId);
            if (stringId == -1) {
                return "";
            }
            // Arguments are passed as strings, so the resource's placeholders must accept strings.
            // Two to five parts map to one to four arguments.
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
            int stringId = ResourceUtils2.getStringId(noSpaces);
            if (stringId == -1) {
                return "";
            }
            LogUtils.d("StringUtils", "parseString descId2 = " + stringId);
            return resources.getString(stringId);
        }
    }

    public static String emptyIfNull(String text) {
        // Null or empty text gives an empty string; any other text comes back with the same
        // content.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return "" + text + "";
    }

    public static boolean isEqual(String text, String other) {
        return equalsNullable(text, other);
    }

    /**
     * Same as padLeft: cut or zero-padded on the left to length, emptyValue when text is empty.
     */
    public static String fixLength(String text, int length, String emptyValue) {
        return padLeft(text, length, emptyValue);
    }

    /**
     * Resolves a string-resource config such as "name" or "name,arg1,arg2", "" when unknown.
     */
    public static String getString(Context context, String config) {
        // A null context gives an empty string without the log line that parseString writes for
        // null resources.
        if (context == null) {
            return "";
        }
        return parseString(context.getResources(), config);
    }

    /**
     * A number standing for the text: its hash code.
     */
    public static int toCode(String text) {
        // Null gives 0. Hash codes are not unique, so different texts can share a code.
        return text == null ? 0 : text.hashCode();
    }

    /**
     * Wraps the text so it keeps its own direction inside text of the other direction.
     */
    public static String formatForDisplay(String text) {
        // Null or empty text gives an empty string; otherwise unicodeWrap adds Unicode direction
        // marks so the text keeps its own order inside text of the locale's direction.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return BidiFormatter.getInstance().unicodeWrap(text);
    }
}
