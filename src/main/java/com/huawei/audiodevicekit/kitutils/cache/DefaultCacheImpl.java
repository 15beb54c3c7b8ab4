/*
 * A Cache that keeps every value in memory as a map of per-group maps, and that also serves as its
 * own plugin by returning itself from provide. The grouped methods do the actual work on their
 * group's map. The groupless methods pass through CacheDefaults, which calls the grouped methods
 * back with the "DEFAULT_CACHE" group. Each typed grouped save, each read and each delete logs the
 * unreliability warning through the Logger plugin, so a groupless call logs once, through the
 * grouped call it reaches.
 */
package com.huawei.audiodevicekit.kitutils.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 作为缺省值的 cache 实现，数据仅在内存中，有被回收的风险
 * 重要数据建议通过 Plugin 的机制提供外部缓存接口，数据在应用退出后依然持久存在
 */
public class DefaultCacheImpl implements Plugin<Cache>, Cache {
    private static final String TAG = "CloudBase_DefaultCache";
    private static final String WARN_MSG = "DefaultCache is unreliable(memory cache),pls define a persistent cache instead";

    /**
     * One map per group, keyed by key, so the same key saved under two groups is kept twice.
     * ConcurrentHashMap rejects null groups, keys and values with NullPointerException, and that
     * includes saving a null String.
     */
    private final Map<String, Map<String, Object>> cache = new ConcurrentHashMap<>();

    @Override
    public int priority() {
        return Integer.MAX_VALUE;
    }

    /**
     * Unlike the typed String save, a null value here is ignored instead of reaching the map. Any
     * other value is routed by its runtime class to one typed save below, so exactly one warning
     * is logged per call.
     */
    @Override
    public void save(String group, String key, Object data) {
        CacheDefaults.defaultSave(this, group, key, data);
    }

    @Override
    public void save(String group, String key, String data) {
        printWarnMessage();
        // The group's map is created on the first save to it, so no group has to be registered
        // beforehand.
        groupMap(group).put(key, data);
    }

    @Override
    public void save(String group, String key, long data) {
        printWarnMessage();
        groupMap(group).put(key, data);
    }

    @Override
    public void save(String group, String key, int data) {
        printWarnMessage();
        groupMap(group).put(key, data);
    }

    @Override
    public void save(String group, String key, double data) {
        printWarnMessage();
        groupMap(group).put(key, data);
    }

    @Override
    public void save(String group, String key, float data) {
        printWarnMessage();
        groupMap(group).put(key, data);
    }

    @Override
    public void save(String group, String key, boolean data) {
        printWarnMessage();
        groupMap(group).put(key, data);
    }

    @Override
    public void save(String group, String key, byte data) {
        printWarnMessage();
        groupMap(group).put(key, data);
    }

    @Override
    public boolean del(String group, String key) {
        printWarnMessage();
        // True only if the key held a value in this group.
        return groupMap(group).remove(key) != null;
    }

    @Override
    public String getString(String group, String key, String defaultVal) {
        // Every read also goes through groupMap, so reading from an unknown group leaves an empty
        // map behind for that group.
        printWarnMessage();
        Object o = groupMap(group).get(key);
        if (o != null) {
            return (String) o;
        }
        return defaultVal;
    }

    @Override
    public long getLong(String group, String key, long defaultVal) {
        printWarnMessage();
        Object o = groupMap(group).get(key);
        if (o != null) {
            // The cast needs the value to have been saved with the matching type; a value saved as
            // an int and read here throws ClassCastException, because an Integer cannot be cast to
            // Long.
            return (long) o;
        }
        return defaultVal;
    }

    @Override
    public int getInteger(String group, String key, int defaultVal) {
        printWarnMessage();
        Object o = groupMap(group).get(key);
        if (o != null) {
            return (int) o;
        }
        return defaultVal;
    }

    @Override
    public double getDouble(String group, String key, double defaultVal) {
        printWarnMessage();
        Object o = groupMap(group).get(key);
        if (o != null) {
            return (double) o;
        }
        return defaultVal;
    }

