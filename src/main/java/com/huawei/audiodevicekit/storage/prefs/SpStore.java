/*
 * Keeps one SpStore per preferences file name in a shared map, so every caller asking for the same
 * name gets the same object and the same SharedPreferences. Readers return the stored value or the
 * given default, and writers each open their own editor and apply a single change.
 */
package com.huawei.audiodevicekit.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.audiodevicekit.utils.ContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed access to one SharedPreferences file of the app, one store per file name. A null or empty
 * name uses the same default file as PreferenceStore.
 */
public class SpStore {
    private static final String DEFAULT_NAME = "audio_sdk_common";

    /**
     * Guarded by synchronizing on the map itself; entries are never removed, so a store lives as
     * long as the process.
     */
    private static final Map<String, SpStore> INSTANCES = new HashMap<>();

    private final SharedPreferences preferences;

    private SpStore(String name) {
        preferences = ContextUtils.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpStore getInstance(String name) {
        // Normalizing before the lookup makes null, "" and the default name share one cached
        // entry.
        String fileName = TextUtils.isEmpty(name) ? DEFAULT_NAME : name;
        synchronized (INSTANCES) {
            SpStore instance = INSTANCES.get(fileName);
            if (instance == null) {
                instance = new SpStore(fileName);
                INSTANCES.put(fileName, instance);
            }
            return instance;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, and a
     * failed disk write is not reported to the caller; the other put methods and remove work the
     * same way.
     */
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
