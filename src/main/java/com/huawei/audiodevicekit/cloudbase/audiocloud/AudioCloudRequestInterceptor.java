/*
 * Decorates each outgoing audio-cloud call and normalises what comes back. The constructor fixes
 * the gray version once, from the annotation on the API type. intercept adds five headers to the
 * builder taken from the chain: trace id, device id, device product id, gray version and SDK
 * version. Each goes through HttpUtils.addHeader with a short name and an x- prefixed name. The
 * built value is passed back to the chain, and whatever the chain returns goes through
 * wrapResponse, which merges status and headers into JSON bodies.
 */
package com.huawei.audiodevicekit.cloudbase.audiocloud;

import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.cloudbase.http.HttpContext;
import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.mobile.MobileInfoAdapter;
import com.huawei.audiodevicekit.kitutils.json.Json;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;
import com.huawei.audiodevicekit.kitutils.version.Version;

import g.a0;
import g.e0;
import g.g0;
import g.h0;
import g.z;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 基础设定:<br>
 * 功能：音频云请求拦截器<br>
 */
public class AudioCloudRequestInterceptor implements z {
    private static final String TAG = "CloudBase_AudioCloudRequestInterceptor";
    /**
     * Used when the API type carries neither annotation, or when its grayVersion is empty, which
     * is the annotations' default.
     */
    public static final String DEFAULT_GRAY_VERSION = "2021100300";

    @NonNull
    private final HttpContext context;
    private final String grayVersion;

    public AudioCloudRequestInterceptor(@NonNull HttpContext context) {
        this.context = context;
        // Computed once per interceptor, so every request it handles sends the same gray version.
        this.grayVersion = getGrayVersion();
    }

    @Override
    @NonNull
    public g0 intercept(@NonNull z.a chain) {
        e0.a builder = chain.d().i();
        HttpUtils.addHeader(builder, "srcTranID", "x-trace-id", getTraceId(), true);
        HttpUtils.addHeader(builder, "deviceId", "x-device-id", getUniqueDeviceId(), true);
        HttpUtils.addHeader(builder, "deviceType", "x-device-type", getDeviceProductId(context), true);
        HttpUtils.addHeader(builder, "grayVersion", "x-gray-version", grayVersion, true);
        HttpUtils.addHeader(builder, "clientVersion", "x-client-version", getSdkVersion(), true);
        return wrapResponse(chain.a(builder.b()));
    }

    private String generateRandomArray(int length, int startInclusive, int endExclusive) {
        // Returns an empty string for a negative length, an empty range, or API levels below N,
        // where SecureRandom.ints is not available.
        if (length < 0 || endExclusive <= startInclusive || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }
        // Each value lies in [startInclusive, endExclusive). Values are joined without separators,
        // so ranges with multi-digit values give output of varying length.
        int[] array = new SecureRandom().ints(startInclusive, endExclusive).limit(length).toArray();
        PluginAccess.loadPlugin(Logger.class).i(TAG, "" + Arrays.toString(array));
        StringBuilder stringBuilder = new StringBuilder();
        for (int i : array) {
            stringBuilder.append(i);
        }
        return stringBuilder.toString();
    }

    private String getDeviceProductId(@NonNull HttpContext context) {
        DeviceInfo deviceInfo = context.getContext(DeviceInfo.class);
        if (deviceInfo == null) {
            return "";
        }
        // A device context whose productId is null also yields an empty string.
        return ObjectUtils.defaultIfNull(deviceInfo.productId(), "");
    }

    private String getGrayVersion() {
        // AudioCloudApiServer takes precedence when both annotations are present.
        AudioCloudApiServer api = context.getApi().getAnnotation(AudioCloudApiServer.class);
        AudioCloudAppAuthorizationServer appApi
                = context.getApi().getAnnotation(AudioCloudAppAuthorizationServer.class);
        String grayVersion;
        if (api != null) {
            grayVersion = api.grayVersion();
        } else if (appApi != null) {
            grayVersion = appApi.grayVersion();
        } else {
            grayVersion = DEFAULT_GRAY_VERSION;
        }
        if (StringUtils.isEmpty(grayVersion)) {
            return DEFAULT_GRAY_VERSION;
        }
        return grayVersion;
    }

    private String getSdkVersion() {
        return PluginAccess.loadPlugin(Version.class).sdkVersion();
    }

    private String getTraceId() {
        // The result is 17 timestamp digits plus seven random digits, each from 0 to 8 because the
        // upper bound is exclusive. Below API N only the 17 timestamp digits remain.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(new Date()) + generateRandomArray(7, 0,
                9);
    }

    private String getUniqueDeviceId() {
        return PluginAccess.loadPlugin(MobileInfoAdapter.class).uniqueId();
    }

    private g0 newResponse(@NonNull g0 response, a0 mediaType, Object object) {
        // Serialises object with the Json plugin, then builds a copy of response whose body is
        // that JSON under mediaType.
        String json = PluginLoader.load(Json.class).toJson(object);
        g0.a builder = response.J();
        builder.b(h0.t(mediaType, json));
        return builder.c();
    }

    private g0 newResponse(@NonNull g0 response, a0 mediaType, String errorMessage) {
        // Carries the original status and headers plus the message, which is null when the body
        // was absent.
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setStatus(response.q());
        baseResponse.setHeaders(response.A());
        baseResponse.setMessage(errorMessage);
        return newResponse(response, mediaType, baseResponse);
    }

    /**
     * 对Response进行包装处理，添加相关字段
     *
     * @param response 返回数据
     * @return 包装后的数据
     */
    private g0 wrapResponse(g0 response) {
        h0 body = response.d();
        if (body == null) {
            // The (String) cast selects the BaseResponse overload, giving a JSON body with a null
            // message.
            return newResponse(response, HttpUtils.JSON, (String) null);
        }
        a0 mediaType = body.q();
        if (mediaType == null) {
            String errorMsg = "audiocloud api response does not found Content-Type";
            PluginAccess.loadPlugin(Logger.class).e(TAG, errorMsg);
            // The original body is closed here because it is replaced and never read.
            body.close();
            return newResponse(response, HttpUtils.JSON, errorMsg);
        }
        // Only an exact "json" value from the media type is rewritten; any other type is returned
        // untouched.
        if (!"json".equals(mediaType.h())) {
            return response;
        }
        Map map = PluginLoader.load(Json.class).fromJson(body.x(), Map.class);
        // A body the Json plugin cannot turn into a map still gets status and headers, in a fresh
        // map.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("status", response.q());
        map.put("headers", response.A());
        return newResponse(response, mediaType, map);
    }
}
