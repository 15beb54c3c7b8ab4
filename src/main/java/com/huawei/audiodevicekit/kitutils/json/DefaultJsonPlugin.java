/*
 * Gson-backed Json implementation that also serves as its own Plugin<Json>. provide ignores its
 * argument and returns this instance, and priority Integer.MAX_VALUE ranks it behind any Json
 * plugin with a smaller value.
 */
package com.huawei.audiodevicekit.kitutils.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.plugin.Plugin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Type;

public class DefaultJsonPlugin implements Plugin<Json>, Json {

    private final Gson gson;

    public DefaultJsonPlugin() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Numbers read into Object or Map targets become Long when integral and Double otherwise,
        // so {"n":1} yields 1L rather than 1.0.
        gsonBuilder.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE);
        gsonBuilder.serializeNulls();
        gsonBuilder.disableHtmlEscaping();
        gson = gsonBuilder.create();
    }

    @Override
    public <T> T fromJson(String json, @NonNull Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    @Override
    public String toJson(Object src) {
        return gson.toJson(src);
    }

    @Override
    public <T> T fromJson(String json, @NonNull Type type) {
        return gson.fromJson(json, type);
    }

    @Override
    public int priority() {
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Json provide(@Nullable Json arg) {
        return this;
    }
}
