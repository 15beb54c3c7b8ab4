/*
 * Key-value store where implementers supply only the generic get and put. Every typed helper
 * delegates to those two methods.
 */
package com.huawei.libappresource.api;

/**
 * 资源库的参数存储（下载时间、资源版本、开关）
 */
public interface ResourceParamSaver {
    <T> T get(String key, T defaultVal);

    void put(String key, Object value);

    default String getString(String key, String defaultVal) {
        return get(key, defaultVal);
    }

    default void putString(String key, String value) {
        put(key, value);
    }

    /**
     * The boxed int default makes get's type Integer here, and that Integer is unboxed on return.
     */
    default int getInt(String key, int defaultVal) {
        return get(key, defaultVal);
    }

    default void putInt(String key, int value) {
        put(key, value);
    }
}
