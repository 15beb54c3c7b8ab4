/*
 * One API entry in a rate-limit config. With no setters or constructor, its fields are filled only
 * by reflection, as when ConfigUtils reads LimiterConfig.
 */
package com.huawei.audiodevicekit.cloudbase.compatible.ratelimitconfig;

/**
 * 云端限流配置中的接口
 */
public class Api {
    private String id;

    private String url;

    private String requestMethod;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestMethod() {
        return requestMethod;
    }
}
