/*
 * Returns MATCH for every request. Its order of Integer.MAX_VALUE sorts it after every other
 * matcher, as a catch-all at the end.
 */
package com.huawei.audiodevicekit.cloudbase.http.matcher;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 总是匹配
 */
public class AlwaysMatcher implements Matcher {
    @Override
    public MatchResult match(Request request, Response response, int times) {
        return MatchResult.MATCH;
    }

    @Override
    public int order() {
        return Integer.MAX_VALUE;
    }
}
