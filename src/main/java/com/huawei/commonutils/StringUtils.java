package com.huawei.commonutils;

public class StringUtils {
    // 获取系统换行符，结果未被使用
    static {
        System.lineSeparator();
    }

    /**
     * Returns whether a string is empty characters or null.
     */
    public static boolean isEmpty(String value) {
        // Only null or zero length counts; " " is not empty.
        return null == value || 0 == value.length();

    }
}
