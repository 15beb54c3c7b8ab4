/*
 * Logs each call in two blocks. Before proceeding, it logs the method, the URL and every request
 * header, with values of a fixed set of identity and authorization headers anonymized. After the
 * reply it logs the code, the message and up to 4 KB of body, and the body always passes through
 * message(). Both blocks carry the same millisecond stamp, so a request and its response can be
 * paired in the log.
 */
package com.huawei.audiodevicekit.cloudbase.http;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 请求日志拦截器
 *
 */
public class RequestLogInterceptor implements Interceptor {
    /**
     * 默认是否打印请求日志
     */
    public static final boolean IS_REQUEST_LOG_ENABLE = true;

    /**
     * 默认是否匿名化日志
     */
    public static final boolean IS_REQUEST_LOG_ANONYMIZE = true;

    /**
     * 最大响应体详细日志长度，单位：Byte
     */
    private static final int MAX_BODY_LOG_LENGTH = 4 * 1024;

    /**
     * 默认标签
     */
    public static final String TAG = "CloudBase_RequestLogInterceptor";

    /**
     * Compared against lower-cased header names, so entries here must be lower case.
     */
    private static final Set<String> SENSITIVE_HEADER = new HashSet<>(Arrays.asList(
            "authorization", "x-huid", "x-hwid", "x-open-id", "x-union-id"));

    /**
     * The supplier is evaluated at once, and each entry becomes one line of the block.
     */
    private void appendLog(StringBuilder sb, Supplier<String> supplier) {
        if (supplier == null) {
            return;
        }

        String content = supplier.get();
        sb.append(content);
        sb.append(System.lineSeparator());
    }

    /**
     * An empty builder logs nothing; a failure while logging is caught and reported at error level
     * instead of being thrown.
     */
    private void log(StringBuilder sb) {
        if (sb.length() == 0) {
            return;
        }

        try {
            Logger log = PluginAccess.loadPlugin(Logger.class);
            log.i(TAG, sb.toString());
        } catch (Exception e) {
            Logger log = PluginAccess.loadPlugin(Logger.class);
            log.e(TAG, "try to print request log failed", e);
        }
    }

    /**
     * Depends only on the constant flag, which is true, so every value passed here goes through
     * StringUtils.anonymize.
     */
    private String message(String message) {
        if (IS_REQUEST_LOG_ANONYMIZE) {
            return StringUtils.anonymize(message);
        }

        return message;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        /*
         * request
         */
        Request request = chain.request();
        Headers headers = request.headers();

        StringBuilder requestLog = new StringBuilder();
        // The same stamp is reused in the response block to tie the two entries together.
        long millis = System.currentTimeMillis();

        // request line
        appendLog(requestLog, () -> {
            return ObjectUtils.format("Request[%d]: [%s]%s", millis, request.method(), request.url().toString());
        });

        // headers
        for (String headerKey : headers.names()) {
            // Lower-casing with a fixed locale makes the check case-insensitive, e.g.
            // Authorization and AUTHORIZATION are both anonymized.
            if (SENSITIVE_HEADER.contains(headerKey.toLowerCase(Locale.ENGLISH))) {
                // private information, anonymize
                appendLog(requestLog, () -> {
                    return "Header: " + headerKey + ": " + message(headers.get(headerKey));
                });
            } else {
                appendLog(requestLog, () -> {
                    return "Header: " + headerKey + ": " + headers.get(headerKey);
                });
            }
        }

        // The request block is written before proceeding, so it appears even when the call then
        // throws.
        log(requestLog);

        /*
         * response
         */
        Response response = chain.proceed(request);

        StringBuilder responseLog = new StringBuilder();

        // request line
        appendLog(responseLog, () -> {
            return ObjectUtils.format("Response[%d]: [%s]%s", millis, request.method(), request.url().toString());
        });

        // code and message
        appendLog(responseLog, () -> {
            return "Code: " + response.code() + ", Message: " + response.message();
        });

        // body
        appendLog(responseLog, () -> {
            // The body is peeked, not read, so the full body stays available to later interceptors
            // and the caller.
            String body = HttpUtils.peekResponseBody(response, MAX_BODY_LOG_LENGTH);
            return "Body: " + message(body);
        });

        log(responseLog);
        return response;
    }
}
