/*
 * Returns MATCH when the response status is in the given set, otherwise CONTINUE so that later
 * matchers decide. Order 1 places it after CounterMatcher (0) and before MessageMatcher (2).
 */
package com.huawei.audiodevicekit.cloudbase.http.matcher;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 响应码在列表中时匹配
 */
public class CodeMatcher implements Matcher {
    /**
     * A set makes duplicate codes harmless and keeps lookup constant-time.
     */
    private final Set<Integer> codes = new HashSet<>();

    public CodeMatcher(int[] codes) {
        for (int code : codes) {
            this.codes.add(code);
        }
    }

    @Override
    public MatchResult match(Request request, Response response, int times) {
        return codes.contains(response.code()) ? MatchResult.MATCH : MatchResult.CONTINUE;
    }

    @Override
    public int order() {
        return 1;
    }
}
