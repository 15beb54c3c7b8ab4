/*
 * Wraps SharedPreferences files as key-value caches, with one CacheManager per file name kept in a
 * static map so that all callers of a name share one instance. Strings are stored unchanged, byte
 * arrays as Base64 text and objects as Gson JSON, so every value ends up as a string in the file.
 * Writes use apply, which updates memory at once and writes to disk in the background. The static
 * object methods always use the default file, and the get, load, read and put aliases all forward
 * to getObject or saveObject.
 */
package com.huawei.audiodevicekit.storage.ability;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value cache kept in a SharedPreferences file: strings, bytes, and objects stored as JSON.
 * The static object methods use the default file; getNamedInstance opens another one.
 */
public class CacheManager {
    private static final String TAG = "CacheManager";

    private static final String DEFAULT_NAME = "audio_cache_manager";

    /**
     * Accessed only while synchronized on itself in getNamedInstance; entries are never removed,
     * so each instance lives as long as the process.
     */
    private static final Map<String, CacheManager> INSTANCES = new HashMap<>();

    /**
     * One Gson instance is shared by every caller, since Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    private final SharedPreferences preferences;

    private CacheManager(Context context, String name) {
        // Keeps the application context, so a cached instance never holds on to an Activity passed
        // in by its first caller.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The cache in the default file; null without a context.
     */
    public static CacheManager getInstance(Context context) {
        return getNamedInstance(context, DEFAULT_NAME);
    }

    /**
     * The cache in the file of the given name; null without a context.
     */
    public static CacheManager getNamedInstance(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        // The lookup and insert run under one lock, so two threads asking for a new name at the
        // same time get the same instance.
        synchronized (INSTANCES) {
            CacheManager instance = INSTANCES.get(name);
            if (instance == null) {
                instance = new CacheManager(context, name);
                INSTANCES.put(name, instance);
            }
            return instance;
        }
    }

    public String getString(String key) {
        // A missing key reads as the empty string, never as null.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }

    public void saveBytes(String key, byte[] value) {
        // NO_WRAP keeps the text on one line, so the bytes {1, 2, 3} are stored as AQID. A null
        // array passes null to putString, which SharedPreferences treats as removing the key.
        putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
    }

    /**
     * The stored bytes, or null when nothing (or no byte value) is stored under key.
     */
    public byte[] getBytes(String key) {
        String value = preferences.getString(key, null);
        // Covers both a missing key and an empty stored string, so an empty array saved with
        // saveBytes, which encodes to "", also reads back as null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Text that is not valid Base64 throws IllegalArgumentException, which is caught
            // below.
            return Base64.decode(value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "getBytes: not a byte value");
            return null;
        }
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * The object stored under key, or null when none is stored or it does not read as clazz.
     */
    public static <T> T getObject(String key, Class<T> clazz, Context context) {
        CacheManager cache = getInstance(context);
        if (cache == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // Reads with a null default, unlike getString, so a missing key fails the empty check
        // right away.
        String json = cache.preferences.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // JSON that Gson cannot map onto clazz throws JsonSyntaxException, and the method then
            // returns null instead of failing.
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, "getObject: JsonSyntaxException");
            return null;
        }
    }

    /**
     * Stores the object as JSON under key; null removes the key.
     */
    public static void saveObject(String key, Object value, Context context) {
        CacheManager cache = getInstance(context);
        if (cache == null || TextUtils.isEmpty(key)) {
            return;
        }
        // Storing null deletes the key, so a later getObject returns null and never the JSON text
        // null.
        if (value == null) {
            cache.remove(key);
        } else {
            cache.putString(key, GSON.toJson(value));
        }
    }

    /**
     * Alias of getObject; the six methods below it behave exactly the same.
     */
    public static <T> T get(String key, Class<T> clazz, Context context) {
        return getObject(key, clazz, context);
    }

    public static <T> T loadObject(String key, Class<T> clazz, Context context) {
        return getObject(key, clazz, context);
    }

    public static <T> T readObject(String key, Class<T> clazz, Context context) {
        return getObject(key, clazz, context);
    }

    public static <T> T getStoredObject(String key, Class<T> clazz, Context context) {
        return getObject(key, clazz, context);
    }

    public static <T> T getCachedObject(String key, Class<T> clazz, Context context) {
        return getObject(key, clazz, context);
    }

    public static <T> T loadValue(String key, Class<T> clazz, Context context) {
        return getObject(key, clazz, context);
    }

    public static <T> T readValue(String key, Class<T> clazz, Context context) {
        return getObject(key, clazz, context);
    }

    /**
     * Alias of saveObject, as are the two methods below it.
     */
    public static void putObject(String key, Object value, Context context) {
        saveObject(key, value, context);
    }

    public static void putStoredObject(String key, Object value, Context context) {
        saveObject(key, value, context);
    }

    public static void putCachedObject(String key, Object value, Context context) {
        saveObject(key, value, context);
    }
}
