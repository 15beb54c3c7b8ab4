/*
 * Immutable holder of parsed retry settings: the delay between attempts, the matchers that decide
 * on a retry, and the status patterns treated as expected. Both lists are kept as given, not
 * copied.
 */
package com.huawei.audiodevicekit.cloudbase.http.retry;

import com.huawei.audiodevicekit.cloudbase.http.matcher.Matcher;

import java.util.List;

/**
 * 解析后的重试配置
 */
public class RetryOption {
    private final long retryDelay;

    private final List<Matcher> retryMatchers;

    private final List<String> expectResponseStatus;

    public RetryOption(long retryDelay, List<Matcher> retryMatchers, List<String> expectResponseStatus) {
        this.retryDelay = retryDelay;
        this.retryMatchers = retryMatchers;
        this.expectResponseStatus = expectResponseStatus;
    }

    public long getRetryDelay() {
        return retryDelay;
    }

    public List<Matcher> getRetryMatchers() {
        return retryMatchers;
    }

    public List<String> getExpectResponseStatus() {
        return expectResponseStatus;
    }
}
