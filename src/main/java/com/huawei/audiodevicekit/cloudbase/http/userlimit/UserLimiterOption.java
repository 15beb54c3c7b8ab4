/*
 * Holder of the parsed user limit: the percentage of users let through and the whitelist, stored
 * as given.
 */
package com.huawei.audiodevicekit.cloudbase.http.userlimit;

import java.util.List;

/**
 * 解析后的用户放行配置：放行比例与白名单
 */
public class UserLimiterOption {
    private final int percentage;

    private final List<String> whitelist;

    public UserLimiterOption(int percentage, List<String> whitelist) {
        this.percentage = percentage;
        this.whitelist = whitelist;
    }

    public int getPercentage() {
        return percentage;
    }

    public List<String> getWhitelist() {
        return whitelist;
    }
}
