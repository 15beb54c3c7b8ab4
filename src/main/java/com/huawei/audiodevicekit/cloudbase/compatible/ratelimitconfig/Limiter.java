/*
 * Pairs the limited APIs with their user limits. Either getter may return null when the config has
 * none.
 */
package com.huawei.audiodevicekit.cloudbase.compatible.ratelimitconfig;

import java.util.List;

/**
 * 云端限流：作用的接口与用户限流项
 */
public class Limiter {
    private List<Api> api;

    private List<UserLimit> userLimit;

    public List<Api> getApi() {
        return api;
    }

    public List<UserLimit> getUserLimit() {
        return userLimit;
    }
}
