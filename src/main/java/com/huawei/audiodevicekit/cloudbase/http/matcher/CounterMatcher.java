/*
 * Ends a chain once the retry count reaches the limit. With maxTimes 3, times 0 to 2 give CONTINUE
 * and times 3 gives NOT_MATCH. Order 0 makes it run before the code and message matchers.
 */
package com.huawei.audiodevicekit.cloudbase.http.matcher;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 次数用尽后不再匹配
 */
public class CounterMatcher implements Matcher {
    private final int maxTimes;

    public CounterMatcher(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    @Override
    public MatchResult match(Request request, Response response, int times) {
        return times >= maxTimes ? MatchResult.NOT_MATCH : MatchResult.CONTINUE;
    }

    @Override
    public int order() {
        return 0;
    }
}
