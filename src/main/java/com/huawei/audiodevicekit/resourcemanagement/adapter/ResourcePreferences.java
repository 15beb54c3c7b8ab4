/*
 * Stores the resource library's parameters in the private SharedPreferences file
 * "APP_RESOURCE_SP", reading values with the getter that matches the default's type and writing
 * through SpUtils.
 */
package com.huawei.audiodevicekit.resourcemanagement.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.libappresource.api.ResourceParamSaver;

/**
 * 资源适配器的参数存储器
 *
 */
public class ResourcePreferences implements ResourceParamSaver {
    private Context context;

    public ResourcePreferences(Context context) {
        this.context = context;
    }

    /**
     * The runtime class of defaultValue picks the getter, so a default of 0 reads an int and ""
     * reads a String. A null default, or any other type, is returned unchanged without reading the
     * preferences.
     */
    private static Object getPreferenceValue(SharedPreferences preferences, String name, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return preferences.getInt(name, ((Integer)defaultValue).intValue());
        } else if (defaultValue instanceof Boolean) {
            return Boolean.valueOf(preferences.getBoolean(name, ((Boolean)defaultValue).booleanValue()));
        } else if (defaultValue instanceof String) {
            return preferences.getString(name, (String)defaultValue);
        } else if (defaultValue instanceof Float) {
            return Float.valueOf(preferences.getFloat(name, ((Float)defaultValue).floatValue()));
        } else {
            return defaultValue instanceof Long ? Long.valueOf(preferences.getLong(name, ((Long)defaultValue).longValue())) : defaultValue;
        }
    }

    @Override
    public <T> T get(String key, T defaultVal) {
        SharedPreferences sp = context.getSharedPreferences("APP_RESOURCE_SP", Context.MODE_PRIVATE);
        // Unchecked cast: the caller's T has to match the default's type, because the stored value
        // is read with the getter for that type.
        return (T) getPreferenceValue(sp, key, defaultVal);
    }

    @Override
    public void put(String key, Object value) {
        // Null values are ignored, so a key cannot be cleared through put.
        if (value == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("APP_RESOURCE_SP", Context.MODE_PRIVATE);
        SpUtils.put(sp, key, value);
    }
}
