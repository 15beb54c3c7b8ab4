/*
 * Static helpers that let a Cache serve its groupless calls by forwarding each one to the matching
 * grouped call under the fixed "DEFAULT_CACHE" group, so a groupless save and a grouped read of
 * that group reach the same entries. The four-argument save with an Object value picks a typed
 * grouped save by the value's runtime class, and otherwise stores the value as JSON text from the
 * Json plugin. The class holds no state of its own: every read and write lands in the Cache that
 * is passed in.
 */
package com.huawei.audiodevicekit.kitutils.cache;

import com.huawei.audiodevicekit.kitutils.json.Json;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

import java.util.Map;
import java.util.Set;

public final class CacheDefaults {
    public static void defaultClear(Cache cache) {
        cache.clear("DEFAULT_CACHE");
    }

    public static void defaultSave(Cache cache, String key, String data) {
        cache.save("DEFAULT_CACHE", key, data);
    }

    public static void defaultSave(Cache cache, String key, long data) {
        cache.save("DEFAULT_CACHE", key ,data);
    }

    public static void defaultSave(Cache cache, String key, int data) {
        cache.save("DEFAULT_CACHE", key ,data);
    }

    public static void defaultSave(Cache cache, String key, double data) {
        cache.save("DEFAULT_CACHE", key ,data);
    }

    public static void defaultSave(Cache cache, String key, float data) {
        cache.save("DEFAULT_CACHE", key, data);
    }

    public static void defaultSave(Cache cache, String key, boolean data) {
        cache.save("DEFAULT_CACHE", key, data);
    }

    public static void defaultSave(Cache cache, String key, byte data) {
        cache.save("DEFAULT_CACHE", key ,data);
    }

    /**
     * Null data is dropped without a write, so any entry already held under the key stays as it
     * was.
     */
    public static void defaultSave(Cache cache, String group, String key, Object data) {
        if (data == null) {
            return;
        }
        Class<?> clazz = data.getClass();
        // The checks compare exact runtime classes and the casts unbox, so only these wrapper
        // types reach a typed save; a Short of 5, for example, matches none of them and is stored
        // as the JSON text produced for it.
        if (clazz == Boolean.class || clazz == boolean.class) {
            cache.save(group, key, (boolean)data);
        } else if (clazz == Integer.class || clazz == int.class) {
            cache.save(group, key, (int)data);
        } else if (clazz == Float.class || clazz == float.class) {
            cache.save(group, key, (float) data);
        } else if (clazz == Long.class || clazz == long.class) {
            cache.save(group, key, (long)data);
        } else if (clazz == String.class) {
            cache.save(group, key, (String)data);
        } else if (clazz == Double.class || clazz == double.class) {
            cache.save(group, key, (double)data);
        } else if (clazz == Byte.class || clazz == byte.class) {
            cache.save(group, key, (byte)data);
        } else {
            // The Json plugin is looked up on every call that reaches this branch, and the stored
            // value is a String, so it has to be read back with getString.
            Json json = PluginAccess.loadPlugin(Json.class);
            cache.save(group, key, json.toJson(data));
        }
    }

    public static boolean defaultDel(Cache cache, String key) {
        return cache.del("DEFAULT_CACHE", key);
    }

    public static String defaultGetString(Cache cache, String key, String defaultVal) {
        return cache.getString("DEFAULT_CACHE", key, defaultVal);
    }

    public static long defaultGetLong(Cache cache, String key, long defaultVal) {
        return cache.getLong("DEFAULT_CACHE", key, defaultVal);
    }

    public static int defaultGetInteger(Cache cache, String key, int defaultVal) {
        return cache.getInteger("DEFAULT_CACHE", key, defaultVal);
    }

    public static double defaultGetDouble(Cache cache, String key, double defaultVal) {
        return cache.getDouble("DEFAULT_CACHE", key, defaultVal);
    }

    public static float defaultGetFloat(Cache cache, String key, float defaultVal) {
        return cache.getFloat("DEFAULT_CACHE", key, defaultVal);
    }

    public static boolean defaultGetBoolean(Cache cache, String key, boolean defaultVal) {
        return cache.getBoolean("DEFAULT_CACHE", key, defaultVal);
    }

    public static byte defaultGetByte(Cache cache, String key, byte defaultVal) {
        return cache.getByte("DEFAULT_CACHE", key, defaultVal);
    }

    /**
     * Only the keys of the default group are listed; entries saved under any other group are not
     * included.
     */
    public static Set defaultKeys(Cache cache) {
        return cache.keys("DEFAULT_CACHE");
    }

    public static Map defaultAll(Cache cache) {
        return cache.all("DEFAULT_CACHE");
    }

    /**
     * Hands the value to the cache's grouped Object save; for DefaultCacheImpl that call comes
     * straight back into the type dispatch above.
     */
    public static void defaultSave(Cache cache, String key, Object val) {
        cache.save("DEFAULT_CACHE", key, val);
    }
}
