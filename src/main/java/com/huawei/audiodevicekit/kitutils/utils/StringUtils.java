package com.huawei.audiodevicekit.kitutils.utils;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;

import java.util.Locale;
import java.util.UUID;

/**
 * string helpers
 */
public final class StringUtils {
    private static final char MASK = '*';

    private StringUtils() {
    }

    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(@Nullable CharSequence text) {
        return !isEmpty(text);
    }

    public static String join(String separator, Iterable<?> items) {
        return Streams.join(separator, items);
    }

    /**
     * masks the middle half of the text, for logs
     */
    public static String anonymize(@Nullable String text) {
        if (isEmpty(text)) {
            return "";
        }
        int quarter = text.length() / 4;
        return anonymize(text, quarter, quarter);
    }

    /**
     * keeps head characters at the start and tail characters at the end, masks the rest
     */
    public static String anonymize(@Nullable String text, int head, int tail) {
        if (isEmpty(text)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text);
        for (int i = Math.max(head, 0); i < text.length() - Math.max(tail, 0); i++) {
            builder.setCharAt(i, MASK);
        }
        return builder.toString();
    }

    /**
     * the first length characters, or the whole text when it is shorter
     */
    public static String subString(@Nullable String text, int length) {
        if (text == null) {
            return "";
        }
        return text.length() <= length ? text : text.substring(0, length);
    }

    public static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * the word with its first letter upper case, e.g. "name" gives "Name"
     */
    public static String getWord(String word) {
        if (isEmpty(word)) {
            return "";
        }
        return word.substring(0, 1).toUpperCase(Locale.ENGLISH) + word.substring(1);
    }

    /**
     * the text padded on the right with spaces to length characters
     */
    public static String pad(@Nullable String text, int length) {
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        while (builder.length() < length) {
            builder.append(' ');
        }
        return builder.toString();
    }
}
