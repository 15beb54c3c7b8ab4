/*
 * Reads typed values from the feature configuration for the ConfigCloud plugin. The constructor
 * fills two maps: converterMap reads a JSON key as a boxed type, and defaultConverterMap supplies
 * that type's fallback. get loads the cloud feature config, falling back to the local one, selects
 * the JSON section by feature, version key and choice, and converts the key with the matching
 * converter; other types are read as a String and parsed by the Json plugin. A missing key yields
 * the type's default, and a JSONException is logged and also yields the default, or null for a
 * type without one.
 */
package com.huawei.audiodevicekit.datarouter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.config.ConfigCloud;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;
import com.huawei.audiodevicekit.kitutils.json.Json;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.libresource.bean.FeatureConfigBean;
import com.huawei.libresource.helper.FeatureConfigUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Config cloud adapter.
 *
 */
public class ConfigCloudAdapter implements Plugin<ConfigCloud>, ConfigCloud {
    private static final String TAG = "DataRouter_ConfigCloudAdapter";
    /**
     * Each entry is the wrapper built in addConverter, so a key absent from the object returns the
     * default instead of reaching the converter.
     */
    private final Map<Class<?>, ConfigConverter<?>> converterMap = new HashMap<>();
    private final Map<Class<?>, Supplier<Object>> defaultConverterMap = new HashMap<>();

    /**
     * Instantiates a new Config cloud adapter.
     */
    public ConfigCloudAdapter() {
        init();
    }

    @SuppressWarnings("unchecked")
    private <T> void addConverter(Class<T> clazz, ConfigConverter<T> converter) {
        // The default is looked up when a conversion runs, not at registration, so init may add it
        // after the converter; each type registered here also needs a default, or a missing key
        // would throw NullPointerException.
        converterMap.put(clazz, (ConfigConverter<Object>) (jsonObject, key) -> {
            if (!jsonObject.has(key)) {
                return defaultConverterMap.get(clazz).get();
            }

            return converter.convert(jsonObject, key);
        });
    }

    private void init() {
        // defaultIfNull turns a null getString result into an empty string, matching the String
        // default.
        addConverter(String.class,
            (jsonObject, key) -> ObjectUtils.defaultIfNull(jsonObject.getString(key), ""));
        defaultConverterMap.put(String.class, () -> "");

        addConverter(Integer.class, JSONObject::getInt);
        defaultConverterMap.put(Integer.class, () -> 0);

        addConverter(Long.class, JSONObject::getLong);
        defaultConverterMap.put(Long.class, () -> 0L);

        addConverter(Double.class, JSONObject::getDouble);
        defaultConverterMap.put(Double.class, () -> 0.0d);

        // Float, Short and Byte read a wider JSON number and narrow it by cast; for example an int
        // 300 read as Byte becomes 44.
        addConverter(Float.class, (jsonObject, key) -> (float) jsonObject.getDouble(key));
        defaultConverterMap.put(Float.class, () -> 0.0f);

        addConverter(Short.class, (jsonObject, key) -> (short) jsonObject.getInt(key));
        defaultConverterMap.put(Short.class, () -> (short) 0);

        addConverter(Byte.class, (jsonObject, key) -> (byte) jsonObject.getInt(key));
        defaultConverterMap.put(Byte.class, () -> (byte) 0);

        addConverter(Boolean.class, JSONObject::getBoolean);
        defaultConverterMap.put(Boolean.class, () -> false);

        addConverter(JSONObject.class, JSONObject::getJSONObject);
        defaultConverterMap.put(JSONObject.class, JSONObject::new);

        addConverter(JSONArray.class, JSONObject::getJSONArray);
        defaultConverterMap.put(JSONArray.class, JSONArray::new);
    }

    @Override
    public <T> T get(String feature, Class<T> type, String versionKey, String versionChoice, String key) {
        FeatureConfigBean config;
        config = FeatureConfigUtil.loadFeatureConfig();
        if (config == null) {
            config = FeatureConfigUtil.loadLocalFeatureConfig(ContextUtils.getAppContext());
        }

        FeatureConfigUtil.ConfigKey configKey = FeatureConfigUtil.ConfigKey.fromKey(versionKey);
        // An unrecognized version key skips the config lookup and returns the type's default, or
        // null when the type has no registered default.
        if (configKey == null) {
            return defaultConverterMap.containsKey(type) ? (T) defaultConverterMap.get(type).get() : null;
        }
        JSONObject jsonObject = FeatureConfigUtil.getSpecificConfig(config, feature, configKey, versionChoice);
        try {
            if (converterMap.containsKey(type)) {
                return (T) converterMap.get(type).convert(jsonObject, key);
            }

            // 默认转成String再转成对象
            String jsonString = (String) converterMap.get(String.class).convert(jsonObject, key);
            return PluginAccess.loadPlugin(Json.class).fromJson(jsonString, type);
        } catch (JSONException e) {
            PluginAccess.loadPlugin(Logger.class)
                .e(TAG, ObjectUtils.format("get config[%s.%s.%s] failed, cause: %s",
                    versionKey, versionChoice, key, e.getMessage()));
            return defaultConverterMap.containsKey(type) ? (T) defaultConverterMap.get(type).get() : null;
        }
    }

    @Override
    public <T> T getGlobal(Class<T> type, String versionKey, String versionChoice, String key) {
        // The feature name is fixed to GLOBAL; everything else is delegated to get.
        return get("GLOBAL", type, versionKey, versionChoice, key);
    }

    @Override
    @NonNull
    public ConfigCloud provide(@Nullable ConfigCloud cloud) {
        return this;
    }

    /**
     * Converters may throw JSONException, which get catches and turns into the default value.
     */
    private interface ConfigConverter<T> {
        T convert(JSONObject jsonObject, String key) throws JSONException;
    }
}
