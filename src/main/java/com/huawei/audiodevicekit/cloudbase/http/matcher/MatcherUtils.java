/*
 * Builds matchers from Code and Message annotations and checks three-character HTTP status
 * patterns in which x stands for any digit. The resolve methods return null instead of a matcher
 * for an absent or empty annotation, so callers must skip nulls.
 */
package com.huawei.audiodevicekit.cloudbase.http.matcher;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.cloudbase.http.annotation.Code;
import com.huawei.audiodevicekit.cloudbase.http.annotation.Message;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 匹配器工具
 */
public final class MatcherUtils {
    /**
     * The first character is 1 to 5, then two characters that are each a digit or x. The pattern
     * is applied to lower-cased input, so "2XX" is accepted too.
     */
    private static final Pattern STATUS_PATTERN = Pattern.compile("[1-5][0-9x]{2}");

    private MatcherUtils() {
    }

    /**
     * 由注解生成响应码匹配器
     *
     * @param code 注解
     * @return 无响应码时为null
     */
    @Nullable
    public static CodeMatcher resolveCodeMatcher(Code code) {
        if (code == null || code.value().length == 0) {
            return null;
        }
        return new CodeMatcher(code.value());
    }

    /**
     * 由注解生成消息匹配器
     *
     * @param message 注解
     * @return 无关键字时为null
     */
    @Nullable
    public static MessageMatcher resolveMessageMatcher(Message message) {
        if (message == null || message.value().length == 0) {
            return null;
        }
        return new MessageMatcher(message.value(), message.ignoreCase());
    }

    /**
     * 状态码模式是否有效，如"200"、"2xx"
     *
     * @param pattern 模式
     * @return true 有效
     */
    public static boolean checkStatusPattern(String pattern) {
        // A null pattern gives false rather than an exception.
        return pattern != null && STATUS_PATTERN.matcher(pattern.toLowerCase(Locale.ROOT)).matches();
    }

    /**
     * 状态码是否符合模式，x匹配任意数字
     *
     * @param code 状态码
     * @param pattern 模式
     * @return true 符合
     */
    public static boolean matchStatusPattern(int code, String pattern) {
        if (!checkStatusPattern(pattern)) {
            return false;
        }
        String status = String.valueOf(code);
        String lower = pattern.toLowerCase(Locale.ROOT);
        // Codes with a different digit count, such as 1000 against "1xx", fail here before the
        // character loop.
        if (status.length() != lower.length()) {
            return false;
        }
        // Trace for 404 against "4x4": 4 equals 4, x is skipped, 4 equals 4, so the result is
        // true. For 410 against "40x", 0 differs from 1, so the result is false.
        for (int i = 0; i < lower.length(); i++) {
            if (lower.charAt(i) != 'x' && lower.charAt(i) != status.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
