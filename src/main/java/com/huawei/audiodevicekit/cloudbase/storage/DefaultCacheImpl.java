/*
 * Keeps cached values in an in-process ConcurrentHashMap, so nothing outlives the process, and
 * also serves as the provider that hands out itself as the Cache. Every get, save and del first
 * logs WARN_MSG at error level through the Logger from Providers, so each use of this memory-only
 * store shows in the log. Values are stored boxed under their key and cast back on read; clear
 * empties the map without logging.
 */
package com.huawei.audiodevicekit.cloudbase.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vendor.cloud.base.core.log.Logger;
import vendor.cloud.base.core.provider.Providers;
import vendor.cloud.base.core.provider.Provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultCacheImpl implements Provider<Cache>, Cache {
    private static final String TAG = "CloudBase_DefaultCache";
    private static final String WARN_MSG = "DefaultCache is unreliable(memory cache),pls define a persistent cache instead";
    /**
     * ConcurrentHashMap rejects null keys and null values, so a null key anywhere, or saving a
     * null String, throws NullPointerException.
     */
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public void clear() {
        cache.clear();
    }

    @Override
    public boolean del(String key) {
        Providers.get(Logger.class).e(TAG, WARN_MSG);
        // True only when the key held a value before removal; deleting an absent key returns
        // false.
        return cache.remove(key) != null;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Providers.get(Logger.class).e(TAG, WARN_MSG);
        Object value = cache.get(key);
        // A key that was never saved, or was deleted, yields defaultValue; reads never store
        // anything.
        if (value != null) {
            return (Boolean) value;
        } else {
            return defaultValue;
        }
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        Providers.get(Logger.class).e(TAG, WARN_MSG);
        Object value = cache.get(key);
        if (value != null) {
            return (Double) value;
        } else {
            return defaultValue;
        }
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        Providers.get(Logger.class).e(TAG, WARN_MSG);
        Object value = cache.get(key);
        if (value != null) {
            return (Float) value;
        } else {
            return defaultValue;
        }
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        Providers.get(Logger.class).e(TAG, WARN_MSG);
        Object value = cache.get(key);
        if (value != null) {
            return (Integer) value;
        } else {
            return defaultValue;
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        Providers.get(Logger.class).e(TAG, WARN_MSG);
        Object value = cache.get(key);
        if (value != null) {
            // The cast must match the type used in save: save("k", 1) boxes an Integer, so
            // getLong("k", 0) on that key throws ClassCastException rather than converting or
            // returning 0.
            return (Long) value;
        } else {
            return defaultValue;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        Providers.get(Logger.class).e(TAG, WARN_MSG);
        Object value = cache.get(key);
        if (value != null) {
            return (String) value;
        } else {
            return defaultValue;
        }
    }

    @Override
    public void save(String key, String value) {
        Providers.get(Logger.class).e(TAG, WARN_MSG);
        // A later save under the same key replaces the old value even when its type differs, which
        // changes which getter can read it.
        cache.put(key, value);
    }

    @Override
    public void save(String key, long value) {
        Providers.get(Logger.class).e(TAG, WARN_MSG);
        cache.put(key, value);
    }

    @Override
    public void save(String key, int value) {
        Providers.get(Logger.class).e(TAG, WARN_MSG);
        cache.put(key, value);
    }

    @Override
    public void save(String key, double value) {
        Providers.get(Logger.class).e(TAG, WARN_MSG);
        cache.put(key, value);
    }

    @Override
    public void save(String key, float value) {
        Providers.get(Logger.class).e(TAG, WARN_MSG);
        cache.put(key, value);
    }

    @Override
    public void save(String key, boolean value) {
        Providers.get(Logger.class).e(TAG, WARN_MSG);
        cache.put(key, value);
    }

    @Override
    public int priority() {
        // Reports the largest int as this provider's priority.
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Cache provide(@Nullable Cache defaultImpl) {
        // Ignores defaultImpl and returns this same instance, so every caller of provide on it
        // shares one map.
        return this;
    }
}
