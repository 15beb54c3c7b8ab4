/*
 * Stand-in for the EMUI framework class com.huawei.android.os.SystemPropertiesEx (present on Huawei
 * phones only). It answers as a phone without EMUI: no EMUI property is set, so each read gives its default.
 */
package com.huawei.android.os;

public class SystemPropertiesEx {
    public static String get(String key, String def) {
        return def;
    }
}
