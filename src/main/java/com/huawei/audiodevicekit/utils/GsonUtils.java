/*
 * Central JSON conversion helpers built on two Gson setups. The static methods go through getGson,
 * which returns a Gson stored under "delegateGson" when one is present. Otherwise they get a
 * lazily created Gson that serialises nulls and leaves HTML characters unescaped. The instance
 * methods, reached through getInstance, first pass their input through JsonSanitizer and then use
 * a Gson that reads Object-typed numbers as Long or Double. parseList builds a List type at
 * runtime so that Gson creates elements of the requested class.
 */
package com.huawei.audiodevicekit.utils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.json.JsonSanitizer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GsonUtils {
    /**
     * Holds the shared Gson instances under fixed keys; this class itself only ever writes the
     * "defaultGson" key.
     */
    private static final Map<String, Gson> gsonCache = new ConcurrentHashMap();
    private static final GsonUtils INSTANCE = new GsonUtils();
    private static final Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // With LONG_OR_DOUBLE, a number read into an Object or Map value becomes a Long when it is
        // integral and a Double otherwise. For example, 3 becomes 3L and 3.5 becomes 3.5, instead
        // of every number becoming a Double.
        builder.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE);
        gson = builder.create();
    }

    private GsonUtils() {
        super();
    }

    private static Gson newGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.disableHtmlEscaping();
        return builder.create();
    }

    public static <T> T fromJsonWith(@NonNull Gson gson0, String json, @NonNull Class<T> clazz) {
        return gson0.fromJson(json, clazz);
    }

    public static <T> T fromJsonWithType(@NonNull Gson gson0, String json, @NonNull Type type) {
        return gson0.fromJson(json, type);
    }

    public static <T> T fromJson(String data, @NonNull Class<T> clazz) {
        return GsonUtils.fromJsonWith(GsonUtils.getGson(), data, clazz);
    }

    public static <T> T fromJsonType(String data, @NonNull Type type) {
        return GsonUtils.fromJsonWithType(GsonUtils.getGson(), data, type);
    }

    public static Gson getGson() {
        // A Gson stored under this key overrides the default for every static helper.
        Gson delegate = GsonUtils.gsonCache.get("delegateGson");
        if(delegate != null) {
            return delegate;
        }

        Gson cached = GsonUtils.gsonCache.get("defaultGson");
        // The get and the put are separate steps, so concurrent first calls may each build a Gson;
        // the last put wins, and both are configured the same way.
        if(cached == null) {
            cached = GsonUtils.newGson();
            GsonUtils.gsonCache.put("defaultGson", cached);
        }
        return cached;
    }

    public static GsonUtils getInstance() {
        return GsonUtils.INSTANCE;
    }

    public static <T> String toJsonWith(@NonNull Gson gson0, T object) {
        return gson0.toJson(object);
    }

    public static String toJson(Object object) {
        return GsonUtils.toJsonWith(GsonUtils.getGson(), object);
    }

    public <T> List<T> parseList(String data, Class clazz) {
        ListParameterizedType listType = new ListParameterizedType(clazz);
        // A new default Gson is used here, so neither the number policy nor the null and HTML
        // settings apply to list parsing.
        return (List)new Gson().fromJson(JsonSanitizer.sanitize(data), listType);
    }

    public <T> T parseObject(String data, Class<T> clazz) {
        return GsonUtils.gson.fromJson(JsonSanitizer.sanitize(data), clazz);
    }

    public <T> T parseObjectType(String data, Type type) {
        return GsonUtils.gson.fromJson(JsonSanitizer.sanitize(data), type);
    }

    public String serialize(Object object) {
        return GsonUtils.gson.toJson(object);
    }

    /**
     * Describes List<elementType> to Gson. A plain List.class would leave Gson free to build
     * generic maps instead of instances of the element class.
     */
    private class ListParameterizedType implements ParameterizedType {
        Class elementType;

        public ListParameterizedType(Class clazz) {
            this.elementType = clazz;
        }

        @Override  // java.lang.reflect.ParameterizedType
        public Type[] getActualTypeArguments() {
            return new Type[]{this.elementType};
        }

        @Override  // java.lang.reflect.ParameterizedType
        public Type getOwnerType() {
            // The owner is null because List is a top-level type.
            return null;
        }

        @Override  // java.lang.reflect.ParameterizedType
        public Type getRawType() {
            return List.class;
        }
    }

}
