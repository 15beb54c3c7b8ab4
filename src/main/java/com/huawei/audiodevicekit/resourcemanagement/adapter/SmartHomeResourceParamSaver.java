/*
 * Keeps resource parameters in the private preference file APP_RESOURCE_SP, reading each value by
 * the type of the default given and writing through SpUtils.
 */
package com.huawei.audiodevicekit.resourcemanagement.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.libappresource.callback.StorageConfig;

/**
 * 提供资源工程参数保存功能
 *
 */

public class SmartHomeResourceParamSaver implements StorageConfig {


    private Context context;


    public SmartHomeResourceParamSaver(Context context) {
        this.context = context;
    }

    /**
     * Picks the getter by the default's runtime type. Any other type, including a null default,
     * returns the default without reading the file.
     */
    private static Object readPreference(SharedPreferences sp, String key, Object defaultObject) {
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return defaultObject;
    }

    @Override
    public <T> T getValue(String key, T defaultValue) {
        SharedPreferences settings =
                context.getSharedPreferences("APP_RESOURCE_SP", Context.MODE_PRIVATE);
        // The cast is unchecked; the returned object has the runtime type that readPreference
        // chose from the default.
        return (T) readPreference(settings, key, defaultValue);
    }

    @Override
    public void putValue(String key, Object value) {
        // Null values are skipped, leaving any earlier value under the key in place.
        if (value == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("APP_RESOURCE_SP", Context.MODE_PRIVATE);
        SpUtils.put(settings, key, value);
    }

}
