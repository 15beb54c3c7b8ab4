/*
 * One server address with an optional port override; getBaseUrl turns it into a root URL that ends
 * in a slash.
 */
package com.huawei.audiodevicekit.cloudbase.server;

import okhttp3.HttpUrl;

/**
 * 一个服务器地址，可指定端口
 */
public class CloudServer {
    private final String host;

    private final int port;

    /**
     * 使用地址中的端口（未写明时为协议默认端口）
     *
     * @param host 地址，如https://example.com
     */
    public CloudServer(String host) {
        this(host, -1);
    }

    public CloudServer(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * 以/结尾的根地址
     *
     * @return 地址；host无效时为空串
     */
    public String getBaseUrl() {
        // A null or unparsable host gives an empty string instead of an exception.
        HttpUrl url = host == null ? null : HttpUrl.parse(host);
        if (url == null) {
            return "";
        }
        HttpUrl.Builder builder = url.newBuilder();
        // The -1 from the one-argument constructor, or any value of 0 or less, keeps the address's
        // own port.
        if (port > 0) {
            builder.port(port);
        }
        String base = builder.build().toString();
        return base.endsWith("/") ? base : base + "/";
    }
}
