/*
 * Declares a JSON service marked @Pluggable: fromJson parses text into a Class or reflected Type,
 * and toJson serializes any object.
 */
package com.huawei.audiodevicekit.kitutils.json;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

import java.lang.reflect.Type;

/**
 * JSON conversion, served as a plugin
 */
@Pluggable
public interface Json {
    <T> T fromJson(String json, @NonNull Class<T> clazz);

    <T> T fromJson(String json, @NonNull Type type);

    String toJson(Object src);
}
