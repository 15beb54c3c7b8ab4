/*
 * Wraps SharedPreferences files opened from the app context. There is one main instance on the
 * file named by init, cached in a volatile field with double-checked locking, plus extra instances
 * cached per file name. An instance is rebuilt when the app context object differs from the one it
 * was made with. init drops the main instance, so the next getInstance opens the newly named file.
 * Every write goes through apply, so reads see it at once while the disk write finishes in the
 * background. Int arrays are kept as comma-joined strings.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's preferences: one SharedPreferences file, named once by {@link #init(String)}.
 */
public final class SpUtils {
    private static final String TAG = "SpUtils";

    private static final String DEFAULT_NAME = "Genesis";

    private static final String ARRAY_SEPARATOR = ",";

    /**
     * Read without a lock on the fast path of getInstance, so it is volatile to publish a fully
     * built instance.
     */
    private static volatile SpUtils sInstance;

    private static final Map<String, SpUtils> NAMED = new ConcurrentHashMap<>();

    /**
     * Read and written only under the class lock, which both the static synchronized init and the
     * synchronized block in getInstance take.
     */
    private static String sName = DEFAULT_NAME;

    /**
     * Kept only so a change of app context can be detected by identity.
     */
    private final Context context;

    private final SharedPreferences preferences;

    private SpUtils(Context context, String name) {
        this.context = context;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * An IllegalStateException from getAppContext becomes a logged null, which both getInstance
     * methods pass on to their caller.
     */
    private static Context appContext() {
        try {
            return ContextUtils.getAppContext();
        } catch (IllegalStateException e) {
            LogUtils.e(TAG, "no app context");
            return null;
        }
    }

    /**
     * Names the preferences file; the next getInstance opens it.
     */
    public static synchronized void init(String name) {
        // A null or empty name, or the current one, changes nothing. Otherwise clearing sInstance
        // makes the next getInstance open the new file. Instances already handed out keep their
        // old file.
        if (!TextUtils.isEmpty(name) && !name.equals(sName)) {
            sName = name;
            sInstance = null;
        }
    }

    /**
     * Returns null while the app context is not set yet; a new app context opens the file anew.
     */
    public static SpUtils getInstance() {
        Context context = appContext();
        if (context == null) {
            return null;
        }
        SpUtils instance = sInstance;
        // Checked twice: first without the lock for speed, then again under it so two threads do
        // not both build an instance. sName is read under the same lock that init uses.
        if (instance == null || instance.context != context) {
            synchronized (SpUtils.class) {
                instance = sInstance;
                if (instance == null || instance.context != context) {
                    instance = new SpUtils(context, sName);
                    sInstance = instance;
                }
            }
        }
        return instance;
    }

    /**
     * The preferences file of that name, for flags kept apart from the app's main file. Returns
     * null while the app context is not set yet.
     */
    public static SpUtils getInstance(String name) {
        Context context = appContext();
        if (context == null) {
            return null;
        }
        // Cached per name in NAMED and, like the main instance, rebuilt when the app context
        // object has changed.
        SpUtils named = NAMED.get(name);
        if (named == null || named.context != context) {
            named = new SpUtils(context, name);
            NAMED.put(name, named);
        }
        return named;
    }

    /**
     * Writes value under key with the setter of its type; other types are stored as strings.
     */
    public static void put(SharedPreferences sp, String key, Object value) {
        // Picks the setter by runtime type. Anything else, including Double and null, goes through
        // String.valueOf, so 1.5d is stored as "1.5" and null as "null", and must be read back
        // with getString.
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string rather than null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String readString(String key) {
        return getString(key);
    }

    public void writeString(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean getBooleanWithDefault(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * The array is stored as its comma-joined values.
     */
    public void putIntArray(String key, int[] values) {
        // A null array removes the key, so a later getIntArray returns its default rather than an
        // empty array.
        if (values == null) {
            remove(key);
            return;
        }
        // Example: {3, -1, 7} becomes "3,-1,7". An empty array becomes an empty string, which
        // getIntArray reads back as an empty array.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                text.append(ARRAY_SEPARATOR);
            }
            text.append(values[i]);
        }
        putString(key, text.toString());
    }

    /**
     * Returns defValue when nothing is stored or the stored text is not a list of numbers.
     */
    public int[] getIntArray(String key, int[] defValue) {
        // The null default lets a missing key be told apart from a stored empty string.
        String text = preferences.getString(key, null);
        if (text == null) {
            return defValue;
        }
        // Handled first because splitting an empty string yields one empty part, which parseInt
        // would reject.
        if (text.isEmpty()) {
            return new int[0];
        }
        // split drops trailing empty parts, so "3,7," reads as {3, 7}. An empty part in the
        // middle, as in "3,,7", fails to parse and gives defValue.
        String[] parts = text.split(ARRAY_SEPARATOR);
        int[] values = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                values[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            // The whole array is dropped on the first bad part; partly filled values are never
            // returned.
            LogUtils.e(TAG, "bad int array under key");
            return defValue;
        }
        return values;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        // Empties only this instance's file; other named files keep their keys.
        preferences.edit().clear().apply();
    }
}
