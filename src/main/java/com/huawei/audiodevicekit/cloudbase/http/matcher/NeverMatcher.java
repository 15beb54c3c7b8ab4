/*
 * Returns NOT_MATCH for every request. Its order of Integer.MIN_VALUE sorts it ahead of every
 * other matcher.
 */
package com.huawei.audiodevicekit.cloudbase.http.matcher;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 从不匹配
 */
public class NeverMatcher implements Matcher {
    @Override
    public MatchResult match(Request request, Response response, int times) {
        return MatchResult.NOT_MATCH;
    }

    @Override
    public int order() {
        return Integer.MIN_VALUE;
    }
}
