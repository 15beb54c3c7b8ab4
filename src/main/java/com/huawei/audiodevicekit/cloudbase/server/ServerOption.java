/*
 * Holds the base URL chosen for the current environment, which CommonInterceptor reads on each
 * request.
 */
package com.huawei.audiodevicekit.cloudbase.server;

/**
 * 解析后的服务器配置
 */
public class ServerOption {
    private final String baseUrl;

    public ServerOption(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
