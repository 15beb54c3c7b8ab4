/*
 * Typed key-value storage: values are saved per key through one overload per type, and each getter
 * takes a caller-supplied default.
 */
package com.huawei.audiodevicekit.cloudbase.storage;

public interface Cache {
    /**
     * Reports the outcome as a boolean; DefaultCacheImpl returns true only when the key existed.
     */
    boolean del(String key);

    boolean getBoolean(String key, boolean defaultValue);

    double getDouble(String key, double defaultValue);

    float getFloat(String key, float defaultValue);

    int getInteger(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    void save(String key, double value);

    void save(String key, float value);

    void save(String key, int value);

    void save(String key, long value);

    void save(String key, String value);

    void save(String key, boolean value);
}