    @Override
    public float getFloat(String group, String key, float defaultVal) {
        printWarnMessage();
        Object o = groupMap(group).get(key);
        if (o != null) {
            return (float) o;
        }
        return defaultVal;
    }

    @Override
    public boolean getBoolean(String group, String key, boolean defaultVal) {
        printWarnMessage();
        Object o = groupMap(group).get(key);
        if (o != null) {
            return (boolean) o;
        }
        return defaultVal;
    }

    @Override
    public byte getByte(String group, String key, byte defaultVal) {
        printWarnMessage();
        Object o = groupMap(group).get(key);
        if (o != null) {
            return (byte) o;
        }
        return defaultVal;
    }

    @Override
    @NonNull
    public Cache provide(@Nullable Cache cur) {
        // The current cache passed in is ignored, and this instance is returned as the provided
        // Cache.
        return this;
    }

    @Override
    public void save(String key, String data) {
        // Routes through the "DEFAULT_CACHE" group, so groupless calls see only that group's
        // entries.
        CacheDefaults.defaultSave(this, key, data);
    }

    @Override
    public void save(String key, long data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    @Override
    public void save(String key, int data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    @Override
    public void save(String key, double data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    @Override
    public void save(String key, float data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    @Override
    public void save(String key, boolean data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    @Override
    public void save(String key, byte data) {
        CacheDefaults.defaultSave(this, key, data);
    }

    @Override
    public boolean del(String key) {
        return CacheDefaults.defaultDel(this, key);
    }

    @Override
    public String getString(String key, String defaultVal) {
        return CacheDefaults.defaultGetString(this, key, defaultVal);
    }

    @Override
    public long getLong(String key, long defaultVal) {
        return CacheDefaults.defaultGetLong(this, key, defaultVal);
    }

    @Override
    public int getInteger(String key, int defaultVal) {
        return CacheDefaults.defaultGetInteger(this, key, defaultVal);
    }

    @Override
    public double getDouble(String key, double defaultVal) {
        return CacheDefaults.defaultGetDouble(this, key, defaultVal);
    }

    @Override
    public float getFloat(String key, float defaultVal) {
        return CacheDefaults.defaultGetFloat(this, key, defaultVal);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultVal) {
        return CacheDefaults.defaultGetBoolean(this, key, defaultVal);
    }

    @Override
    public byte getByte(String key, byte defaultVal) {
        return CacheDefaults.defaultGetByte(this, key, defaultVal);
    }

    @Override
    public Set<String> keys() {
        // Lists only the "DEFAULT_CACHE" group's keys, through keys(group) below.
        return CacheDefaults.defaultKeys(this);
    }

    @Override
    public Set<String> keys(String group) {
        // A live view of the given group's keys, and it reflects later saves and removals.
        return groupMap(group).keySet();
    }

    @Override
    public Map<String, Object> all() {
        // Only the entries of the "DEFAULT_CACHE" group are returned.
        return CacheDefaults.defaultAll(this);
    }

    @Override
    public Map<String, Object> all(String group) {
        // The wrapper blocks writes through the returned map, but it is still backed by the
        // group's map, so later saves and deletes show through it.
        return Collections.unmodifiableMap(groupMap(group));
    }

    @Override
    public void save(String key, Object val) {
        CacheDefaults.defaultSave(this, key, val);
    }

    @Override
    public void clear() {
        // The groupless clear empties only the "DEFAULT_CACHE" group; all other groups keep their
        // entries.
        CacheDefaults.defaultClear(this);
    }

    @Override
    public void clear(String group) {
        // Empties only the given group.
        groupMap(group).clear();
    }

    private Map<String, Object> groupMap(String group) {
        // computeIfAbsent on a ConcurrentHashMap creates the group map atomically, so two threads
        // saving to a new group at the same time share one map and neither write is lost.
        return cache.computeIfAbsent(group, name -> new ConcurrentHashMap<>());
    }

    /**
     * 内存缓存不可靠，输出警告
     */
    protected void printWarnMessage() {
        // The Logger plugin is fetched on every call, and the message is logged at error level
        // once per grouped read, save or delete.
        PluginAccess.loadPlugin(Logger.class).e(TAG, WARN_MSG);
    }
}
