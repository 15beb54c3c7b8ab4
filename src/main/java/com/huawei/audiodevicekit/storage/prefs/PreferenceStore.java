/*
 * Wraps an app-context SharedPreferences file in one cached instance per file name, created lazily
 * under a class lock and reused for later requests with that name. getDefault and empty names both
 * map to the common file. Strings are read with an empty-string default and written with apply
 * unless a commit is requested.
 */
package com.huawei.audiodevicekit.storage.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.utils.ContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地资源存储类
 *
 */
@Deprecated
public class PreferenceStore {

    private SharedPreferences preferences;

    private static final Map<String, PreferenceStore> INSTANCES = new HashMap<>();

    private static String DEFAULT_NAME = "audio_sdk_common";

    private PreferenceStore(String name, int mode) {
        preferences = ContextUtils.getAppContext().getSharedPreferences(name, mode);
    }

    public static PreferenceStore getDefault() {
        return getInstance(DEFAULT_NAME, 0);
    }

    public static PreferenceStore getInstance(String name, int mode) {
        if (TextUtils.isEmpty(name)) {
            name = "audio_sdk_common";
        }
        synchronized (PreferenceStore.class) {
            // The mode only counts when the instance is first created; a later call with the same
            // name and another mode gets the existing instance.
            PreferenceStore instance = INSTANCES.get(name);
            if (instance == null) {
                instance = new PreferenceStore(name, mode);
                INSTANCES.put(name, instance);
            }
            return instance;
        }
    }

    public String getString(@NonNull String key) {
        return getString(key, "");
    }

    public String getString(@NonNull String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(@NonNull String key, String value) {
        putString(key, value, false);
    }

    /**
     * commit writes synchronously and its boolean result is ignored here; apply queues the write
     * to disk in the background.
     */
    public void putString(@NonNull String key, String value, boolean isCommit) {
        if (isCommit) {
            preferences.edit().putString(key, value).commit();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }
}
