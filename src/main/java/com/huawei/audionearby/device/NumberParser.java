/*
 * Parses text as a long, returning -1 for null or malformed input, so real -1 looks identical.
 */
package com.huawei.audionearby.device;

public class NumberParser {
    /**
     * 解析长整数，失败时返回 -1
     *
     * @param longString 待解析的字符串
     * @return 解析结果
     */
    public static Long parseLong(String longString) {
        try {
            return Long.parseLong(longString);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }
}
