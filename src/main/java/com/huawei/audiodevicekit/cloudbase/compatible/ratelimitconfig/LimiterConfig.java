/*
 * Top of the rate-limit config: a list of limiters that may be null.
 */
package com.huawei.audiodevicekit.cloudbase.compatible.ratelimitconfig;

import java.util.List;

/**
 * 云端限流配置
 */
public class LimiterConfig {
    private List<Limiter> limiters;

    public List<Limiter> getLimiters() {
        return limiters;
    }
}
