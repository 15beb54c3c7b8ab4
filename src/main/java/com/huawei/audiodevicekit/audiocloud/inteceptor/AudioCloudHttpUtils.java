/*
 * Helpers for the audio cloud HTTP layer. generateTraceId builds a request trace id from the
 * current time plus random digits. wrapResponse rewrites a JSON body so it also carries the HTTP
 * status and headers, and it replaces a missing body or Content-Type with a JSON BaseResponse.
 * Both newResponse overloads serialise their payload with the Json plugin and keep the rest of the
 * original response through newBuilder.
 */
package com.huawei.audiodevicekit.audiocloud.inteceptor;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;
import com.huawei.audiodevicekit.kitutils.json.Json;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.utils.LogUtils;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class AudioCloudHttpUtils {
    private static final String TAG = "AudioCloud_AudioCloudHttpUtils";

    private AudioCloudHttpUtils() {
    }

    private static String generateRandomArray(int length, int start, int end) {
        // invalid arguments or SDK without SecureRandom.ints
        if (length < 0 || end <= start || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }

        // The upper bound of ints is exclusive, so the arguments 0 and 9 from generateTraceId give
        // digits 0 to 8 and never 9.
        int[] random = new SecureRandom().ints(start, end).limit(length).toArray();
        LogUtils.i(TAG, "" + Arrays.toString(random));
        StringBuilder sb = new StringBuilder();
        for (int i : random) {
            sb.append(i);
        }
        return sb.toString();
    }

    public static String generateTraceId() {
        // traceId -> Date + 7 random numbers
        String date = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(new Date());
        String uuid = generateRandomArray(7, 0, 9);
        return date + uuid;
    }

    public static Response newResponse(@NonNull Response response,
                                       @NonNull MediaType type,
                                       @Nullable String message) {
        // Keeps the status and headers of the original response alongside the message, so callers
        // still see them after the body is replaced.
        BaseResponse body = new BaseResponse();
        body.setStatus(response.code());
        body.setHeaders(response.headers());
        body.setMessage(message);
        return newResponse(response, type, body);
    }

    public static Response wrapResponse(@NonNull Response response) throws IOException {
        ResponseBody body = response.body();
        // With no body, the reply becomes a JSON BaseResponse holding only status and headers,
        // with a null message.
        if (body == null) {
            return newResponse(response, HttpUtils.JSON, null);
        }

        MediaType mediaType = body.contentType();
        if (mediaType == null) {
            LogUtils.e(TAG, "audiocloud api response does not found Content-Type");
            // The original body is closed here because a replacement body is put in its place and
            // the old one would otherwise stay open.
            body.close();
            return newResponse(response, HttpUtils.JSON,
                    "audiocloud api response does not found Content-Type");
        }

        // only wrap json
        if (!"json".equals(mediaType.subtype())) {
            return response;
        }

        // body.string() reads and closes the whole body, so from here on only the rebuilt response
        // can be used; a body that parses to null becomes an empty map.
        Map<String, Object> map = PluginAccess.loadPlugin(Json.class).fromJson(body.string(), Map.class);
        if (map == null) {
            map = new HashMap<>();
        }
        // These keys overwrite any "status" or "headers" fields the server put in its JSON.
        map.put("status", response.code());
        map.put("headers", response.headers());
        return newResponse(response, mediaType, map);
    }

    public static Response newResponse(@NonNull Response response,
                                       @NonNull MediaType type,
                                       @Nullable Object message) {
        // Only the body is swapped; the code, headers and request of the original response are
        // kept by newBuilder.
        String msg = PluginAccess.loadPlugin(Json.class).toJson(message);
        Response.Builder builder = response.newBuilder();
        builder.body(ResponseBody.create(type, msg));
        return builder.build();
    }
}
