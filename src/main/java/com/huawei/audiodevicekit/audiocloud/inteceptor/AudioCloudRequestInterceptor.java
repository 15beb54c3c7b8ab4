/*
 * OkHttp interceptor that adds the audio cloud headers to each request and passes the reply
 * through AudioCloudHttpUtils.wrapResponse. The gray version is resolved once in the constructor
 * from an annotation on the context's api, so it stays fixed for the interceptor's lifetime. A new
 * trace id is made on every call.
 */
package com.huawei.audiodevicekit.audiocloud.inteceptor;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.audiocloud.annotation.AudioCloudApiServer;
import com.huawei.audiodevicekit.audiocloud.annotation.AudioCloudAppAuthorizationServer;
import com.huawei.audiodevicekit.cloudbase.http.HttpContext;
import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;
import com.huawei.audiodevicekit.net.retrofit.RetrofitConfig;
import com.huawei.audiodevicekit.utils.DeviceIdUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class AudioCloudRequestInterceptor implements Interceptor {
    /**
     * Used when the api carries neither server annotation, or when the annotation's grayVersion is
     * empty.
     */
    public static final String DEFAULT_GRAY_VERSION = "2021100300";

    private final HttpContext context;
    private final String grayVersion;

    public AudioCloudRequestInterceptor(@NonNull HttpContext context) {
        this.context = context;
        // The context must be assigned before this call because getGrayVersion reads it; being
        // final, getGrayVersion cannot be overridden to run against a half-built subclass.
        this.grayVersion = getGrayVersion();
    }

    public final String getGrayVersion() {
        String version;
        AudioCloudApiServer apiServer = this.context.getApi().getAnnotation(AudioCloudApiServer.class);
        AudioCloudAppAuthorizationServer appAuthorizationServer = this.context.getApi().getAnnotation(AudioCloudAppAuthorizationServer.class);
        // AudioCloudApiServer wins when both annotations are present.
        if (apiServer != null) {
            version = apiServer.grayVersion();
        } else if (appAuthorizationServer != null) {
            version = appAuthorizationServer.grayVersion();
        } else {
            version = DEFAULT_GRAY_VERSION;
        }

        // An empty value from either annotation still falls back to the default.
        if (StringUtils.isEmpty(version)) {
            version = DEFAULT_GRAY_VERSION;
        }
        return version;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        // x-trace-id -> Date + 7 random numbers
        HttpUtils.addHeader(builder, "srcTranID", "x-trace-id",
                AudioCloudHttpUtils.generateTraceId(), true);
        HttpUtils.addHeader(builder, "deviceId", "x-device-id",
                DeviceIdUtils.getDeviceId(), true);
        // 设备类型，使用 productId
        HttpUtils.addHeader(builder, "deviceType", "x-device-type",
                RetrofitConfig.getInstance().getProductId(), true);
        // 灰度版本
        HttpUtils.addHeader(builder, "grayVersion", "x-gray-version",
                grayVersion, true);
        HttpUtils.addHeader(builder, "clientVersion", "x-client-version",
                VersionUtils.getVersion(), true);

        Request request = builder.build();
        // The reply is wrapped so that JSON bodies also carry the HTTP status and headers for
        // later parsing.
        return AudioCloudHttpUtils.wrapResponse(chain.proceed(request));
    }
}
