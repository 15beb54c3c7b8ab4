/*
 * Implementations supply the typed save and get methods that take a group, plus del, keys, all and
 * clear for a group. Every method without a group, and the Object save, is a default method that
 * passes this cache and its arguments on to CacheDefaults.
 */
package com.huawei.audiodevicekit.kitutils.cache;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

import java.util.Map;
import java.util.Set;

/**
 * key-value cache in groups; the forms without a group use the "DEFAULT_CACHE" group
 */
@Pluggable
@SuppressWarnings("unchecked")
public interface Cache {
    void save(String group, String key, String data);

    void save(String group, String key, long data);

    void save(String group, String key, int data);

    void save(String group, String key, double data);

    void save(String group, String key, float data);

    void save(String group, String key, boolean data);

    void save(String group, String key, byte data);

    /**
     * Java overloading picks this form for any argument that no typed form takes without unboxing.
     * A boxed Integer comes here, not to the int form, because widening to Object is preferred
     * over unboxing.
     */
    default void save(String group, String key, Object data) {
        CacheDefaults.defaultSave(this, group, key, data);
    }

    boolean del(String group, String key);

    String getString(String group, String key, String defaultVal);

    long getLong(String group, String key, long defaultVal);

    int getInteger(String group, String key, int defaultVal);

    double getDouble(String group, String key, double defaultVal);

    float getFloat(String group, String key, float defaultVal);

    boolean getBoolean(String group, String key, boolean defaultVal);

    byte getByte(String group, String key, byte defaultVal);

    Set<String> keys(String group);

    Map<String, Object> all(String group);

    void clear(String group);

    /**
     * Two String arguments pick this keyless form, so save("g", "k") treats "g" as the key and "k"
     * as the data, not "g" as a group; a group needs a third argument.
     */
    default void save(String key, String data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    default void save(String key, long data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    /**
     * A literal call such as save("k", 1) resolves here, not to the byte or long forms; those need
     * a cast or an L suffix.
     */
    default void save(String key, int data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    default void save(String key, double data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    default void save(String key, float data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    default void save(String key, boolean data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    default void save(String key, byte data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    default void save(String key, Object data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    default boolean del(String key) {
        return CacheDefaults.defaultDel(this, key);
    }

    default String getString(String key, String defaultVal) {
        return CacheDefaults.defaultGetString(this, key, defaultVal);
    }

    default long getLong(String key, long defaultVal) {
        return CacheDefaults.defaultGetLong(this, key, defaultVal);
    }

    default int getInteger(String key, int defaultVal) {
        return CacheDefaults.defaultGetInteger(this, key, defaultVal);
    }

    default double getDouble(String key, double defaultVal) {
        return CacheDefaults.defaultGetDouble(this, key, defaultVal);
    }

    default float getFloat(String key, float defaultVal) {
        return CacheDefaults.defaultGetFloat(this, key, defaultVal);
    }

    default boolean getBoolean(String key, boolean defaultVal) {
        return CacheDefaults.defaultGetBoolean(this, key, defaultVal);
    }

    default byte getByte(String key, byte defaultVal) {
        return CacheDefaults.defaultGetByte(this, key, defaultVal);
    }

    /**
     * Like the other keyless forms, this passes on only the cache itself, so which group is read
     * is left to CacheDefaults.
     */
    default Set<String> keys() {
        return CacheDefaults.defaultKeys(this);
    }

    default Map<String, Object> all() {
        return CacheDefaults.defaultAll(this);
    }

    default void clear() {
        CacheDefaults.defaultClear(this);
    }
}
