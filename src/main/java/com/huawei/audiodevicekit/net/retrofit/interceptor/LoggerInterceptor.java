package com.huawei.audiodevicekit.net.retrofit.interceptor;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.utils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * Request和Response 拦截器
 */
public class LoggerInterceptor implements Interceptor {
    /**
     * The body is read fully and closed here, so the response is rebuilt from the buffered bytes
     * with the same media type before it is returned.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        MediaType mediaType = responseBody.contentType();
        byte[] content = responseBody.bytes();
        responseBody.close();
        LogUtils.i("OtaHelper", "response code: " + response.code());
        Response.Builder builder = response.newBuilder();
        builder.body(ResponseBody.create(mediaType, content));
        return builder.build();
    }

}
