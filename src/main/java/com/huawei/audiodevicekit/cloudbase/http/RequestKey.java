/*
 * Identifies an endpoint by HTTP method and URL path so that options can be looked up per
 * endpoint. The method is upper-cased with the root locale and null parts become empty strings.
 * For example, ("get", "/v1/x") equals the key of a GET request whose path is /v1/x.
 */
package com.huawei.audiodevicekit.cloudbase.http;

import java.util.Locale;
import java.util.Objects;

import okhttp3.Request;

/**
 * 请求方法与路径，用于查找按接口配置的策略
 */
public class RequestKey {
    private final String method;

    private final String url;

    public RequestKey(String method, String url) {
        this.method = method == null ? "" : method.toUpperCase(Locale.ROOT);
        this.url = url == null ? "" : url;
    }

    public RequestKey(Request request) {
        // Takes the encoded path only, so query string, scheme and host are not part of the key.
        this(request.method(), request.url().encodedPath());
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RequestKey)) {
            return false;
        }
        RequestKey key = (RequestKey) other;
        return method.equals(key.method) && url.equals(key.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(method, url);
    }

    @Override
    public String toString() {
        // The text is "METHOD path", which the rate limiter stores as the API id.
        return method + " " + url;
    }
}
