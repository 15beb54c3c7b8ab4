/*
 * One user limit: a filter string and its arguments, either of which may be null.
 */
package com.huawei.audiodevicekit.cloudbase.compatible.ratelimitconfig;

/**
 * 云端用户限流项
 */
public class UserLimit {
    private String filter;

    private Arguments arguments;

    public String getFilter() {
        return filter;
    }

    public Arguments getArguments() {
        return arguments;
    }
}
