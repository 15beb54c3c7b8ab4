/*
 * Immutable holder of parsed authorization settings: separate switches for app and user tokens,
 * the matchers that decide on a token refresh, and the wait flag with its timeout. The matcher
 * list is stored as given, not copied, so a caller that changes it later also changes this option.
 */
package com.huawei.audiodevicekit.cloudbase.http.authorizaion;

import com.huawei.audiodevicekit.cloudbase.http.matcher.Matcher;

import java.util.List;

/**
 * 解析后的鉴权配置
 */
public class AuthorizationOption {
    private final boolean appEnable;

    private final boolean userEnable;

    private final List<Matcher> refreshMatcher;

    private final boolean waitUntilReady;

    private final long readyTimeout;

    public AuthorizationOption(boolean appEnable, boolean userEnable, List<Matcher> refreshMatcher,
        boolean waitUntilReady, long readyTimeout) {
        this.appEnable = appEnable;
        this.userEnable = userEnable;
        this.refreshMatcher = refreshMatcher;
        this.waitUntilReady = waitUntilReady;
        this.readyTimeout = readyTimeout;
    }

    public boolean isAppEnable() {
        return appEnable;
    }

    public boolean isUserEnable() {
        return userEnable;
    }

    public List<Matcher> getRefreshMatcher() {
        return refreshMatcher;
    }

    public boolean isWaitUntilReady() {
        return waitUntilReady;
    }

    public long getReadyTimeout() {
        return readyTimeout;
    }
}
