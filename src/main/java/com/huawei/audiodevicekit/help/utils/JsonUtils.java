package com.huawei.audiodevicekit.help.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;

import java.util.LinkedList;
import java.util.Map;

/**
 * JSON helpers of the help pages: answers of the question lists, search hits and the search history
 * kept as JSON text
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * True when an answer holds no question
     */
    public static boolean isInvalidResponse(CallbackBean response) {
        return response == null || response.getResponseData() == null
            || response.getResponseData().getrList() == null || response.getResponseData().getrList().isEmpty();
    }

    /**
     * A JSON array of objects as maps; empty for empty or broken text
     */
    public static LinkedList<Map> parseList(String json) {
        try {
            LinkedList<Map> list = GSON.fromJson(json, new TypeToken<LinkedList<Map>>() { }.getType());
            return list == null ? new LinkedList<>() : list;
        } catch (JsonParseException e) {
            return new LinkedList<>();
        }
    }

    /**
     * A JSON object as a map (a map's own text, as Map.toString writes it, is read too); null for
     * empty or broken text
     */
    public static Map parseMap(String json) {
        try {
            return GSON.fromJson(json, Map.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The value of key as text ("" when absent); objects and arrays as JSON
     */
    public static String getString(Map map, String key) {
        if (map == null || map.get(key) == null) {
            return "";
        }
        Object value = map.get(key);
        return value instanceof String ? (String) value : GSON.toJson(value);
    }
}
