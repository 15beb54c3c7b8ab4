/*
 * Loads a text asset from the app package and turns it into a typed object. readAssetFile reads
 * the whole asset as UTF-8 text, and loadAssetObject passes that text through JsonSanitizer and
 * then into GsonUtils with the caller's Type.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.google.json.JsonSanitizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class AssetJsonUtils {
    /**
     * Parses with GsonUtils.getGson(). Returns null when parsing throws JsonSyntaxException; other exceptions
     * propagate.
     */
    public static <T> T loadAssetObject(@NonNull Context context, @NonNull String fileName, Type type) {
        T object;
        try {
            // The sanitizer runs before Gson, so loosely formed JSON in the asset is rewritten
            // into well-formed JSON before it is parsed.
            object = GsonUtils.fromJsonType(JsonSanitizer.sanitize(AssetJsonUtils.readAssetFile(context, fileName)), type);
        }
        catch(JsonSyntaxException e) {
            LogUtils.d("JsonUtils", "getObjectList error");
            object = null;
        }

        return object;
    }

    public static String readAssetFile(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        // Takes the AssetManager from the application context rather than from whatever context
        // the caller passed in.
        AssetManager assets = context.getApplicationContext().getAssets();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(assets.open(fileName), StandardCharsets.UTF_8));
            String line;
            while((line = reader.readLine()) != null) {
                // Line breaks are dropped, so an asset holding "{", "\"a\":1" and "}" on three
                // lines comes back as "{\"a\":1}". Any text inside a value that spans several
                // lines is joined without a separator.
                text.append(line);
            }
        }
        catch(IOException ioException) {
            // A missing asset or a read error is only logged, and the caller gets whatever text
            // was read before the failure.
            ioException.printStackTrace();
        }
        finally {
            if(reader != null) {
                try {
                    reader.close();
                }
                catch(IOException ioException1) {
                    ioException1.printStackTrace();
                }
            }
        }

        return text.toString();
    }
}
