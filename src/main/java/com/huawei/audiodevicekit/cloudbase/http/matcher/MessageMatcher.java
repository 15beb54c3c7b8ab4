/*
 * Returns MATCH when the response message, or the part of the body that HttpUtils peeks within
 * MAX_PEEK, contains any keyword; otherwise it returns CONTINUE. Order 2 places it after
 * CounterMatcher and CodeMatcher.
 */
package com.huawei.audiodevicekit.cloudbase.http.matcher;

import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;

import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 响应体或响应消息包含任一关键字时匹配
 */
public class MessageMatcher implements Matcher {
    private static final long MAX_PEEK = 4096L;

    private final String[] keywords;

    private final boolean ignoreCase;

    public MessageMatcher(String[] keywords, boolean ignoreCase) {
        // The array is cloned, so later changes to the caller's array do not affect matching.
        this.keywords = keywords.clone();
        this.ignoreCase = ignoreCase;
    }

    @Override
    public MatchResult match(Request request, Response response, int times) {
        String body = HttpUtils.peekResponseBody(response, MAX_PEEK);
        // Message and body are joined with a space; a null body adds nothing.
        String text = response.message() + " " + (body == null ? "" : body);
        if (ignoreCase) {
            text = text.toLowerCase(Locale.ROOT);
        }
        for (String keyword : keywords) {
            // With ignoreCase, each keyword is lower-cased on every call. An empty keyword always
            // matches, because every string contains it.
            if (text.contains(ignoreCase ? keyword.toLowerCase(Locale.ROOT) : keyword)) {
                return MatchResult.MATCH;
            }
        }
        return MatchResult.CONTINUE;
    }

    @Override
    public int order() {
        return 2;
    }
}
