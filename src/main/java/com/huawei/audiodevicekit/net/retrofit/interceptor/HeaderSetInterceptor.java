/*
 * Adds fixed client headers to each outgoing request and logs the parameters used for signing.
 * intercept first collects the request's parameters into a map: form fields for POST, query
 * parameters for GET. It then sets four headers and merges the timestamp header into a copy of
 * that map for the signing log. No signature is computed or attached here; only the headers change
 * before the chain proceeds.
 */
package com.huawei.audiodevicekit.net.retrofit.interceptor;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.utils.LogUtils;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 头拦截器
 */
public class HeaderSetInterceptor implements Interceptor {
    private static final String METHOD_GET = "GET";

    private static final String METHOD_POST = "POST";

    private static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Each name comes once from the name set, and queryParameter returns that name's first value,
     * so a repeated name keeps only its first value; the log keeps its trailing comma.
     */
    private void getRequest(Request request, Map<String, String> paramMap) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String item : request.url().queryParameterNames()) {
            paramMap.put(item, request.url().queryParameter(item));
            stringBuilder.append(item)
                    .append("=")
                    .append(request.url().queryParameter(item))
                    .append(",");
        }
        LogUtils.d("GET请求参数:{" + stringBuilder.toString() + "}");
    }

    /**
     * A later form field with the same name overwrites the earlier one in the map, but the log
     * lists both.
     */
    private void postRequest(Request request, Map<String, String> paramMap) {
        String fieldName;
        String fieldValue;
        StringBuilder stringBuilder = new StringBuilder();
        RequestBody body = request.body();
        // A missing body, or one that is not a FormBody, adds no parameters and logs nothing.
        if (body == null || !(body instanceof FormBody)) {
            return;
        }
        FormBody bodyForm = (FormBody) body;
        for (int index = 0; index < bodyForm.size(); index++) {
            fieldName = bodyForm.name(index);
            fieldValue = bodyForm.value(index);
            stringBuilder.append(fieldName)
                    .append("=")
                    .append(fieldValue)
                    .append(",");
            paramMap.put(fieldName, fieldValue);
        }
        // Drops the final comma; the guard skips this when the form has no fields and the builder
        // is empty.
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        LogUtils.d("POST请求参数:{" + stringBuilder.toString() + "}");
    }

    /**
     * 拦截逻辑
     *
     * @param chain 拦截器链
     * @return Response
     * @throws IOException 网络IO异常
     */
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        Map<String, String> paramMap = new HashMap<>(16);
        if (METHOD_POST.equals(method)) {
            postRequest(request, paramMap);
        } else if (METHOD_GET.equals(method)) {
            getRequest(request, paramMap);
        } else {
            LogUtils.d("method is other path");
        }
        // Wall-clock milliseconds written as decimal digits, so decoding it below leaves it
        // unchanged.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String content = "Android" + Build.VERSION.RELEASE;
        String deviceKey = Build.MANUFACTURER + Build.MODEL;
        Map<String, String> headerMap = new HashMap<>(16);
        headerMap.put("clientType", "2");
        headerMap.put("deviceSystem", content);
        headerMap.put("deviceType", deviceKey);
        headerMap.put("timestamp", timestamp);

        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            // header() replaces any header of the same name already on the request instead of
            // adding a second one.
            builder.header(header.getKey(), header.getValue());
        }
        // Copied so paramMap stays unchanged. Of the two keys checked, only timestamp can match,
        // since tokenId is never put into headerMap.
        Map<String, String> signParams = new HashMap<>(paramMap);
        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            String signKey = header.getKey();
            String signValue = header.getValue();
            if (("timestamp".equals(signKey) || "tokenId".equals(signKey)) && !TextUtils.isEmpty(signValue)) {
                signParams.put(signKey, URLDecoder.decode(signValue, HeaderSetInterceptor.DEFAULT_ENCODING));
            }
        }
        StringBuilder paramsBuilder = new StringBuilder("[");
        for (Map.Entry<String, String> param : signParams.entrySet()) {
            // Values are already decoded, so they are logged as they are; a null value logs as
            // "null".
            paramsBuilder.append(param.getKey()).append("=")
                    .append(param.getValue())
                    .append(",");
        }
        // timestamp is never empty, so it is always in signParams and the last character is a
        // comma that becomes the closing bracket; a=1 plus timestamp gives "[a=1,timestamp=<ms>]",
        // in HashMap order.
        paramsBuilder.replace(paramsBuilder.length() - 1, paramsBuilder.length(), "]");
        LogUtils.d(String.format(Locale.ROOT, "所有参与签名的参数%s", paramsBuilder));
        Request requestDone = builder.build();
        return chain.proceed(requestDone);
    }
}
