/*
 * Key-value cache backed by the SpStore named "CloudBase_SP", registered as the Cache plugin.
 * Every read and write fetches the store by name through getSp. Booleans, ints, longs, floats and
 * strings map directly onto the store's typed methods. Doubles are written and read as their
 * string form, so save(key, double) and getDouble must stay paired for the same key.
 */
package com.huawei.audiodevicekit.audiocloud.plugin;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.core.kit.cloud.log.Logger;
import base.core.kit.cloud.plugin.PluginProvider;
import base.core.kit.cloud.plugin.Plugins;

import com.huawei.audiodevicekit.cloudbase.storage.Cache;
import com.huawei.audiodevicekit.storage.prefs.SpStore;

/**
 * 缓存接口实现
 */
public class CacheImpl implements PluginProvider<Cache>, Cache {
    private static final String SP_NAME = "CloudBase_SP";

    private static final String TAG = "CloudBase_CacheImpl";

    /**
     * Looks the store up on each call instead of holding it in a field, so all methods share
     * whatever instance SpStore returns for this name.
     */
    private SpStore getSp() {
        return SpStore.getInstance(SP_NAME);
    }

    @Override
    public boolean del(String key) {
        getSp().remove(key);
        // Reports true regardless of whether the key existed, since the outcome of remove is not
        // checked.
        return true;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultVal) {
        return getSp().getBoolean(key, defaultVal);
    }

    @Override
    public double getDouble(String key, double defaultVal) {
        // The default is stringified so that a missing key parses back to it; for example,
        // defaultVal 1.5 becomes "1.5" and returns 1.5.
        String s = getSp().getString(key, String.valueOf(defaultVal));
        // A stored empty string falls back to the default instead of reaching parseDouble.
        if (TextUtils.isEmpty(s)) {
            return defaultVal;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            Plugins.get(Logger.class).e(TAG, "double value parse failed:" + s);
            return defaultVal;
        }
    }

    @Override
    public float getFloat(String key, float defaultVal) {
        return getSp().getFloat(key, defaultVal);
    }

    @Override
    public int getInteger(String key, int defaultVal) {
        return getSp().getInt(key, defaultVal);
    }

    @Override
    public long getLong(String key, long defaultVal) {
        return getSp().getLong(key, defaultVal);
    }

    @Override
    public String getString(String key, String defaultVal) {
        return getSp().getString(key, defaultVal);
    }

    @Override
    public void save(String key, String value) {
        getSp().putString(key, value);
    }

    @Override
    public void save(String key, long value) {
        getSp().putLong(key, value);
    }

    @Override
    public void save(String key, int value) {
        getSp().putInt(key, value);
    }

    @Override
    public void save(String key, double value) {
        // Kept as a string, for example 2.0 becomes "2.0", which getDouble parses back to 2.0.
        getSp().putString(key, String.valueOf(value));
    }

    @Override
    public void save(String key, float value) {
        getSp().putFloat(key, value);
    }

    @Override
    public void save(String key, boolean value) {
        getSp().putBoolean(key, value);
    }

    @Override
    public int priority() {
        return Plugins.defaultPriority(this);
    }

    @NonNull
    @Override
    public Cache provide(@Nullable Cache defaultObj) {
        return this;
    }
}
