package com.huawei.audiodevicekit.kitutils.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.plugin.Plugin;

import d.b.a.e_2;
import d.b.a.f_2;
import d.b.a.v;

import java.lang.reflect.Type;

/**
 * Integer.MAX_VALUE sorts this plugin after any other Json plugin, so those take precedence.
 */
public class DefaultJsonPlugin implements Plugin<Json>, Json {

    private final e_2 gson;

    public DefaultJsonPlugin() {
        f_2 gsonBuilder = new f_2();
        gsonBuilder.e(v.LONG_OR_DOUBLE);
        gsonBuilder.d();
        gsonBuilder.c();
        gson = gsonBuilder.b();
    }

    @Override
    public <T> T fromJson(String json, @NonNull Class<T> clazz) {
        return gson.k(json, clazz);
    }

    @Override
    public String toJson(Object src) {
        return gson.t(src);
    }

    @Override
    public <T> T fromJson(String json, @NonNull Type type) {
        return gson.l(json, type);
    }

    @Override
    public int priority() {
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Json provide(@Nullable Json arg) {
        // Ignores the incoming instance and always supplies this one.
        return this;
    }
}
